/*
 * Uninstantiable class with no members but its private constructor.
 */
package com.talletra.reader;

public final class ChannelUtils {
    private ChannelUtils() {}
}
