package scratch;

import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import com.elnoren.common.config.AppConfig;
import com.ui.main.activity.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TimingCheck {
    @Test public void a() throws Exception {
        stub.server.ApiStubServer.shared();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        long t = System.nanoTime();
        Thread main = Thread.currentThread();
        Thread sampler = new Thread(() -> { try { while (true) { Thread.sleep(700); StackTraceElement[] st = main.getStackTrace(); StringBuilder b = new StringBuilder("SAMPLE"); int n=0; for (StackTraceElement e : st) { String c = e.getClassName(); if (c.startsWith("org.robolectric") || c.startsWith("java.") || c.startsWith("jdk.") || c.startsWith("sun.") || e.getMethodName().contains("$$robo$$")) continue; b.append(" | ").append(c).append('.').append(e.getMethodName()); if (++n > 6) break; } System.err.println(b); } } catch (InterruptedException e) {} });
        sampler.setDaemon(true); sampler.start();
        Robolectric.buildActivity(SplashActivity.class).setup().get();
        sampler.interrupt(); System.err.println("TIMING setup " + (System.nanoTime() - t) / 1000000);
        boolean pid = false;
        for (int i = 0; i < 3000; i++) {
            Thread.sleep(10); ShadowLooper.idleMainLooper();
            if (!pid && !AppConfig.getString("pid").isEmpty()) { pid = true; System.err.println("TIMING pid " + (System.nanoTime() - t) / 1000000); }
            if (!AppConfig.getString("menuNormalIcon").isEmpty()) { System.err.println("TIMING icon " + (System.nanoTime() - t) / 1000000); break; }
        }
    }
}
