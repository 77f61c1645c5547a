package com.zenlenia.eidphotoframe.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs disk IO work on a small thread pool and posts to the main looper.
 */
public class DefaultTaskExecutor extends TaskExecutor {
    /**
     * At most two disk tasks run at once; later ones wait in the pool's queue.
     */
    private final ExecutorService diskIO = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        diskIO.execute(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs later and never inline.
        mainHandler.post(runnable);
    }
}
