package com.elnoren.common.net.exception;

/**
 * A response whose code is not 0; the message is the server's msg.
 */
public class ResultException extends RuntimeException {

    public ResultException(String msg) {
        super(msg);
    }
}
