package com.elnoren.common.net.exception;

/**
 * A failure of the network itself; the message is shown to the user.
 */
public class NetworkException extends RuntimeException {
}
