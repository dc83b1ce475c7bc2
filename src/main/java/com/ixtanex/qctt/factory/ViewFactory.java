/*
 * Inflates the list item layout for a news style code, one fresh view per call, with several
 * styles sharing a layout. The int constants name the accepted style codes.
 */
package com.ixtanex.qctt.factory;

import android.content.Context;
import android.view.View;

import com.cyderix.qctt.R;

public class ViewFactory {

	// 不同样式的listview的item工厂
	
	// 纯文字或者 无图
	public static final int PIC_NONE = 0;
	// 小图
	public static final int PIC_ONE = 1;
	// 大图 
	public static final int PIC_BIG_ONE = 2;
	// 多图
	public static final int PIC_MORE = 3;
	// 推荐直播-大图
	public static final int PLUSH_BIG = 4;
	// 推荐直播-小图
	public static final int PLUSH_SMALL = 5;
	//专题
	public static final int SPECIAL = 6;
	
	/**
	 * Styles 0, 2, 4 and 6 share use_item_onepic, and styles 1 and 5 share use_item_onesmallpic,
	 * so the layout alone does not tell those styles apart; only 3 uses use_item_morepic.
	 */
	public static View CreatView(int style, Context context) {
		
		View view = null;
		
		switch (style) {
		case PIC_NONE:
			// With a null root the view is not attached to a parent, and its root layout_
			// attributes are not turned into LayoutParams.
			view = View.inflate(context, R.layout.use_item_onepic, null);
			break;
		case PIC_ONE:
			view = View.inflate(context, R.layout.use_item_onesmallpic, null);
			break;
		case PIC_BIG_ONE:
			view = View.inflate(context, R.layout.use_item_onepic, null);
			break;
		case PIC_MORE:
			view = View.inflate(context, R.layout.use_item_morepic, null);
			break;
		case PLUSH_BIG:
			view = View.inflate(context, R.layout.use_item_onepic, null);
			break;
		case PLUSH_SMALL:
			view = View.inflate(context, R.layout.use_item_onesmallpic, null);
			break;
		case SPECIAL:
			view = View.inflate(context, R.layout.use_item_onepic, null);
			break;
		// Any other style, for example 7, leaves view null, so callers must check the result
		// before use.
		default:
			break;
		}

		return view;
	}
	
}
