package com.braranex.animesh.madhyamiksuggestionzero;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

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

    /** The user comes back to this screen when the one it opened finishes. */
    protected void comeBackTo(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().start().resume();
            }
        }
    }
}
