/*
 * Holds an SMS result, a status code and a verify code. The fields are public, so the getters, the
 * setters and the two-argument constructor are another way to reach them.
 */
package com.ixtanex.qctt.model;

public class SmsResultBean {

    public String statuses_code; //连接状态
    public String verifycode; //返回验证码

    public String getStatuses_code() {
        return statuses_code;
    }

    public void setStatuses_code(String statuses_code) {
        this.statuses_code = statuses_code;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public SmsResultBean(String statuses_code, String verifycode) {
        this.statuses_code = statuses_code;
        this.verifycode = verifycode;
    }

    /**
     * The no-argument constructor leaves both fields null until they are set one by one.
     */
    public SmsResultBean() {
    }
	
	

}
