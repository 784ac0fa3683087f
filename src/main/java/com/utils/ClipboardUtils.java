package com.utils;

/**
 * The system clipboard's plain text.
 */
public class ClipboardUtils {

    /**
     * The first clip's text, "" when the clipboard holds none.
     */
    public static String getText() {
        return com.blankj.utilcode.util.ClipboardUtils.getText().toString();
    }

    public static void copyText(String text) {
        com.blankj.utilcode.util.ClipboardUtils.copyText(text);
    }
}
