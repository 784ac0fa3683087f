// Stand-in for BGABanner (cn.bingoogolapple.bgabanner): only its support-library build is served,
// and aapt cannot take those resources next to AndroidX. An androidx ViewPager with one page per
// model (the item layout inflated and filled by the Adapter), item clicks told to the Delegate,
// the tip of the current page shown at the bottom, and auto-play every 3 s.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class BGABanner extends RelativeLayout {
    private static final long AUTO_PLAY_INTERVAL = 3000;

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private final ViewPager pager;
    private final TextView tipView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // Jumps from the last page straight back to page 0; the library's banner instead loops
            // on in the same direction.
            if (views.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % views.size());
            handler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };
    private Adapter adapter;
    private Delegate delegate;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private List<?> models = Collections.emptyList();
    private List<String> tips;
    private final List<View> views = new ArrayList<>();

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0x44000000);
        tipView.setVisibility(GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(ALIGN_PARENT_BOTTOM);
        // Only the tip text is shown; the library's banner also draws page indicator dots, which
        // this stub leaves out.
        addView(tipView, tipParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageChangeListener != null) pager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = listener;
        if (listener != null) pager.addOnPageChangeListener(listener);
    }

    public void setData(int layoutResId, List<?> models, List<String> tips) {
        this.models = models == null ? Collections.emptyList() : models;
        this.tips = tips;
        views.clear();
        for (int i = 0; i < this.models.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(layoutResId, pager, false);
            int position = i;
            view.setOnClickListener(v -> {
                if (delegate != null) delegate.onBannerItemClick(this, v, this.models.get(position), position);
            });
            views.add(view);
        }
        pager.setAdapter(new Pages());
        showTip(0);
    }

    public void startAutoPlay() {
        handler.removeCallbacks(autoPlay);
        handler.postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlay);
    }

    private void showTip(int position) {
        boolean has = tips != null && position < tips.size();
        tipView.setVisibility(has ? VISIBLE : GONE);
        if (has) tipView.setText(tips.get(position));
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            if (adapter != null) adapter.fillBannerItem(BGABanner.this, view, models.get(position), position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
