/*
 * Builds a grid of icon-and-text cells from three arrays: strings whose first entry is not shown,
 * icon resources, and booleans that mark selected cells.
 */
package com.ixtanex.qctt.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;

public class LevelAdapter_topDao extends BaseAdapter
{

	private String[] myStrings;
	private boolean[] myboolean;
	private Context context;
	private int[] imgs;

	public LevelAdapter_topDao(boolean[] myclicks, String[] mygriditems,
			Context context, int[] imgs)
	{
		this.myboolean = myclicks;
		this.myStrings = mygriditems;
		this.context = context;
		this.imgs = imgs;
	}

	@Override
	public int getCount()
	{
		// myStrings needs one more entry than there are cells. imgs and myboolean are read at the
		// cell position itself, so each needs at least getCount() entries; for example, four
		// strings need three icons and three flags.
		return myStrings.length - 1;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		View myView = View.inflate(context, R.layout.btn_topdrawable, null);
		TextView on_text = (TextView) myView.findViewById(R.id.cartv);
		ImageView top_iv = (ImageView) myView.findViewById(R.id.cariv);
		top_iv.setImageResource(imgs[position]);
		on_text.setText(myStrings[position + 1]);

		// Selection is shown two ways: the text color changes and the ImageView's enabled state
		// changes.
		if (myboolean[position] == true)
		{
			on_text.setTextColor(Color.rgb(19, 181, 177));
			top_iv.setEnabled(true);

		}
		else
		{
			on_text.setTextColor(Color.rgb(51, 51, 51));
			top_iv.setEnabled(false);
		}
		return myView;
	}

}
