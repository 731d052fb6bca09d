/*
 * start schedules exec on a daemon Timer thread, first after one period and then every period.
 * seconds * 1000L avoids int overflow, and each call to start adds another timer.
 */
package com.torvero.yst.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 每隔seconds秒执行一次exec()
 */
public abstract class TimeUtil {
	private final int seconds;

	public TimeUtil(int seconds) {
		this.seconds = seconds;
	}

	public abstract void exec();

	public void start() {
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				exec();
			}
		}, seconds * 1000L, seconds * 1000L);
	}
}
