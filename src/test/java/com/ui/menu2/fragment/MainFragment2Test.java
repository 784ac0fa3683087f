/*
 * Adds the second tab fragment to a plain activity and checks its goods list header. Once loading
 * ends, the list should hold one full page of goods, the hot tags should be shown and the coupon
 * amount filled in. Taps on a tag, a goods row and the coupon guide must open the matching
 * screens. open() commits the fragment synchronously, so its view and adapter exist on return, and
 * started screens are read back from the application shadow.
 */
package com.ui.menu2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.business.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnoren.common.config.AppConfig;
import com.ui.main.webview.CommonWebViewActivity;
import com.ui.menu1.Screens;
import com.ui.menu1.activity.GoodsTaobaoDetailActivity;
import com.ui.search.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.lujun.androidtagview.TagContainerLayout;
import stub.server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class MainFragment2Test {

    @Before
    public void startServer() {
        ApiStubServer.shared();
    }

    /**
     * commitNow attaches the fragment before returning, so getView() is non-null here. The
     * returned adapter's header layout holds the tags, coupon amount and coupon guide.
     */
    private static BaseQuickAdapter<?, ?> open() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainFragment2 fragment = MainFragment2.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) fragment.getView().findViewById(R.id.rvRecyclerView)).getAdapter();
    }

    @Test
    public void tabListsGoodsUnderHotTagsAndATagOpensItsSearch() {
        BaseQuickAdapter<?, ?> adapter = open();
        LinearLayout header = adapter.getHeaderLayout();
        TagContainerLayout tags = header.findViewById(R.id.tagLayout);
        // Waits for ApiStubServer.PAGE_SIZE goods and for at least one tag view. After that, the
        // coupon amount text must not be empty.
        Screens.until(() -> adapter.getData().size() == ApiStubServer.PAGE_SIZE && tags.getChildCount() > 0);
        assertTrue(((TextView) header.findViewById(R.id.tvCouponMoney)).getText().length() > 0);

        // The second tag is tapped, and its text must reach SearchActivity as the keyWord extra.
        String tag = ((TextView) tags.getChildAt(1)).getText().toString();
        tags.getChildAt(1).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(tag, started.getStringExtra("keyWord"));

        // Calls the item listener directly for position 0, passing the header as the clicked view.
        // Only the started screen, GoodsTaobaoDetailActivity, is checked.
        adapter.getOnItemClickListener().onItemClick(adapter, header, 0);
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsTaobaoDetailActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void couponGuideOpensItsPageOnlyWhenConfigured() {
        // With no couponGuideUrl configured, a tap starts nothing. After the URL is put in
        // AppConfig, the same view opens it in CommonWebViewActivity, so the listener reads the
        // config when tapped, not when built.
        View guide = open().getHeaderLayout().findViewById(R.id.rlCouponGuide);
        guide.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AppConfig.put("couponGuideUrl", "http://127.0.0.1/h5/coupon-guide");
        guide.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/coupon-guide", started.getStringExtra("url"));
    }
}
