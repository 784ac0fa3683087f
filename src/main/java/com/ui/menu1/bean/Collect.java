package com.ui.menu1.bean;

/**
 * Collect state of a goods item and the server's message about it.
 */
public class Collect {

    private int status;
    private String mess;

    public int getStatus() {
        return status;
    }

    public String getMess() {
        return mess;
    }
}
