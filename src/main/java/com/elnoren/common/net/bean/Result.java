package com.elnoren.common.net.bean;

import java.io.Serializable;

/**
 * The server's JSON envelope: code 0 is success, msg the server's message, data the payload.
 */
public class Result<T> implements Serializable {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
