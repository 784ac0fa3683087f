package com.ui.menu1.bean;

/**
 * The goods description page, parsed from {"data": {"pcDescContent": "..."}}.
 */
public class GoodsDetailUrl {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String pcDescContent;

        public String getPcDescContent() {
            return pcDescContent;
        }
    }
}
