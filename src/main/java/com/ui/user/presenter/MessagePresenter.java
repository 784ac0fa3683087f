/*
 * Pages one type of message for the current user. The type is fixed by the constructor;
 * loadMessages restarts at page 1 as a refresh and loadMoreMessages keeps the counter, and both
 * call requestMessages, which sends userId, msgType and the page. Both callbacks hide loading and
 * hand the view the whole Result, or null on failure, with a code that separates refresh from
 * append and success from failure.
 */
package com.ui.user.presenter;

import com.elnoren.common.base.BasePresenter;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.net.BaseObserver;
import com.elnoren.common.net.SchedulerTransformer;
import com.elnoren.common.net.bean.Result;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.user.bean.Message;
import com.ui.user.contract.MessageContract;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import java.util.List;

public class MessagePresenter extends BasePresenter<MessageContract.MessageView> implements MessageContract.MessagePresenter {
    /**
     * Next page to request, advanced only after a successful response, so a failed load-more asks
     * for the same page again; loadMessages requests 1 and leaves 2.
     */
    private int pageNo = 1;
    /**
     * Picks the result codes in the callbacks; set by the two load methods before each request.
     */
    private boolean isRefresh = true;
    private int msgType;

    /**
     * msgType cannot be changed later; each message type needs its own presenter.
     */
    public MessagePresenter(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public void loadMessages() {
        pageNo = 1;
        isRefresh = true;
        // requestMessages fetches the current page of messages.
        requestMessages();
    }

    @Override
    public void loadMoreMessages() {
        isRefresh = false;
        requestMessages();
    }

    @Override
    public void requestMessages() {
        ParamsMap params = ParamsFactory.create();
        params.put("userId", UserPrefs.getInstance().getUid());
        params.put("msgType", msgType);
        params.put("page", pageNo);
        AccountApi.getApi().getMessageList(params)
                .compose(SchedulerTransformer.getTransformer())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((Result<List<Message>>) data);
                    }

                    public void handleResult(Result<List<Message>> result) {
                        view.hideLoading();
                        // Advances for any response that reaches onSuccess, even if the Result
                        // reports an error or has no data.
                        pageNo++;
                        // 1: refreshed, 3: more loaded
                        int type = isRefresh ? 1 : 3;
                        view.showMessages(result, type);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        view.hideLoading();
                        // 2: refresh failed, 4: load more failed
                        int errorType = isRefresh ? 2 : 4;
                        view.showMessages(null, errorType);
                    }
                });
    }
}
