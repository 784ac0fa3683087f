/*
 * Defines a message list presenter with load, load-more and request calls, and a view whose
 * showMessages receives the result with a load state, defaulting to a no-op.
 */
package com.ui.user.contract;

import com.elnoren.common.base.BaseContract;
import com.elnoren.common.net.bean.Result;
import com.ui.user.bean.Message;

import java.util.List;

public interface MessageContract {

    interface MessagePresenter extends BaseContract.BasePresenter<MessageView>{
        void loadMessages();
        void loadMoreMessages();
        void requestMessages();
    }

    interface MessageView extends BaseContract.BaseView{

        default void showMessages(Result<List<Message>> result, int loadState){};

    }
}
