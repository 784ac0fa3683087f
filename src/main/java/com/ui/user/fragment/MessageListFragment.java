/*
 * Shows one type of user message in a paged list with pull-to-refresh. The first request waits
 * until onLazyLoad. A swipe calls loadMessages again, and the adapter's load-more module calls
 * loadMoreMessages, both on MessagePresenter. The presenter answers in showMessages with a
 * loadState, which is handed to setListData together with the rows.
 */
package com.ui.user.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnoren.common.base.BaseFragment;
import com.elnoren.common.net.bean.Result;
import com.ui.main.adapter.WrapContentLinearLayoutManager;
import com.ui.user.adapter.MessageAdapter;
import com.ui.user.presenter.MessagePresenter;
import com.ui.user.contract.MessageContract;
import com.ui.user.bean.Message;

import java.util.List;

public class MessageListFragment extends BaseFragment<MessagePresenter> implements MessageContract.MessageView {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Message category passed to MessagePresenter. It stays 0 when the bundle has no "type" key.
     */
    private int messageType;

    private MessageAdapter messageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.view_base_recyclerview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before initPresenter, which builds the presenter with this type.
        if (null != savedInstanceState && savedInstanceState.containsKey("type")) {
            messageType = savedInstanceState.getInt("type");
        }

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.rvRecyclerView);
    }

    @Override
    public void onLazyLoad(@Nullable Bundle savedInstanceState) {
        super.onLazyLoad(savedInstanceState);
        // Shows the spinner by hand before the first request, because this request doesn't come
        // from a swipe.
        refreshLayout.setRefreshing(true);
        presenter.loadMessages();
    }

    @Override
    protected void initPresenter() {
        presenter = new MessagePresenter(messageType);
    }

    @Override
    protected void initData() {
        // initListener attaches the load-more and click handlers to this adapter, so it has to run
        // after initData.
        messageAdapter = new MessageAdapter();
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.setAdapter(messageAdapter);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(this::refreshMessages);
        messageAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMoreMessages);
        messageAdapter.setOnItemClickListener(this::onMessageItemClick);
    }

    private void refreshMessages() {
        presenter.loadMessages();
    }

    private void loadMoreMessages() {
        presenter.loadMoreMessages();
    }

    private void onMessageItemClick(BaseQuickAdapter adapter, View view, int position) {
        Message message = messageAdapter.getItem(position);
        // Only type 2 messages with a non-empty URL respond to a tap; all others ignore it. The
        // URL is sent to the web view screen under the "url" extra.
        if (null != message && message.getMsgType() == 2 && !StringUtils.isEmpty(message.getUrl())) {
            ARouter.getInstance().build("/main/CommonWebViewActivity")
                    .withString("url", message.getUrl())
                    .navigation();
        }
    }

    @Override
    public void showMessages(Result<List<Message>> listResult, int loadState) {
        // A null result (a failed request) ends the refresh and load-more states as a failure; a
        // failed result only stops the spinner.
        if (null == listResult) {
            setListData(messageAdapter, refreshLayout, null, loadState);
        } else if (listResult.isSuccess()) {
            setListData(messageAdapter, refreshLayout, listResult.getData(), loadState);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }
}
