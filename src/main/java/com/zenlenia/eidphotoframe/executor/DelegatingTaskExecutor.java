/*
 * Lazily creates one shared executor that forwards disk-IO work, main-thread checks and
 * main-thread posting to a TaskExecutor delegate. The private constructor sets that delegate to a
 * DefaultTaskExecutor.
 */
package com.zenlenia.eidphotoframe.executor;

import java.util.concurrent.Executor;

public class DelegatingTaskExecutor extends TaskExecutor {
     private TaskExecutor defaultDelegate;
     /**
      * Only this field is read by the forwarding methods; at construction it is the same object as
      * defaultDelegate.
      */
     private TaskExecutor delegate;


    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile DelegatingTaskExecutor instance;

    // Main-thread and IO executors; created but not kept
    static {
        new Executor() {
            @Override
            public void execute(Runnable command) {
                getInstance().postToMainThread(command);
            }
        };
        new Executor() {
            @Override
            public void execute(Runnable command) {
                getInstance().executeOnDiskIO(command);
            }
        };
    }

    public static DelegatingTaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (DelegatingTaskExecutor.class) {
            // Re-checked under the lock so two threads that both saw null still create only one
            // instance.
            if (instance == null) {
                instance = new DelegatingTaskExecutor();
            }
        }

        return instance;
    }

    private DelegatingTaskExecutor() {
        defaultDelegate = new DefaultTaskExecutor();
        delegate = defaultDelegate;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }
}
