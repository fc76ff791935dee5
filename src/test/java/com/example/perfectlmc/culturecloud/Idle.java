package com.example.perfectlmc.culturecloud;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.perfectlmc.culturecloud.stubserver.StubServer;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper while replies come back over real HTTP from the server stand-in.
 */
public final class Idle {

    private static final long LIMIT_MS = 15000;
    private static final long QUIET_MS = 300;

    private Idle() {
    }

    /** Idles the main looper until the condition holds; fails after the time limit. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + LIMIT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting on the main looper");
            }
            sleep();
        }
    }

    /**
     * Idles the main looper until the server has been quiet for QUIET_MS (at least QUIET_MS from
     * now, so that a request just queued has reached it) and the looper has nothing left to run.
     */
    public static void settle(StubServer server) {
        long start = System.currentTimeMillis();
        long end = start + LIMIT_MS;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        } while ((System.currentTimeMillis() - start < QUIET_MS || server.isBusy(QUIET_MS)
                || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
