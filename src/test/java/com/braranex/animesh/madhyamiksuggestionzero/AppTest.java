package com.braranex.animesh.madhyamiksuggestionzero;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement.EnterCodePage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Each test starts with empty servers and closes the screens it opened, so that their pollers
 * (update check, answer counter, page retry) stop with it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startWithEmptyServers() {
        TestSupport.resetServers();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T open(Class<T> activityClass) {
        return open(activityClass, null);
    }

    protected <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * The screen's EnterCodePage counts down, its "No code yet" link is tapped, and the user is
     * back on the screen.
     */
    protected void noCodeYetBackTo(Activity page) {
        EnterCodePage enterCode = open(EnterCodePage.class, TestSupport.next(page, EnterCodePage.class));
        ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
        TestSupport.click(enterCode, R.id.alerterLayout);
        assertTrue(enterCode.isFinishing());
        for (ActivityController<?> controller : opened) {
            if (controller.get() == page) {
                controller.pause().stop().restart().start().resume();
            }
        }
    }
}
