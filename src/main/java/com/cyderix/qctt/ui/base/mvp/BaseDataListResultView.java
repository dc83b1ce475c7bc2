/*
 * Joins the data-loading callbacks and the request-result callbacks into one view type.
 */
package com.cyderix.qctt.ui.base.mvp;

public interface BaseDataListResultView<T> extends BaseDataListView<T>,BaseResultView {
}
