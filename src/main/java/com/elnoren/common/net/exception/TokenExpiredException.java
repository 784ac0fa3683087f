package com.elnoren.common.net.exception;

/**
 * A response whose code (14 or 17) says the login token has expired.
 */
public class TokenExpiredException extends RuntimeException {

    public TokenExpiredException(int code, String msg) {
        super(msg);
    }
}
