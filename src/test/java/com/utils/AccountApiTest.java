/*
 * Exercises AccountApi end to end against the API stub server under Robolectric, blocking on each
 * RxJava call with blockingFirst. One test fetches a ranking page and checks that the detail
 * fetched by its first item's id agrees on title, final price and shop type. Another sends an SMS,
 * reads the code back from the stub, and expects a wrong code to be refused before the right one
 * signs in. The last adds a favourite under a fresh uid and expects it to be the only one listed.
 * Every request is a ParamsMap from ParamsFactory.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.net.bean.Result;
import com.elnoren.common.net.utils.ParamsMap;
import com.ui.menu1.bean.Collect;
import com.ui.menu1.bean.GoodsItem;
import com.ui.menu1.bean.GoodsTaobaoDetail;
import com.ui.user.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.server.ApiStubServer;

/** Each AccountApi family against the API stand-in, through RetrofitClient and its converters. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    @Before
    public void startServer() {
        // Runs before every test so the stub server is up before the first request is sent.
        ApiStubServer.shared();
    }

    /**
     * Builds the ranking query with type and pid_type 0 and the given page; the favourites list
     * below is paged with the same query.
     */
    private static ParamsMap goodsPage(int page) {
        ParamsMap params = ParamsFactory.create();
        params.put("type", 0);
        params.put("pid_type", 0);
        params.put("page", page);
        return params;
    }

    @Test
    public void goodsListPageAndItsDetail() {
        GoodsItem page = AccountApi.getApi().getRankingIndex(goodsPage(1)).blockingFirst();
        assertEquals(ApiStubServer.PAGE_SIZE, page.getList().size());
        GoodsItem.ListBean first = page.getList().get(0);

        ParamsMap params = ParamsFactory.create();
        params.put("itemid", first.getItemid());
        Result<GoodsTaobaoDetail> detail = AccountApi.getApi().getTaobaoGoodsDetail(params).blockingFirst();
        assertTrue(detail.isSuccess());
        assertEquals(first.getItemtitle(), detail.getData().getItemtitle());
        assertEquals(first.getItemendprice(), detail.getData().getItemendprice());
        assertEquals(first.getShoptype(), detail.getData().getShoptype());
    }

    @Test
    public void smsLoginRefusesAWrongCodeThenSignsInWithTheSentOne() {
        // Adds nanoTime modulo 10^8 to 13900000000, so a nanoTime ending in 12345678 gives
        // 13912345678 and each run signs in with a number of its own.
        String mobile = String.valueOf(13900000000L + System.nanoTime() % 100000000L);
        ParamsMap sms = ParamsFactory.create();
        sms.put("mobile", mobile);
        assertTrue(AccountApi.getApi().sendSms(sms).blockingFirst().isSuccess());
        // Reads the code the server generated for this mobile from the stub, since no real SMS
        // arrives.
        String code = ApiStubServer.lastSmsCode(mobile);

        // Appending a digit makes the code wrong whatever it was, so the server must answer with
        // its wrong-code message.
        Result<User> wrong = AccountApi.getApi().mobileLogin(login(mobile, code + "0")).blockingFirst();
        assertFalse(wrong.isSuccess());
        assertEquals("验证码错误", wrong.getMsg());

        Result<User> right = AccountApi.getApi().mobileLogin(login(mobile, code)).blockingFirst();
        assertTrue(right.isSuccess());
        assertEquals(mobile, right.getData().getMobile());
        assertFalse(right.getData().getUserId().isEmpty());
    }

    private static ParamsMap login(String mobile, String captcha) {
        ParamsMap map = ParamsFactory.create();
        map.put("mobile", mobile);
        map.put("captcha", captcha);
        map.put("platform", 1);
        // Derives openid from the mobile, so each sign-in carries an id of its own.
        map.put("openid", "wx" + mobile);
        return map;
    }

    @Test
    public void addedFavouriteIsListedForTheSignedInUser() {
        // Sets a uid unique to this run, so the favourites listed below can only be the one added
        // here.
        UserPrefs.getInstance().setUid("fav" + System.nanoTime());
        // Picks item 3 of page 2, so the favourite differs from the first test's item.
        GoodsItem.ListBean item = AccountApi.getApi().getRankingIndex(goodsPage(2)).blockingFirst().getList().get(3);

        ParamsMap add = ParamsFactory.create();
        add.put("itemid", item.getItemid());
        add.put("type", 0);
        add.put("pid_type", 0);
        Collect collect = AccountApi.getApi().addCollect(add).blockingFirst();
        // Status 1 marks the add as accepted.
        assertEquals(1, collect.getStatus());

        List<GoodsItem.ListBean> favourites = AccountApi.getApi().getCollectList(goodsPage(1)).blockingFirst();
        assertEquals(1, favourites.size());
        assertEquals(item.getItemid(), favourites.get(0).getItemid());
    }
}
