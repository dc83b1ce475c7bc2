package com.ixtanex.qctt.callback;

/**
 * 用户网络流量提示
 */
public interface IUserNetWorkDataFlowTips {

    /**
     * 同意使用移动网络
     */
	void agreeUseMobileNet();

    /**
     * 不同意使用移动网络
     */
	void disAgreeUseMobileNet();
}
