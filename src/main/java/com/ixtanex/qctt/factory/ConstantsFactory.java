/*
 * Maps a tag number to a fixed English label; tags 5 through 8 each have one.
 */
package com.ixtanex.qctt.factory;

public class ConstantsFactory {

	public static String ConstantsFactory(int tag) {

		String str = null;

		switch (tag) {
		case 5:
			str = "new Car";
			break;
		case 6:
			str = "Industry";
			break;
		case 7:
			str = "Guide";
			break;
		case 8:
			str = "toutiaoke";
			break;
		}
		// Any other tag, such as 4 or 9, matches no case and returns null.
		return str;
	}

}
