// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
    /** The page that was opened. */
    public final String url;

    public AlibcTradeResult(String url) {
        this.url = url;
    }
}
