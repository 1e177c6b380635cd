/*
 * Throwable carrying a numeric code, a message and any data object. setMsg changes only mMsg, so
 * getMessage keeps returning the message given to the constructor.
 */
package com.galvaren.printicularsdk.model;

public class PrinticularSdkError extends Throwable {
    private Integer mCode;
    private String mMsg = "";
    private Object mData = null;

    public PrinticularSdkError(Integer code, String msg, Object data) {
        super(msg);
        mCode = code;
        mMsg = msg;
        mData = data;
    }

    public Integer getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setCode(int code) {
        mCode = code;
    }
}
