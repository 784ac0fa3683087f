package com.ui.user.bean;

/**
 * Answer to an SMS code request; only the Result around it is read.
 */
public class SendSms {
}
