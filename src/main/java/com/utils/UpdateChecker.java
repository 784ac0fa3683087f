package com.utils;

import android.os.Bundle;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.bean.Result;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.main.bean.RespUpdate;
import com.ui.user.dialog.UpdateDialog;

/**
 * Asks the server for the latest version (api/Sys/appUpgrade). A newer version (status 1, or 2
 * for a forced update) becomes an UpdateDialog with the reply under "item", handed to the
 * callback; the callback is kept for later checks.
 */
public class UpdateChecker {

    private static final UpdateChecker instance = new UpdateChecker();

    private Callback callback;

    public static UpdateChecker getInstance() {
        return instance;
    }

    /**
     * @param showToast the user asked for this check: say so when there is no newer version
     */
    public UpdateChecker check(boolean showToast) {
        ParamsMap params = ParamsFactory.create();
        params.put("clientType", 1);
        AccountApi.getApi().checkUpgrade(params)
                .compose(SchedulerTransformer.getTransformer())
                .subscribe(new BaseObserver<Result<RespUpdate>>() {
                    @Override
                    public void onSuccess(Result<RespUpdate> result) {
                        RespUpdate data = result.isSuccess() ? result.getData() : null;
                        if (data != null && data.getVersionCode() > AppUtils.getAppVersionCode()
                                && (data.getStatus() == 1 || data.getStatus() == 2)) {
                            if (callback != null) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("item", result);
                                UpdateDialog dialog = new UpdateDialog();
                                dialog.setArguments(bundle);
                                callback.onUpdate(dialog);
                            }
                        } else if (showToast) {
                            ToastUtils.showShort("已是最新版本");
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });
        return this;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onUpdate(UpdateDialog dialog);
    }
}
