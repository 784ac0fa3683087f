package com.ui.menu4.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ArouterRouteCache;
import com.app.business.R;
import com.ui.menu1.Screens;
import com.d.AgreementUrls;
import com.elnoren.common.cache.UserPrefs;
import com.elnoren.common.config.AppConfig;
import com.elnoren.common.net.utils.ParamsMap;
import com.google.gson.reflect.TypeToken;
import com.ui.menu4.adapter.UserMenuAdapter;
import com.ui.menu4.bean.MenuResult;
import com.ui.menu4.bean.UserInfo;
import com.ui.user.activity.CollectListActivity;
import com.ui.user.activity.LastViewListActivity;
import com.ui.user.activity.LoginChoiceActivity;
import com.ui.user.activity.MessageListActivity;
import com.ui.user.activity.Rows;
import com.ui.user.activity.SettingActivity;
import com.utils.ClipboardUtils;
import com.utils.AccountApi;
import com.utils.ParamsFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.server.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class MainFragment4Test {

    @After
    public void close() {
        Screens.closeAll();
    }

    public static class Host extends AppCompatActivity {
        MainFragment4 fragment = MainFragment4.newInstance();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    public static class WebPage extends Activity {}

    @Before
    public void routes() {
        ApiStubServer.shared();
        ArouterRouteCache.route("/user/LoginChoiceActivity", LoginChoiceActivity.class);
        ArouterRouteCache.route("/user/CollectListActivity", CollectListActivity.class);
        ArouterRouteCache.route("/user/LastViewListActivity", LastViewListActivity.class);
        ArouterRouteCache.route("/main/CommonWebViewActivity", WebPage.class);
        ArouterRouteCache.route("/user/SettingActivity", SettingActivity.class);
        ArouterRouteCache.route("/user/MessageListActivity", MessageListActivity.class);
    }

    /** The tab once its menu (api/sys/menu) has loaded. */
    private static View open() {
        View root = Screens.open(Host.class, null).fragment.getView();
        RecyclerView list = root.findViewById(R.id.rvRecyclerView);
        Screens.until(() -> ((UserMenuAdapter) list.getAdapter()).getData().size() == 2);
        return root;
    }

    /** Taps item index of menu group and returns the screen it started. */
    private static Intent tapMenu(View root, int group, int index) {
        RecyclerView list = root.findViewById(R.id.rvRecyclerView);
        Rows.tap(list, 0);   // lays the list out (the header row does nothing)
        RecyclerView items = list.findViewHolderForAdapterPosition(1 + group).itemView.findViewById(R.id.rvRecyclerView);
        items.findViewHolderForAdapterPosition(index).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String signIn() {
        ParamsMap params = ParamsFactory.create();
        params.put("openid", "wx" + System.nanoTime());
        params.put("nickname", "小明" + System.nanoTime() % 1000);
        params.put("fromType", 1);
        String uid = AccountApi.getApi().quickLogin(params).blockingFirst().getData().getUserId();
        UserPrefs.getInstance().setUid(uid);
        return (String) params.get("nickname");
    }

    @Test
    public void loggedOutShowsTheLoginPromptAndMenuItemsAskToLogIn() {
        UserPrefs.getInstance().setUid("");
        View root = open();
        assertEquals("点击登录", ((TextView) root.findViewById(R.id.tvUserName)).getText().toString());
        List<MenuResult> cached = AppConfig.get("menuList", new TypeToken<List<MenuResult>>() {
        }.getType());
        assertEquals("我的工具", cached.get(0).getMenuName());

        assertEquals(LoginChoiceActivity.class.getName(), tapMenu(root, 0, 2).getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheUsersNameAndIncomeAndTheHeaderOpensItsPages() {
        String name = signIn();
        View root = open();
        TextView userName = root.findViewById(R.id.tvUserName);
        Screens.until(() -> name.equals(userName.getText().toString()));
        TextView cash = root.findViewById(R.id.tvCash);
        Screens.until(() -> "0.00".equals(cash.getText().toString()));
        assertEquals("0.00", ((TextView) root.findViewById(R.id.tvUpcomingAccount)).getText().toString());

        root.findViewById(R.id.cardViewIncome).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgreementUrls.cashOutUrl, started.getStringExtra("url"));
        assertTrue(started.getStringExtra("url").endsWith("userId=" + UserPrefs.getInstance().getUid()));

        root.findViewById(R.id.ivSetting).performClick();
        UserInfo info = (UserInfo) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("item");
        assertEquals(name, info.getNickname());
        root.findViewById(R.id.ivMessage).performClick();
        assertEquals(MessageListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.tvCopyCode).performClick();
        assertEquals(info.getInvitationCode(), ClipboardUtils.getText());
    }

    @Test
    public void menuItemsOpenTheirPages() {
        signIn();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        View root = open();

        assertEquals(OauthActivity.class.getName(), tapMenu(root, 0, 0).getComponent().getClassName());   // Taobao not authorised yet
        assertEquals("https://mos.m.taobao.com/activity_newer", tapMenu(root, 0, 1).getDataString());  // cart without the Taobao app
        assertEquals(CollectListActivity.class.getName(), tapMenu(root, 0, 2).getComponent().getClassName());
        assertEquals(LastViewListActivity.class.getName(), tapMenu(root, 0, 3).getComponent().getClassName());

        Intent[] share = {tapMenu(root, 1, 0)};   // after the share info (api/Sys/share) has loaded
        Screens.until(() -> share[0] != null || (share[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", share[0].getPackage());
        assertTrue(share[0].getStringExtra(Intent.EXTRA_TEXT).contains("/h5/download"));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapMenu(root, 1, 1);
        assertEquals("您的手机还没有安装任何应用市场", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        assertTrue(tapMenu(root, 1, 2).getComponent().getClassName().endsWith("FeedbackActivity"));
        assertTrue(tapMenu(root, 1, 3).getStringExtra("url").endsWith("/h5/tutorial"));
    }
}
