package com.utils.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.elnoren.common.base.BaseDialog;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * One queue for the start-up dialogs: dialogs are queued with show(), in the order of their tags
 * (clipboard search, activity, update), and once the queue is started shown one at a time on the
 * top activity, the next when the one before is closed.
 */
public class UpdateDialogHelper {

    public static final String SEARCH_TAG = "search";
    public static final String ACTIVITY_TAG = "activity";
    public static final String UPDATE_TAG = "update";

    private static final List<String> ORDER = Arrays.asList(SEARCH_TAG, ACTIVITY_TAG, UPDATE_TAG);

    private static final UpdateDialogHelper instance = new UpdateDialogHelper();

    private final LinkedList<BaseDialog> dialogs = new LinkedList<>();
    private final LinkedList<String> tags = new LinkedList<>();
    private BaseDialog showing;
    private boolean started;

    public static UpdateDialogHelper getInstance() {
        return instance;
    }

    public void show(BaseDialog dialog, String tag) {
        int at = 0;
        while (at < tags.size() && ORDER.indexOf(tags.get(at)) <= ORDER.indexOf(tag)) {
            at++;
        }
        dialogs.add(at, dialog);
        tags.add(at, tag);
        showNext();
    }

    public void startQueue() {
        started = true;
        showNext();
    }

    /**
     * Drops the dialogs not shown yet; the queue waits for the next startQueue.
     */
    public void clearPending() {
        dialogs.clear();
        tags.clear();
        started = false;
    }

    private void showNext() {
        if (!started || showing != null || dialogs.isEmpty()) {
            return;
        }
        Activity top = ActivityUtils.getTopActivity();
        if (!(top instanceof FragmentActivity)) {
            return;
        }
        showing = dialogs.poll();
        showing.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    showing = null;
                    showNext();
                }
            }
        });
        showing.show(((FragmentActivity) top).getSupportFragmentManager(), tags.poll());
    }
}
