/*
 * Tests BaseActivity's list handling through a minimal ListActivity with the shared list layout
 * and a quick adapter that has a load-more module. The test feeds setListData an empty first page,
 * a first page, a later page and an empty later page, in that order. After each step it checks the
 * refresh indicator, the empty view, the adapter's data and the load-more status. Each step relies
 * on the data left by the steps before it.
 */
package com.elnoren.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnoren.common.widget.EmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * LoadMoreModule is what makes getLoadMoreModule available to ListActivity and the test.
     */
    static class ItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {
        ItemAdapter() {
            super(android.R.layout.simple_list_item_1);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.setText(android.R.id.text1, item);
        }
    }

    /**
     * No behaviour of its own; the test only checks that BaseActivity attaches the activity as its
     * view.
     */
    static class ListPresenter extends BasePresenter<BaseContract.BaseView> {
    }

    /**
     * public static with the implicit no-argument constructor, so Robolectric can create it from
     * its class.
     */
    public static class ListActivity extends BaseActivity<ListPresenter> {
        SwipeRefreshLayout refreshLayout;
        ItemAdapter adapter = new ItemAdapter();

        @Override
        protected int getLayoutId() {
            return R.layout.view_base_activity_list;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            // Reads the title from the Bundle it is given; the test puts it in the intent's extras
            // and expects it back on the title bar.
            titleBar.setTitle(savedInstanceState.getString("title"));
            refreshLayout = findViewById(R.id.refreshLayout);
            RecyclerView recyclerView = findViewById(R.id.rvRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }

        @Override
        protected void initPresenter() {
            presenter = new ListPresenter();
        }

        @Override
        protected void initListener() {
            // The listener does nothing; the test drives loading by calling setListData itself.
            adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            });
        }
    }

    @Test
    public void listPagesShowEmptyViewAppendAndEndLoadMore() {
        Intent intent = new Intent().putExtra("title", "9.9");
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        assertEquals("9.9", activity.titleBar.getTitle().toString());
        assertSame(activity, activity.presenter.view);

        ItemAdapter adapter = activity.adapter;
        activity.refreshLayout.setRefreshing(true);
        // An empty page 1 stops the refresh and puts an EmptyView in the adapter's empty layout.
        activity.setListData(adapter, activity.refreshLayout, Collections.emptyList(), 1);
        assertFalse(activity.refreshLayout.isRefreshing());
        assertTrue(adapter.hasEmptyView());
        assertTrue(adapter.getEmptyLayout().getChildAt(0) instanceof EmptyView);

        // pages come as Gson-built ArrayLists, which the adapter keeps and appends to
        activity.setListData(adapter, activity.refreshLayout, new ArrayList<>(Arrays.asList("a", "b")), 1);
        // Page 3 appends: "c" goes after "a" and "b" instead of replacing them.
        activity.setListData(adapter, activity.refreshLayout, Collections.singletonList("c"), 3);
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getData());
        // A non-empty later page marks loading as complete, so more can be asked for.
        assertEquals(LoadMoreStatus.Complete, adapter.getLoadMoreModule().getLoadMoreStatus());

        // An empty later page ends loading and leaves the three items as they are.
        activity.setListData(adapter, activity.refreshLayout, Collections.emptyList(), 3);
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());
        assertEquals(3, adapter.getData().size());
    }
}
