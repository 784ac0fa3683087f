/*
 * Holds one user's income summary as plain strings: pending, balance, total income, today's and
 * this month's commission, plus two withdrawal page URLs. MainFragment4.showIncome takes it from a
 * successful Result and hands it to the header view. Every field is a bare getter/setter pair with
 * no parsing or checks, so amounts stay as received text and any field may be null.
 */
package com.ui.menu4.bean;

public class UserIncome {
    private String upcomingAccount; //即将入账
    private String cash;//余额
    private String income;//累计收入
    private String todayCommission;//今日佣金
    private String monthCommission;//本月预估佣金
    /**
     * Both URL fields are kept exactly as set; nothing in this class checks them before a caller
     * opens them.
     */
    private String cashOutUrl;//提现URL
    private String cashOutDetailUrl;//提现明细URL

    public String getUpcomingAccount() {
        return upcomingAccount;
    }

    public void setUpcomingAccount(String upcomingAccount) {
        this.upcomingAccount = upcomingAccount;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getTodayCommission() {
        return todayCommission;
    }

    public void setTodayCommission(String todayCommission) {
        this.todayCommission = todayCommission;
    }

    public String getMonthCommission() {
        return monthCommission;
    }

    public void setMonthCommission(String monthCommission) {
        this.monthCommission = monthCommission;
    }

    public String getCashOutUrl() {
        return cashOutUrl;
    }

    public void setCashOutUrl(String cashOutUrl) {
        this.cashOutUrl = cashOutUrl;
    }

    public String getCashOutDetailUrl() {
        return cashOutDetailUrl;
    }

    public void setCashOutDetailUrl(String cashOutDetailUrl) {
        this.cashOutDetailUrl = cashOutDetailUrl;
    }
}
