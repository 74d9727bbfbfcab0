/*
 * Holds a shared pool of three threads, so at most three tasks run on it at once and any further
 * ones wait.
 */
package com.android.bayinghui.async;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The pool that the media thumbnails load on.
 */
public class MediaAsync {

	public static final Executor THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(3);
}
