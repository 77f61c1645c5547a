/*
 * Contract for disk-IO execution, main-thread posting and main-thread detection.
 */
package com.zenlenia.eidphotoframe.executor;

public abstract class TaskExecutor {
    public abstract void executeOnDiskIO(Runnable runnable);
    public abstract boolean isMainThread();
    public abstract void postToMainThread(Runnable runnable);

}
