/*
 * Implemented by the list views, so CustomRefreshLayout can reach their EmptyView and pass status
 * to them.
 */
package com.cyderix.qctt.ui.widget.refresh;

import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;

public interface RefreshContentMediator {

    void showEmptyStatus(EmptyBean emptyBean);

    EmptyView getEmptyView();

}
