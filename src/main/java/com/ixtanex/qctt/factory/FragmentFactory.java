/*
 * Maps a type code and a class id, both given as numeric strings, to a new list fragment.
 */
package com.ixtanex.qctt.factory;

import com.ixtanex.qctt.base.BaseFragment;
import com.ixtanex.qctt.ui.frangment.InfomationVideoFragment;
import com.ixtanex.qctt.ui.frangment.InformationCommonFragment;
import com.ixtanex.qctt.ui.frangment.InformationHeadLineFragment;
import com.ixtanex.qctt.ui.frangment.InformationLocalFragment;
import com.ixtanex.qctt.ui.frangment.InformationTTKFragment;

public class FragmentFactory {
	public static BaseFragment createCommonFragment(String type ,String classId){
		BaseFragment fragment =null;
		// Both strings go through Integer.valueOf, so a non-numeric value throws
		// NumberFormatException. A type outside 0 to 4 falls to default, and the method returns
		// null. For example, type "4" with classId "12" gives an InfomationVideoFragment built
		// with 12.
		switch (Integer.valueOf(type)) {
		case 0: //头条
			fragment =new InformationHeadLineFragment(Integer.valueOf(classId));
			break;
		case 1://普通文章
			fragment =new InformationCommonFragment(Integer.valueOf(classId));
			break;
		case 2://TTK
			fragment =new InformationTTKFragment(Integer.valueOf(classId));
			break;
		case 4://视频
			fragment =new InfomationVideoFragment(Integer.valueOf(classId));
			break;
		case 3://地方城市
			fragment =new InformationLocalFragment(Integer.valueOf(classId));
			break;
		default:
			break;
		}
		return fragment;
	}
}
