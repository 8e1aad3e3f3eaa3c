/*
 * Executor that starts a new thread for every submitted task.
 */
package com.artifex.mupdfdemo;

import java.util.concurrent.Executor;

class NewThreadPerTaskExecutor implements Executor {
	public void execute(Runnable r) {
		(new Thread(r)).start();
	}
}
