/*
 * Indicator contract: bound to a ViewFlow, it is told of view switches and of scrolling.
 */
package com.ixtanex.qctt.ui.view.viewflow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    public abstract void setViewFlow(ViewFlow view);

    public abstract void onScrolled(int h, int v, int oldh, int oldv);
}
