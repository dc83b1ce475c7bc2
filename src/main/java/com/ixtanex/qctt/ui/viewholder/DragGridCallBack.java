/*
 * Declares one abstract callback, dealWithClick, that receives an edit-mode flag.
 */
package com.ixtanex.qctt.ui.viewholder;

public abstract class DragGridCallBack {
    public abstract void  dealWithClick(boolean isEdite);

}
