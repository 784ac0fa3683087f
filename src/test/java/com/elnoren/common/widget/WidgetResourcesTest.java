/*
 * Checks two shared widgets under Robolectric. The load-more footer must inflate a layout that
 * holds all four of its state views. The ratio layout must derive one measured side from the other
 * using its by, w and h attributes. Each test builds its view directly with the application
 * context and inspects it without an activity.
 */
package com.elnoren.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;


import com.app.business.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnoren.common.widget.loadmore.CustomLoadMoreView;
import com.elnoren.common.widget.ratiolayout.RatioLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadMoreViewInflatesAllFourStates() {
        CustomLoadMoreView loadMore = new CustomLoadMoreView();
        // getRootView inflates the footer against a throwaway FrameLayout parent. The
        // BaseViewHolder then wraps that root so each state getter can look up its own child view
        // in it.
        View root = loadMore.getRootView(new FrameLayout(context));
        BaseViewHolder holder = new BaseViewHolder(root);
        assertNotNull(loadMore.getLoadingView(holder));
        assertNotNull(loadMore.getLoadComplete(holder));
        assertNotNull(loadMore.getLoadEndView(holder));
        assertNotNull(loadMore.getLoadFailView(holder));
    }

    @Test
    public void ratioLayoutScalesTheSideItDoesNotMeasureBy() {
        AttributeSet byWidth = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.by, "width").addAttribute(R.attr.w, "16").addAttribute(R.attr.h, "9").build();
        RatioLinearLayout wide = new RatioLinearLayout(context, byWidth);
        // Width is fixed at 320 by an EXACTLY spec, so height is 320 * 9 / 16 = 180. The AT_MOST
        // 1000 limit on height is loose enough that it never clips that result.
        wide.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(320, wide.getMeasuredWidth());
        assertEquals(180, wide.getMeasuredHeight());

        AttributeSet byHeight = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.by, "height").addAttribute(R.attr.w, "2").addAttribute(R.attr.h, "1").build();
        RatioLinearLayout tall = new RatioLinearLayout(context, byHeight);
        tall.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        // Height is EXACTLY 100 and the width spec only caps at 1000, so the asserted 200 comes
        // from the ratio, 100 * 2 / 1, not from the spec.
        tall.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(200, tall.getMeasuredWidth());
    }
}
