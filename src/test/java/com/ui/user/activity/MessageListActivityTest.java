/*
 * Tests the message list screen: a ViewPager of two MessageListFragment pages, activities then
 * notices, each filled from the stub server with messages of its own type. Helpers reach a page's
 * fragment through the pager adapter, and its RecyclerView and MessageAdapter through the
 * fragment's view. A page must therefore be created before they are called. A second test checks
 * that the refresh spinner stops both on a failed request and on a non-success Result.
 */
package com.ui.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.business.R;
import com.ui.main.webview.CommonWebViewActivity;
import com.ui.menu1.Screens;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.net.bean.Result;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ui.main.adapter.TabLayoutViewPageAdapter;
import com.ui.user.adapter.MessageAdapter;
import com.ui.user.bean.Message;
import com.ui.user.fragment.MessageListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * getItem on the pager's adapter gives the fragment for that tab; the cast holds because both
     * tabs are MessageListFragment.
     */
    private static MessageListFragment pageOf(MessageListActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewPage);
        return (MessageListFragment) ((TabLayoutViewPageAdapter) pager.getAdapter()).getItem(page);
    }

    private static RecyclerView listOf(MessageListActivity activity, int page) {
        // getView is null until the fragment's view is created, so this is only called for pages
        // the pager has built.
        return pageOf(activity, page).getView().findViewById(R.id.rvRecyclerView);
    }

    private static MessageAdapter adapterOf(MessageListActivity activity, int page) {
        return (MessageAdapter) listOf(activity, page).getAdapter();
    }

    @Test
    public void tabsListActivitiesAndNoticesAndAnActivityOpensItsPage() {
        ApiStubServer.shared();
        // Sets a signed-in uid unique to this run before the screen loads.
        UserPrefs.getInstance().setUid("msg" + System.nanoTime());
        MessageListActivity activity = Screens.open(MessageListActivity.class, null);

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("活动", tabs.getTabAt(0).getText());
        assertEquals("通知", tabs.getTabAt(1).getText());

        MessageAdapter activities = adapterOf(activity, 0);
        Screens.until(() -> !activities.getData().isEmpty());
        for (Message m : activities.getData()) {
            // Every message on the activities tab has type 2, and every one on the notices tab
            // type 1.
            assertEquals(2, m.getMsgType());
        }
        assertEquals("春季大促", activities.getData().get(0).getTitle());

        ViewPager pager = activity.findViewById(R.id.viewPage);
        // Switching to the second tab lets its page load its notices.
        pager.setCurrentItem(1);
        MessageAdapter notices = adapterOf(activity, 1);
        Screens.until(() -> !notices.getData().isEmpty());
        for (Message m : notices.getData()) {
            assertEquals(1, m.getMsgType());
        }

        // a notice has no page; an activity opens its url in the web page
        Rows.tap(listOf(activity, 1), 0);
        // Tapping a notice starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Rows.tap(listOf(activity, 0), 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the end of the url is checked, so the host the stub server serves from does not
        // matter.
        assertTrue(started.getStringExtra("url").endsWith("/h5/spring-sale"));
    }

    @Test
    public void aFailedFirstLoadStopsTheSpinner() {
        ApiStubServer.shared();
        UserPrefs.getInstance().setUid("msg" + System.nanoTime());
        // Makes the first msgList call fail once, so the first page's initial load errors out.
        ApiStubServer.failNext("api/Message/msgList", 1);
        MessageListActivity activity = Screens.open(MessageListActivity.class, null);
        // The SwipeRefreshLayout is the list's direct parent in the page layout.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) listOf(activity, 0).getParent();
        Screens.until(() -> !refresh.isRefreshing());

        // a failed code comes through the Gson converter as a Result that is not a success
        refresh.setRefreshing(true);
        // Calls the page's result handler directly with a code-1 Result for page 1; the spinner
        // turned on just before must be turned off.
        pageOf(activity, 0).showMessages(new Gson().fromJson("{\"code\":1,\"msg\":\"busy\"}", Result.class), 1);
        assertFalse(refresh.isRefreshing());
    }
}
