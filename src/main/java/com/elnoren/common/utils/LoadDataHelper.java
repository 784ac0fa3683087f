/*
 * Applies one page of list results to an adapter, a swipe-refresh layout and an empty view,
 * choosing replace, append, end-of-list or failure from loadType.
 */
package com.elnoren.common.utils;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.business.R;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.elnoren.common.widget.EmptyView;
import com.elnoren.common.widget.loadmore.CustomLoadMoreView;

import java.util.List;

/**
 * 加载数据工具类
 * loadType: 1 刷新, 2 刷新失败, 3 加载更多, 4 加载更多失败
 */
public class LoadDataHelper {

    /**
     * The refresh spinner is stopped on every call, whatever the outcome.
     */
    public static void applyLoadResult(BaseQuickAdapter adapter, SwipeRefreshLayout refreshLayout, @NonNull EmptyView emptyView, List data, int loadType, String msg) {
        refreshLayout.setRefreshing(false);
        BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
        if (null != loadMoreModule) {
            // A fresh load-more footer is set on each call, replacing any footer set elsewhere.
            loadMoreModule.setLoadMoreView(new CustomLoadMoreView());
        }

        if (CollectionUtils.size(data) == 0) {
            // An empty refresh clears the list and shows the message; an empty load-more calls
            // loadMoreEnd to mark the list finished.
            if (1 == loadType) {
                adapter.setNewData(null);
                emptyView.setEmptyViewText(msg);
                if (null != loadMoreModule) {
                    loadMoreModule.loadMoreComplete();
                }
                adapter.setEmptyView(emptyView);
            } else if (3 == loadType) {
                if (null != loadMoreModule) {
                    loadMoreModule.loadMoreEnd();
                }
            }
        } else {
            // Example: loadType 3 with 10 items appends them after the current rows, then marks
            // that page complete.
            if (1 == loadType) {
                adapter.setNewData(data);
            } else if (3 == loadType && data != null) {
                adapter.addData(data);
            }
            if (null != loadMoreModule) {
                loadMoreModule.loadMoreComplete();
                loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
            }
        }
        // For 2 or 4 the branches above change no rows, and loadMoreFail is applied after them.
        if ((2 == loadType || 4 == loadType)) {
            if (null != loadMoreModule) {
                loadMoreModule.loadMoreFail();
            }
        }

        // Only an adapter still holding no rows gets an empty view: a failed refresh shows the
        // network error layout, and any other code shows the supplied emptyView.
        if (CollectionUtils.size(adapter.getData()) <= 0) {
            if (2 == loadType) {
                adapter.setEmptyView(R.layout.view_network_error_view);
            } else {
                adapter.setEmptyView(emptyView);
            }
        }
    }
}
