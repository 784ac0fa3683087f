package com.utils.share.bean;

/**
 * Share info of the app; no field is read yet.
 */
public class Share {
}
