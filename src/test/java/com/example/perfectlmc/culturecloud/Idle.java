/*
 * Drives Robolectric's paused main looper from test code while the app's Volley requests travel
 * over real sockets on background threads, so their replies only reach the app when an idle pass
 * runs the messages they post. until polls a condition between idle passes and sleeps briefly in
 * real time. settle builds on until by also reading, through reflection, how many requests are
 * current in the queue held in HttpNetUtils' static mRequestQueue field. dropRequestQueue clears
 * that same field between tests.
 */
package com.example.perfectlmc.culturecloud;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper while replies come back over real HTTP from the server stand-in.
 */
public final class Idle {

    /**
     * Budget in real wall-clock milliseconds, because replies come from a real server and looper
     * time (which idleFor advances) does not measure how long they take.
     */
    private static final long LIMIT_MS = 15000;

    private Idle() {
    }

    /** Idles the main looper until the condition holds; fails after the time limit. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + LIMIT_MS;
        while (true) {
            // Runs everything already posted, including delivered replies, before the check, so
            // the condition sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that holds on the last pass still
            // passes; fail throws, which is what ends the loop on timeout.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting on the main looper");
            }
            // Sleeping in real time gives the network threads a chance to answer; without it the
            // loop would spin on the CPU.
            sleep();
        }
    }

    /**
     * Idles the main looper until every request the app queued has been answered and handed to its
     * caller (and the requests those callers queued in turn), and the looper has nothing left to run.
     */
    public static void settle() {
        // Both parts are needed: a delivered reply may post more looper work, and that work may
        // queue new requests, so the loop ends only when neither remains.
        until(() -> requestsInFlight() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Drops the app's request queue, so that each test starts with a queue of its own (the app
     * makes a new one on its next request).
     */
    static void dropRequestQueue() throws ReflectiveOperationException {
        RequestQueue queue = (RequestQueue) queueField().get(null);
        if (queue != null) {
            // The old queue's dispatcher threads are stopped before the field is cleared, so they
            // cannot deliver into the next test.
            queue.stop();
            queueField().set(null, null);
        }
    }

    /** Requests queued and not yet finished: Volley finishes one after handing its reply over. */
    private static int requestsInFlight() {
        try {
            RequestQueue queue = (RequestQueue) queueField().get(null);
            if (queue == null) {
                return 0;
            }
            // Volley's private current-request set is read by name; if the field is absent the
            // NoSuchFieldException becomes the IllegalStateException below.
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue);
            // Volley's threads add to and remove from this set while holding its own lock, so the
            // size is read under the same lock.
            synchronized (requests) {
                return requests.size();
            }
        } catch (ReflectiveOperationException e) {
            // Rethrown unchecked so the method can be called inside the BooleanSupplier lambda in
            // settle.
            throw new IllegalStateException(e);
        }
    }

    private static Field queueField() throws NoSuchFieldException {
        Field field = HttpNetUtils.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        return field;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it; the polling loop keeps going.
            Thread.currentThread().interrupt();
        }
    }
}
