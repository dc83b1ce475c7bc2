/*
 * Builds a grid of text buttons from a string array whose first entry is not shown, plus a
 * parallel boolean array that marks which buttons are checked.
 */
package com.ixtanex.qctt.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;

public class LevelAdapterDao extends BaseAdapter {
    private String[] myStrings;
    private boolean[] myboolean;
    private Context context;

	public LevelAdapterDao(boolean[] myclicks, String[] mygriditems,
			Context context) {
		this.myboolean = myclicks;
		this.myStrings = mygriditems;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Entry 0 of myStrings is skipped, so cells are shifted by one against the strings but not
		// against myboolean. With five strings there are four cells, and cell 0 shows myStrings[1]
		// with state myboolean[0].
		return myStrings.length-1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View myView= View.inflate(context, R.layout.btn_ondrawable, null);	
		TextView on_text = (TextView) myView.findViewById(R.id.on_text);
		TextView number_title_tv = (TextView) myView.findViewById(R.id.tv_size);
		
		on_text.setText(myStrings[position + 1]);
		// Only checked cells hide tv_size and get the checked background. Unchecked cells keep the
		// layout's default visibility, since every call inflates a new view.
		if (myboolean[position] == true) {          
			on_text.setTextColor(Color.rgb(19,181,177));
			number_title_tv.setVisibility(View.GONE);
			on_text.setBackgroundResource(R.drawable.checked_bg_car);
		}else {
			on_text.setTextColor(Color.rgb(51,51,51));
			on_text.setBackgroundResource(R.drawable.btn_white);
		}
		return myView;
	}

}
