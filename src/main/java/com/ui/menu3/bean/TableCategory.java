/*
 * Holds the Taobao category tree in three levels. Each main category (GeneralClassifyBean) holds
 * named groups (DataBean), and each group holds its sub-categories (InfoBean). Only
 * GeneralClassifyBean.select can be written by the client; everything else comes from the parsed
 * reply and is read through getters.
 */
package com.ui.menu3.bean;

import java.util.List;

/**
 * The Taobao category tree: code 1 is success, then main categories, their groups and the
 * sub-categories in each group.
 */
public class TableCategory {

    /**
     * Check this is 1 before reading general_classify.
     */
    private int code;
    private List<GeneralClassifyBean> general_classify;

    public int getCode() {
        return code;
    }

    public List<GeneralClassifyBean> getGeneral_classify() {
        return general_classify;
    }

    /**
     * A main category; select is the client-side selection in the left list.
     */
    public static class GeneralClassifyBean {

        private int cid;
        private String main_name;
        /**
         * The main category's groups, each with a next_name heading and its own info list.
         */
        private List<DataBean> data;
        /**
         * Defaults to false, so no main category is selected until setSelect is called.
         */
        private boolean select;

        public int getCid() {
            return cid;
        }

        public String getMain_name() {
            return main_name;
        }

        public List<DataBean> getData() {
            return data;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static class DataBean {

            private String next_name;
            /**
             * The sub-categories of one group; each has a son_name and an imgurl to show.
             */
            private List<InfoBean> info;

            public String getNext_name() {
                return next_name;
            }

            public List<InfoBean> getInfo() {
                return info;
            }

            public static class InfoBean {

                private String son_name;
                private String imgurl;

                public String getSon_name() {
                    return son_name;
                }

                public String getImgurl() {
                    return imgurl;
                }
            }
        }
    }
}
