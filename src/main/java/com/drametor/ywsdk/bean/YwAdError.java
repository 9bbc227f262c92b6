package com.drametor.ywsdk.bean;

/**
 * An ad failure: the SDK's own code and message, the ad network's code and message, and extra
 * load information.
 */
public class YwAdError {
    private int code;
    private String msg;
    private String thirdCode;
    private String thirdMsg;
    private String extMsg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setThirdCode(String thirdCode) {
        this.thirdCode = thirdCode;
    }

    public void setThirdMsg(String thirdMsg) {
        this.thirdMsg = thirdMsg;
    }

    public void setExtMsg(String extMsg) {
        this.extMsg = extMsg;
    }

    @Override
    public String toString() {
        return "YwAdError{code=" + code + ", msg='" + msg + "', thirdCode='" + thirdCode
                + "', thirdMsg='" + thirdMsg + "', extMsg='" + extMsg + "'}";
    }
}
