package com.galtatra.master.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs background jobs, such as saving a downloaded thumbnail, off the main thread.
 */
public final class AsyncExecutor {
    public static final AsyncExecutor INSTANCE = new AsyncExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public final Future<Unit> submit(Function0<Unit> job) {
        return executor.submit(job::invoke);
    }
}
