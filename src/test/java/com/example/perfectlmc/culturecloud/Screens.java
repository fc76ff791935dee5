/*
 * Turns what Robolectric's shadow activities only record into real navigation: next takes the last
 * recorded start and builds the named activity from its Intent, and returnResult replays a
 * finished screen's recorded result into its opener. Started screens are never launched by
 * themselves, so a test must call next for every screen it wants to work with, in the order they
 * were started.
 */
package com.example.perfectlmc.culturecloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

/**
 * Follows the app from screen to screen: opens the screen an activity started, with the Intent it
 * wrote, and hands a finished screen's result back to its opener.
 */
public final class Screens {

    private Screens() {
    }

    /** Opens the screen that the activity (or one of its fragments) started last. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the Intent it returns, so each recorded start is consumed
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the screen's views are in
        // place when the test reads them.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands the result the finished screen set back to the screen that opened it for a result. */
    public static void returnResult(Activity finished, Activity opener) {
        // The finished screen's own Intent is passed as the request, because receiveResult matches
        // it against the opener's recorded starts for a result to find the request code.
        shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }
}
