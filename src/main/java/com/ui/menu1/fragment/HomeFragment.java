/*
 * Builds the home screen, with one tab page per category returned by CategoryPresenter. The first
 * page is always the RecommendListFragment created in initData, and every later page is a
 * HomeOtherListFragment for one category. Page changes, visibility changes and bus events keep the
 * title and search bars in step with the selected page: page 0 uses statusBarColor and runs the
 * recommend banner, while other pages use mainTabBg and stop the banner. A failed load shows the
 * error text, and tapping it requests the categories again.
 */
package com.ui.menu1.fragment;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.business.R;
import com.app.constants.AppConstants;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.elnoren.common.base.BaseFragment;
import com.elnoren.common.cache.UserPrefs;
import com.ui.main.adapter.TabLayoutViewPageAdapter;
import com.ui.menu1.popup.HomeSortPopup;
import com.ui.menu1.bean.Category;
import com.ui.menu1.contract.CategoryContract;
import com.ui.menu1.presenter.CategoryPresenter;
import com.ui.user.login.LoginChecker;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<CategoryPresenter> implements CategoryContract.View {
    /**
     * Hex colour string parsed with ColorUtils.string2Int whenever page 0 is selected;
     * updateBarColor replaces it only while page 0 is the current item.
     */
    public String statusBarColor = "#3B3C41";
    private LinearLayout searchLayout;
    private LinearLayout titleLayout;
    private ImageView sortImageView;
    private ImageView noLoginImageView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView errorTextView;
    private RecommendListFragment recommendFragment;
    /**
     * Filled in the same loop as categoryTitles, so index i of each list describes the same tab.
     */
    private List<BaseFragment> fragments = new ArrayList();
    private List<String> categoryTitles;
    private HomeSortPopup categoryPopup;
    /**
     * Last page index reported by onPageSelected, starting at 0; onHiddenChanged uses it to decide
     * between restarting the banner and resetting the bar colours.
     */
    private int selectedPosition;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).keyboardEnable(true).init();
    }

    protected int getLayoutId() {
        return R.layout.main_fragment1;
    }

    public void onResume() {
        super.onResume();
        refreshLoginState();
    }

    /**
     * When hidden, the banner is stopped. When shown on page 0, only the banner restarts and the
     * current bar colour is kept; on any other page the banner stays stopped and both bars are
     * reset to mainTabBg. In either visible case the login icon is rechecked, because the user may
     * have logged in or out meanwhile.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (this.recommendFragment != null) {
                this.recommendFragment.stopHeaderAnimation();
            }
        } else {
            if (this.selectedPosition == 0) {
                if (this.recommendFragment != null) {
                    this.recommendFragment.startHeaderAnimation();
                }
            } else {
                if (this.recommendFragment != null) {
                    this.recommendFragment.stopHeaderAnimation();
                }
                this.titleLayout.setBackgroundColor(ColorUtils.getColor(R.color.mainTabBg));
                this.searchLayout.setBackgroundColor(ColorUtils.getColor(R.color.mainTabBg));
            }
            refreshLoginState();
        }
    }

    protected void initView(Bundle savedInstanceState) {
        this.searchLayout = this.rootView.findViewById(R.id.llSearch);
        this.titleLayout = this.rootView.findViewById(R.id.llTitle);
        this.sortImageView = this.rootView.findViewById(R.id.ivSort);
        this.noLoginImageView = this.rootView.findViewById(R.id.ivNoLogIn);
        this.tabLayout = this.rootView.findViewById(R.id.tabLayout);
        this.viewPager = this.rootView.findViewById(R.id.viewPage);
        this.errorTextView = this.rootView.findViewById(R.id.tvError);
        // Leave room for the translucent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 30dp of top padding pushes the search row below the translucent status bar; older
            // releases get no padding.
            this.searchLayout.setPadding(0, SizeUtils.dp2px(30.0F), 0, 0);
        } else {
            this.searchLayout.setPadding(0, 0, 0, 0);
        }
    }

    protected void initPresenter() {
        this.presenter = new CategoryPresenter();
    }

    /**
     * The titles list is reused and cleared rather than replaced. recommendFragment is created
     * before the category request so onCategoriesLoaded can place it at index 0. This relies on
     * initPresenter having set presenter.
     */
    protected void initData() {
        if (this.categoryTitles == null) {
            this.categoryTitles = new ArrayList<String>();
        } else {
            this.categoryTitles.clear();
        }
        this.categoryPopup = new HomeSortPopup(getContext());
        this.recommendFragment = new RecommendListFragment();
        this.presenter.loadCategories();
    }

    /**
     * Static because it only routes to the search screen and needs no fragment state.
     */
    private static void onSearchClick(View view) {
        ARouter.getInstance().build("/search/SearchActivity").navigation();
    }

    protected void initListener() {
        this.searchLayout.setOnClickListener(view -> onSearchClick(view));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Example: swiping to page 0 restarts the banner and paints both bars with
            // statusBarColor, which is "#3B3C41" until a colour event arrives; swiping to page 2
            // stops the banner and paints both bars with mainTabBg.
            public void onPageSelected(int position) {
                HomeFragment.this.selectedPosition = position;
                if (position == 0) {
                    if (HomeFragment.this.recommendFragment != null)
                        HomeFragment.this.recommendFragment.startHeaderAnimation();
                    HomeFragment.this.titleLayout.setBackgroundColor(ColorUtils.string2Int(HomeFragment.this.statusBarColor));
                    HomeFragment.this.searchLayout.setBackgroundColor(ColorUtils.string2Int(HomeFragment.this.statusBarColor));
                } else {
                    if (HomeFragment.this.recommendFragment != null)
                        HomeFragment.this.recommendFragment.stopHeaderAnimation();
                    HomeFragment.this.titleLayout.setBackgroundColor(ColorUtils.getColor(R.color.mainTabBg));
                    HomeFragment.this.searchLayout.setBackgroundColor(ColorUtils.getColor(R.color.mainTabBg));
                }
            }
        });
        this.sortImageView.setOnClickListener(view -> onSortClick(view));
        // Selected tab is bold, unselected tabs use the normal typeface
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view is inflated lazily on first selection, and the label is looked
                // up as android.R.id.text1 inside home_tab_item.
                if (tab.getCustomView() == null)
                    tab.setCustomView(R.layout.home_tab_item);
                TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                // Copies the TabLayout's colour state list, so the custom label keeps the tab's
                // selected and unselected colours.
                textView.setTextColor(HomeFragment.this.tabLayout.getTabTextColors());
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null)
                    tab.setCustomView(R.layout.home_tab_item);
                ((TextView) tab.getCustomView().findViewById(android.R.id.text1)).setTypeface(Typeface.DEFAULT);
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        this.errorTextView.setOnClickListener(view -> onRetryClick(view));
        // Colour strings posted on this key are observed with this fragment as the lifecycle owner
        // and go to updateBarColor.
        LiveEventBus.
                get(AppConstants.EventKeys.refreshHomeColorKey, String.class).
                observe(this, color -> updateBarColor(color));
        this.noLoginImageView.setOnClickListener(view -> onLoginClick(view));
        // Integer page indexes posted on this key switch the pager, so another component can jump
        // straight to a category page.
        LiveEventBus.
                get(AppConstants.EventKeys.sortClickKey, Integer.class).
                observe(this, position -> switchPage(position));
    }

    private void onSortClick(View view) {
        // Anchored under the search row with no offset, so the popup fills the screen below it on
        // API 24 and later.
        showPopupWindow(this.categoryPopup, this.searchLayout, 0, 0);
    }

    private void onRetryClick(View view) {
        this.presenter.loadCategories();
    }

    /**
     * A colour only takes effect, and is only stored, while page 0 is current. On other pages the
     * colour is dropped and the banner is stopped, so returning to page 0 shows the previously
     * stored colour.
     */
    private void updateBarColor(String color) {
        if (this.viewPager.getCurrentItem() == 0) {
            this.statusBarColor = color;
            this.titleLayout.setBackgroundColor(ColorUtils.string2Int(color));
            this.searchLayout.setBackgroundColor(ColorUtils.string2Int(color));
        } else {
            if (this.recommendFragment != null) {
                this.recommendFragment.stopHeaderAnimation();
            }
        }
    }

    private static void onLoginClick(View view) {
        LoginChecker.checkLogin();
    }

    /**
     * The Integer is unboxed, so a null posted on the bus would throw a NullPointerException here.
     */
    private void switchPage(Integer position) {
        this.viewPager.setCurrentItem(position.intValue());
    }

    /**
     * The error text is hidden and the pager shown even when categories is null, in which case no
     * pages are built. Example: categories [A, B, C] give three tabs: the recommend list titled A,
     * then HomeOtherListFragments for B and C, each given its category's id and name.
     */
    public void onCategoriesLoaded(List<Category> categories) {
        this.errorTextView.setVisibility(View.GONE);
        this.viewPager.setVisibility(View.VISIBLE);
        if (categories == null) {
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            // The first tab is the recommend list, the others are per-category lists
            if (i == 0) {
                this.fragments.add(this.recommendFragment);
            } else {
                HomeOtherListFragment fragment = new HomeOtherListFragment();
                Bundle bundle = new Bundle();
                // "id" and "keyWord" are the same keys that HomeOtherListFragment.initView looks
                // up.
                bundle.putInt("id", category.getId());
                bundle.putString("keyWord", category.getName());
                fragment.setArguments(bundle);
                this.fragments.add(fragment);
            }
            this.tabLayout.addTab(this.tabLayout.newTab());
            this.categoryTitles.add(category.getName());
        }
        this.viewPager.setAdapter(new TabLayoutViewPageAdapter(getChildFragmentManager(), 0, this.fragments, this.categoryTitles));
        // Keeps up to 20 pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        this.viewPager.setOffscreenPageLimit(20);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // The popup is given the same category list so it can offer them as choices.
        if (this.categoryPopup != null) {
            this.categoryPopup.showCategories(categories);
        }
    }

    /**
     * Returns early when views are not yet bound. An empty or missing uid is treated as logged out
     * and shows the login icon.
     */
    private void refreshLoginState() {
        if (this.noLoginImageView == null) {
            return;
        }
        if (StringUtils.isEmpty(UserPrefs.getInstance().getUid())) {
            this.noLoginImageView.setVisibility(View.VISIBLE);
        } else {
            this.noLoginImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error text in place of the pager; tapping it runs onRetryClick, which requests the
     * categories again.
     */
    public void onDataCleared() {
        this.errorTextView.setVisibility(View.VISIBLE);
        this.viewPager.setVisibility(View.GONE);
    }

    /**
     * Static so any popup can be dropped below any anchor. On API 24 and later the height is
     * capped at the space below the anchor. Example: a 2340px-tall display with the anchor's
     * visible bottom at 300px gives a 2040px popup.
     */
    public static void showPopupWindow(PopupWindow popup, View anchor, int xOffset, int yOffset) {
        // On API 24+ limit the popup height to the screen space below the anchor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            popup.setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
            popup.showAsDropDown(anchor, xOffset, yOffset);
        } else {
            popup.showAsDropDown(anchor, xOffset, yOffset);
        }
    }
}
