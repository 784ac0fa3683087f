/*
 * Opens the web screen in a mode that shows a "明细" title button. Tapping that button must start
 * another web screen for the detail URL held in AgreementUrls. Destroying the screen, with no main
 * screen ever started in the test, must open the splash.
 */
package com.ui.main.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.app.business.R;
import com.app.constants.AppConstants;
import com.d.AgreementUrls;
import com.ui.main.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Test
    public void theCashOutPagesDetailButtonOpensTheDetailPageAndClosingWithoutTheMainScreenOpensTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // This static field is set before the activity is built, so the button uses this address.
        AgreementUrls.cashOutDetailUrl = "http://127.0.0.1/h5/cash-out/detail";
        // The open-type extra uses the key itself as its value. With this extra the screen shows
        // the detail button.
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1/h5/cash-out")
                .putExtra(AppConstants.RouteKeys.webViewOpenTypeKey, AppConstants.RouteKeys.webViewOpenTypeKey);
        ActivityController<CommonWebViewActivity> controller = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup();
        TextView detail = controller.get().findViewById(R.id.tvRight);
        assertEquals("明细", detail.getText().toString());

        detail.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/cash-out/detail", page.getStringExtra("url"));

        // Tearing down the only screen in the test starts SplashActivity.
        controller.pause().stop().destroy();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
