/*
 * Reports the app's market channel as one fixed string.
 */
package com.elnoren.common.utils;

/**
 * 市场渠道工具类
 */
public class ChannelUtils {

    public static String getChannel() {
        return "market_yingyongbao";
    }
}
