package com.elnoren.common.net.utils;

import androidx.collection.ArrayMap;

/**
 * The parameters of one API request, sent as its query string.
 */
public class ParamsMap extends ArrayMap<String, Object> {
}
