/*
 * Holds the web addresses and related settings the app reads through getters, as one Serializable
 * object. The no-argument constructor gives every field except dataVersion a default, most as
 * fixed strings. integral and serverQcttUrl are instead built at construction time from the
 * server_host string resource, so App.getContext() must already return a usable context when an
 * instance is created. Setters replace single values after that, and getLogoUrl derives its
 * address from qiniuURL rather than storing one.
 */
package com.cyderix.qctt.ui.app.entity.serialize;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.http.ServerConfig;

import java.io.Serializable;

/**
 * Java serialization does not run this class's constructor when it reads an instance back, because
 * the first non-serializable ancestor is Object. A restored object carries only its stored field
 * values, and none of the defaults set below are applied again.
 */
public class Ser2ConfigInfo implements Serializable {
    private String aboutusURL;
    private String agreementURL;
    private String newsURL;
    private String privacyPolicy;
    private String userAgreement;

    private String appShareUrl;
    /**
     * Has no default, so it stays null until setDataVersion is called or a deserialized copy
     * brings a stored value.
     */
    private String dataVersion;
    private String serverQcttUrl;
    private String integral;

    private String publicTestURL;
    private String publicTestActivityURL;
    private String brandCommentsUrl;
    private String ttkUserInfo;
    private String ttkGrade;
    /**
     * Base host for getLogoUrl. The class offers no setter for it, so it keeps the constructor
     * value unless a deserialized copy carried another one.
     */
    private String qiniuURL;
    private String sharecarcommentUrl;
    private String carcommentUrl;
    private String carmodelduibiUrl;
    private String carstyleduibiUrl;
    private String mycommentUrl;
    private String testDriveUrl;
    private String carModelKeyWordUrl;
    private String baikeInfo;
    private String carInquiry;
    private String tobeTtkUrl;

    /**
     * Several defaults end in '?id=', '/' or '?', so they are prefixes. The getters return them
     * unchanged, and any id or query text has to be appended by whoever reads them.
     */
    public Ser2ConfigInfo() {
        aboutusURL = "http://m.carnews.example/newabout";
        agreementURL = "http://m.carnews.example/html/mobile/contact";
        newsURL = "http://m.carnews.example/newsinfo?id";
        publicTestURL = "http://m.carnews.example/publictest";
        appShareUrl = "http://m.carnews.example/download";
        // The fixed path text is appended directly onto server_host with no separator added, so
        // the resource value decides whether a '/' sits between them.
        integral = App.getContext().getResources().getString(R.string.server_host) + "6.2.1/Integralmall/integral";//积分地址
        // Same join as integral, but the suffix comes from ServerConfig.getApiVersion(). It is
        // read once at construction, so a later change to that value does not reach an existing
        // instance.
        serverQcttUrl = App.getContext().getResources().getString(R.string.server_host) + ServerConfig.getApiVersion();
        publicTestActivityURL = "http://m.carnews.example/html/publictest/index/id/";
        brandCommentsUrl = "http://m.carnews.example/html/comments/getComments";
        ttkUserInfo = "http://m.carnews.example/author/";
        sharecarcommentUrl = "http://m.carnews.example/Carcomments/shareindex/";
        carcommentUrl = "http://m.carnews.example/Carcomments/commentsindex/";
        carmodelduibiUrl = "http://m.carnews.example/car_contrast/series.html?id=";
        carstyleduibiUrl = "http://m.carnews.example/car_contrast/model.html?id=";
        mycommentUrl = "http://m.carnews.example/Carcomments/commentsinfo/";
        qiniuURL = "http://img.carnews.example";
        testDriveUrl = "https://m.carnews.example/testDriveInfo";
        carModelKeyWordUrl = "https://m.carnews.example/carModelKeyWord";
        privacyPolicy = "https://m.carnews.example/privacyPolicy";
        userAgreement = "https://m.carnews.example/userAgreement";
        ttkGrade = "https://m.carnews.example/ttkGrade?id=";
        // Defaults to an empty string rather than null, so callers get a non-null value until a
        // setter changes it.
        baikeInfo = "";
        carInquiry = "https://m.carnews.example/inquiry?";
        tobeTtkUrl = "https://m.carnews.example/toBeTTKUrl?";
    }

