package com.trello.rxlifecycle3.a;

import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

/**
 * Emits one value when the view is detached from its window.
 */
final class f_2 implements ObservableOnSubscribe<Object> {
    static final Object a = new Object();
    final View b;

    public f_2(View view) {
        this.b = view;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        // Must run on the main thread, since attach-state listeners are added to and removed from
        // the view there.
        MainThreadDisposable.verifyMainThread();
        final a_2 listener = new a_2(emitter);
        // Registered before the listener is attached so that disposing the emitter always removes
        // it from the view.
        emitter.setDisposable(listener);
        b.addOnAttachStateChangeListener(listener);
    }

    class a_2 extends MainThreadDisposable implements View.OnAttachStateChangeListener {
        final ObservableEmitter<Object> a;
        public a_2(ObservableEmitter<Object> emitter){
            this.a=emitter;
        }
        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Emits the shared marker object on each detach; the value itself carries no data.
            a.onNext(f_2.a);
        }

        @Override
        protected void onDispose() {
            // Runs on disposal so the view no longer holds a reference to this emitter.
            f_2.this.b.removeOnAttachStateChangeListener(this);
        }
    }
}
