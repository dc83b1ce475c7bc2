/*
 * Adapts an option list to rows of an icon above a text label, with the row's selection flag
 * setting the text colour and the icon's enabled state.
 */
package com.ixtanex.qctt.dao;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;

public class LevelAdapter_topDao extends BaseAdapter {

    private String[] myStrings;
    private boolean[] myboolean;
    private int[] imgs;
    private Context context;

    public LevelAdapter_topDao(boolean[] booleans, String[] myString,
                               Context context, int[] imgs) {
        super();
        myboolean = booleans;
        myStrings = myString;
        this.context = context;
        this.imgs = imgs;

    }

    @Override
    public int getCount() {
        // Element 0 of myStrings is skipped, so n strings give n - 1 rows.
        return myStrings.length - 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View myView = View.inflate(context, R.layout.btn_topdrawable, null);
        TextView on_text = (TextView) myView.findViewById(R.id.cartv);
        ImageView top_iv = (ImageView) myView.findViewById(R.id.cariv);
        // Icons and flags are indexed by row while labels are shifted by one: row 2 uses imgs[2],
        // myboolean[2] and myStrings[3].
        top_iv.setImageResource(imgs[position]);
        on_text.setText(myStrings[position + 1]);

        if (myboolean[position]) { // 选中
            on_text.setTextColor(Color.rgb(227, 57, 60));
            // Enabling or disabling the icon lets a state-aware drawable show the selection; the
            // text turns red when selected and dark grey otherwise.
            top_iv.setEnabled(true);
        } else {
            on_text.setTextColor(Color.rgb(51, 51, 51));
            top_iv.setEnabled(false);
        }

        return myView;
    }

}