    public String getAboutusURL() {
        return aboutusURL;
    }

    public void setAboutusURL(String aboutusURL) {
        this.aboutusURL = aboutusURL;
    }

    public String getAgreementURL() {
        return agreementURL;
    }

    public void setAgreementURL(String agreementURL) {
        this.agreementURL = agreementURL;
    }

    public String getNewsURL() {
        return newsURL;
    }

    public void setNewsURL(String newsURL) {
        this.newsURL = newsURL;
    }

    public String getAppShareUrl() {
        return appShareUrl;
    }

    public void setAppShareUrl(String appShareUrl) {
        this.appShareUrl = appShareUrl;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getServerQcttUrl() {
        return serverQcttUrl;
    }

    public void setServerQcttUrl(String serverQcttUrl) {
        this.serverQcttUrl = serverQcttUrl;
    }

    public String getPublicTestActivityURL() {
        return publicTestActivityURL;
    }

    public void setPublicTestActivityURL(String publicTestActivityURL) {
        this.publicTestActivityURL = publicTestActivityURL;
    }

    public String getPublicTestURL() {
        return publicTestURL;
    }

    public void setPublicTestURL(String publicTestURL) {
        this.publicTestURL = publicTestURL;
    }

    public String getBrandCommentsUrl() {
        return brandCommentsUrl;
    }

    public void setBrandCommentsUrl(String brandCommentsUrl) {
        this.brandCommentsUrl = brandCommentsUrl;
    }

    public String getTtkUserInfo() {
        return ttkUserInfo;
    }

    public void setTtkUserInfo(String ttkUserInfo) {
        this.ttkUserInfo = ttkUserInfo;
    }

    public String getSharecarcommentUrl() {
        return sharecarcommentUrl;
    }

    public void setSharecarcommentUrl(String sharecarcommentUrl) {
        this.sharecarcommentUrl = sharecarcommentUrl;
    }

    public String getCarcommentUrl() {
        return carcommentUrl;
    }

    public void setCarcommentUrl(String carcommentUrl) {
        this.carcommentUrl = carcommentUrl;
    }

    public String getCarmodelduibiUrl() {
        return carmodelduibiUrl;
    }

    public void setCarmodelduibiUrl(String carmodelduibiUrl) {
        this.carmodelduibiUrl = carmodelduibiUrl;
    }

    public String getCarstyleduibiUrl() {
        return carstyleduibiUrl;
    }

    public void setCarstyleduibiUrl(String carstyleduibiUrl) {
        this.carstyleduibiUrl = carstyleduibiUrl;
    }

    public String getMycommentUrl() {
        return mycommentUrl;
    }

    public void setMycommentUrl(String mycommentUrl) {
        this.mycommentUrl = mycommentUrl;
    }

    public String getLogoUrl() {
        return this.qiniuURL + "/appshare.png";
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public String getTestDriveUrl() {
        return testDriveUrl;
    }

    public void setTestDriveUrl(String testDriveUrl) {
        this.testDriveUrl = testDriveUrl;
    }

    public String getCarModelKeyWordUrl() {
        return carModelKeyWordUrl;
    }

    public void setCarModelKeyWordUrl(String carModelKeyWordUrl) {
        this.carModelKeyWordUrl = carModelKeyWordUrl;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    public String getTtkGrade() {
        return ttkGrade;
    }

    public void setTtkGrade(String ttkGrade) {
        this.ttkGrade = ttkGrade;
    }

    public String getBaikeInfo() {
        return baikeInfo;
    }

    public void setBaikeInfo(String baikeInfo) {
        this.baikeInfo = baikeInfo;
    }

    public String getCarInquiry() {
        return carInquiry;
    }

    public void setCarInquiry(String carInquiry) {
        this.carInquiry = carInquiry;
    }

    public String getTobeTtkUrl() {
        return tobeTtkUrl;
    }

    public void setTobeTtkUrl(String tobeTtkUrl) {
        this.tobeTtkUrl = tobeTtkUrl;
    }
}
