/*
 * Adapts an option list to one text button per row, coloured by a parallel array of selection
 * flags.
 */
package com.ixtanex.qctt.dao;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;

/**
 * 描述：选项列表 每个TextView自定义的.
 */
public class LevelAdapterDao extends BaseAdapter {

    private String[] myStrings;
    private boolean[] myboolean;
    private Context context;

    public LevelAdapterDao(boolean[] booleans, String[] myString, Context context) {
        super();
        myboolean = booleans;
        myStrings = myString;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The first string is never shown, so n strings give n - 1 rows, and myboolean must then
        // hold at least n - 1 flags.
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

        // A fresh view is inflated for every row and convertView is not reused.
        View myView = View.inflate(context, R.layout.btn_ondrawable, null);
        TextView on_text = (TextView) myView.findViewById(R.id.on_text);

        // Row p shows string p + 1 but reads flag p; for example, row 0 shows myStrings[1] with
        // myboolean[0].
        on_text.setText(myStrings[position + 1]);

        if (myboolean[position]) {
            on_text.setTextColor(Color.WHITE);
            on_text.setBackgroundResource(R.drawable.btn_red);
        } else {
            on_text.setTextColor(Color.rgb(51, 51, 51));
            on_text.setBackgroundResource(R.drawable.btn_white);
        }

        return myView;
    }

}
