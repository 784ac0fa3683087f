package com.elnoren.common.net;

import d.a.a.b.a_2;
import d.a.ab;
import d.a.ag;
import d.a.ah;
import d.a.m.b_2;

public class SchedulerTransformer {

    /**
     * One shared, untyped instance reused for every element type; the cast in getTransformer
     * relies on it never depending on T.
     */
    static final ah TRANSFORMER = upstream ->
            applySchedulers(upstream);

    public static <T> ah<T, T> getTransformer() {
        //noinspection unchecked
        return (ah<T, T>) TRANSFORMER;
    }

    /**
     * Subscribes upstream on the b_2.b() scheduler and delivers results on the a_2.a() scheduler.
     */
    private static ag applySchedulers(ab upstream) {
        return upstream.c(b_2.b())
                .a(a_2.a());
    }
}
