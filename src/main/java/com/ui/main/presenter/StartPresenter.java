/*
 * Fetches the app's launch settings for the current user and passes the response to the view's
 * onAppStartLoaded.
 */
package com.ui.main.presenter;

import com.elnoren.common.base.BasePresenter;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.bean.Result;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.main.bean.AppStart;
import com.ui.main.contract.StartContract;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

public class StartPresenter extends BasePresenter<StartContract.View> implements StartContract.Presenter {

    @Override
    public void requestAppStart() {
        // The request parameters start from the shared ParamsFactory set, plus the user id from
        // UserPrefs.
        ParamsMap map = ParamsFactory.create();
        map.put("userId", UserPrefs.getInstance().getUid());
        AccountApi.getApi().getAppStart(map)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // The observer receives an untyped Object, which is cast to
                        // Result<AppStart> before it is passed on.
                        deliverResult((Result<AppStart>) data);
                    }

                    public void deliverResult(Result<AppStart> result) {
                        view.onAppStartLoaded(result);
                    }

                    // Failures are ignored, so the view is never called on an error, and the
                    // splash screen still leaves through its own timer.
                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
    }
}
