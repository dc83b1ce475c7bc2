/*
 * Builds a thread pool with two core threads and an unbounded queue. Because the queue never
 * fills, tasks beyond the first two wait in the queue rather than starting threads up to the
 * maximum of six.
 */
package com.cyderix.qctt.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 一种用于线程控制的工具类
 */

public class ThreadScheduler {

   public static ExecutorService newCachedThreadPool() {
      return new ThreadPoolExecutor(2, 6, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
   }
}
