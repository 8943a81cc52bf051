package com.braranex.animesh.madhyamiksuggestionzero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braranex.animesh.madhyamiksuggestionzero.LeadPages.AccountManagement.GetGenderRegistration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** J1 for a new user, and the README's start command: prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void newUserIsSentToRegistration() {
        Activity splash = Robolectric.buildActivity(splash_screen.class).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GetGenderRegistration.class.getName(), next.getComponent().getClassName());

        Activity registration = Robolectric.buildActivity(GetGenderRegistration.class, next).setup().get();
        assertTrue(registration.findViewById(R.id.userFullName).isShown());
        assertTrue(registration.findViewById(R.id.createAccountButton).isShown());
        System.out.println("First screen (" + registration.getLocalClassName() + "):");
        printShown(registration.getWindow().getDecorView());
    }

    private static void printShown(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printShown(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
