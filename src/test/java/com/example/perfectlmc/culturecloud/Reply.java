/*
 * Collects a service callback's outcome in public fields that a test reads once await has driven
 * the main looper, through Idle.until, until onFinished has run.
 */
package com.example.perfectlmc.culturecloud;

import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

/**
 * Catches what a service hands back to its caller.
 */
public class Reply<T> implements HttpNetUtils.HttpJsonRequest<T> {

    public T result;
    public boolean failed;
    public boolean finished;

    @Override
    public void onSuccess(T result) {
        this.result = result;
    }

    @Override
    public void onFailed() {
        failed = true;
    }

    @Override
    public void onFinished() {
        finished = true;
    }

    /** Waits on the main looper for the reply; fails if the request failed. */
    public T await() {
        // The wait is on finished, not on a result, so a request that calls onFailed and then
        // onFinished still ends the wait and the assertion below reports the failure.
        Idle.until(() -> finished);
        org.junit.Assert.assertFalse("request failed", failed);
        return result;
    }
}
