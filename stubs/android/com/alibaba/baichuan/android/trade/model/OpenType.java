// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which no registry serves.
// Auto: the Taobao app when installed, else the web page; Native: the Taobao app only.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, Native
}
