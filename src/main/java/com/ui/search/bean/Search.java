package com.ui.search.bean;

import com.ui.menu1.bean.GoodsItem;

import java.util.List;

/**
 * One page of search results.
 */
public class Search {

    private List<GoodsItem.ListBean> list;

    public List<GoodsItem.ListBean> getList() {
        return list;
    }
}
