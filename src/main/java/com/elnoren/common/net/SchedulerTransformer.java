/*
 * Supplies one shared ObservableTransformer that moves a stream's subscription work to the IO
 * scheduler and its delivery to the Android main thread, for use with compose().
 */
package com.elnoren.common.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerTransformer {

    static final ObservableTransformer TRANSFORMER = upstream ->
            applySchedulers(upstream);

    /**
     * The unchecked cast holds because the transformer only changes schedulers and never touches
     * the item type.
     */
    public static <T> ObservableTransformer<T, T> getTransformer() {
        //noinspection unchecked
        return (ObservableTransformer<T, T>) TRANSFORMER;
    }

    /**
     * Subscribes upstream on the Schedulers.io() scheduler and delivers results on the
     * AndroidSchedulers.mainThread() scheduler.
     */
    private static ObservableSource applySchedulers(Observable upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
