/*
 * Feeds view links to AwakenActivity and checks where it sends the user. A link with a goods id
 * opens the detail screen for its shop type, carrying the id as the "id" extra. Any other link
 * opens the splash screen.
 */
package com.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ui.menu1.activity.GoodsJdDetailActivity;
import com.ui.menu1.activity.GoodsTaobaoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AwakenActivityTest {

    private static Intent open(String link) {
        // Creates the activity with an ACTION_VIEW intent for the link and requires it to finish
        // itself during creation. The method then returns the intent the activity started.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity awaken = Robolectric.buildActivity(AwakenActivity.class, view).create().get();
        assertTrue(awaken.isFinishing());
        // getNextStartedActivity removes the intent from the queue, so each call to open sees only
        // the launch that its own link caused.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aLinkWithAGoodsIdOpensThatGoodsPageOfItsShopElseTheSplash() {
        // shopType J maps to the JD detail screen and B to the Taobao one. In both cases the goods
        // id travels as a string.
        Intent jd = open("webtobusiness://goods?goodsId=10086&shopType=J");
        assertEquals(GoodsJdDetailActivity.class.getName(), jd.getComponent().getClassName());
        assertEquals("10086", jd.getStringExtra("id"));
        Intent taobao = open("webtobusiness://goods?goodsId=598&shopType=B");
        assertEquals(GoodsTaobaoDetailActivity.class.getName(), taobao.getComponent().getClassName());
        assertEquals("598", taobao.getStringExtra("id"));

        // With no goodsId the splash starts with the new-task, clear-top and clear-task flags all
        // set together.
        Intent splash = open("webtobusiness://home");
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
    }
}
