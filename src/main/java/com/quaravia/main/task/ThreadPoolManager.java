/*
 * Provides one shared manager, created on the first getInstance call and returned unchanged on
 * each later call. Building it sets up a ThreadPoolExecutor with core and maximum size both equal
 * to the processor count, fed by an unbounded LinkedBlockingQueue, with a 60-second keep-alive.
 */
package com.quaravia.main.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager
{
    /**
     * Sampled once when the class loads, so a later change in available processors does not resize
     * the pool.
     */
    public static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private static final int KEEP_ALIVE_TIME = 60;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    private static ThreadPoolManager sInstance;

    private ThreadPoolManager()
    {
        // A queue of Runnables
        BlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingQueue<>();

        // Creates a fixed-size thread pool; the instance is not kept
        new ThreadPoolExecutor(
                NUMBER_OF_CORES,       // Initial pool size
                NUMBER_OF_CORES,       // Max pool size
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                mDecodeWorkQueue);
    }

    public static ThreadPoolManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new ThreadPoolManager();
        }
        return sInstance;
    }
}
