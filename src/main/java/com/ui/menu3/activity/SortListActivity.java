/*
 * Screen at route /goods/SortListActivity that titles itself with keyWord and hosts a
 * HomeOtherListFragment in flContent. The Bundle that supplies the title is handed whole to the
 * fragment as its arguments, so the fragment sees the same keys.
 */
package com.ui.menu3.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.business.R;
import com.elnoren.common.base.BaseActivity;
import com.ui.menu1.fragment.HomeOtherListFragment;

@Route(path = "/goods/SortListActivity")
public class SortListActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.sort_list_activity;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title is set only when keyWord is present; otherwise the title bar keeps its
        // default.
        if (savedInstanceState.containsKey("keyWord")) {
            titleBar.setTitle(savedInstanceState.getString("keyWord"));
        }
        HomeOtherListFragment homeOtherListFragment = new HomeOtherListFragment();
        // The fragment gets the same Bundle, including any id and keyWord entries.
        homeOtherListFragment.setArguments(savedInstanceState);
        loadFragment(R.id.flContent, homeOtherListFragment);
    }

    @Override
    protected void initListener() {

    }
}
