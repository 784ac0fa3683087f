/*
 * Header placed above a list that shows a search bar, a tag cloud of hot keywords, and a coupon
 * amount with a link to a coupon guide page. It owns its own SearchPresenter: loadData requests
 * the hot keywords, showHotKeywords fills the tags on success, and the refresh button requests
 * them again. Tapping the search bar opens the search screen with no keyword, while tapping a tag
 * opens it with that tag's text as keyWord. The coupon guide opens a web page whose URL comes from
 * config, and setCouponMoney is called by the host with HTML text.
 */
package com.ui.menu2.header;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
import com.elnoren.common.base.BaseHeader;
import com.elnoren.common.config.AppConfig;
import com.elnoren.common.net.bean.Result;
import com.ui.search.contract.SearchContract;
import com.ui.search.presenter.SearchPresenter;

import java.util.List;

public class SearchHeaderView extends BaseHeader<SearchPresenter> implements SearchContract.SearchView {

    private LinearLayout searchLayout;
    private TextView refreshView;
    private TagContainerLayout tagLayout;
    private TextView couponMoneyView;
    private RelativeLayout couponGuideLayout;

    public SearchHeaderView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_header;
    }

    @Override
    protected void initView() {
        searchLayout = findViewById(R.id.llSearch);
        refreshView = findViewById(R.id.tvSearchRefresh);
        tagLayout = findViewById(R.id.tagLayout);
        couponMoneyView = findViewById(R.id.tvCouponMoney);
        couponGuideLayout = findViewById(R.id.rlCouponGuide);
    }

    @Override
    protected void initPresenter() {
        presenter = new SearchPresenter();
    }

    @Override
    protected void loadData() {
        presenter.loadHotKeywords();
    }

    @Override
    protected void initListener() {
        // Debounced so that quick repeated taps do not send several keyword requests.
        refreshView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                presenter.loadHotKeywords();
            }
        });
        searchLayout.setOnClickListener(SearchHeaderView::onSearchClick);
        tagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String tagText) {
                // The tapped tag's text is passed as the keyWord extra, so the search screen opens
                // already filled in.
                ARouter.getInstance()
                       .build("/search/SearchActivity")
                       .withString("keyWord", tagText)
                       .navigation();
            }

            // Cross, long-click and drag events on tags are not handled.
            @Override
            public void onTagCrossClick(int position) {
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onSelectedTagDrag(int position, String text) {
            }
        });
        couponGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from AppConfig on each click; if it is empty or missing, the
                // click does nothing.
                String couponGuideUrl = AppConfig.getString("couponGuideUrl");
                if (!StringUtils.isEmpty(couponGuideUrl)) {
                    ARouter.getInstance()
                           .build("/main/CommonWebViewActivity")
                           .withString("url", couponGuideUrl)
                           .navigation();
                }
            }
        });
    }

    private static void onSearchClick(View v) {
        ARouter.getInstance()
               .build("/search/SearchActivity")
               .navigation();
    }

    public void setCouponMoney(String couponMoney) {
        // Html.fromHtml renders markup in the coupon text as styling instead of showing the tags
        // literally.
        couponMoneyView.setText(Html.fromHtml(couponMoney));
    }

    @Override
    public void refresh() {

    }

    @Override
    public void showHotKeywords(Result<List<String>> data) {
        // On failure the tags already shown are kept.
        if (data.isSuccess()) {
            tagLayout.setTags(data.getData());
        }
    }

}
