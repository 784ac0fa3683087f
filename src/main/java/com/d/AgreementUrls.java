/*
 * Holds shared static values: an agreement page address built from a base address, settable token,
 * device id and cash-out addresses, and fixed page sizes.
 */
package com.d;

public class AgreementUrls {

    private static String baseUrl="http://share.app.example/";
    public static String agreementUrl =baseUrl+ "static/app/agreement.html";

    public static String token="";
    public static String deviceId="";
    public static String cashOutUrl;
    public static String cashOutDetailUrl;

    public class PageSize{
        public final static int smallPageSize=10;
        public final static int mediumPageSize=20;
        public final static int largePageSize=50;
    }


}
