/*
 * Holds the popup row's TextView so recycled rows skip findViewById.
 */
package com.ixtanex.qctt.ui.adapters;

import android.widget.TextView;

class ModelViewHolder {

	TextView tv_sendout_item_popup;

}
