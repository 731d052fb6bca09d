/*
 * Hands out one ReentrantLock per key. The map's monitor is held only while the lock is looked up,
 * so waiting on one key never blocks the others.
 */
package com.torvero.yst.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 按key加锁
 */
public class KeyedLock<K> {
	private final Map<K, ReentrantLock> mLocks = new HashMap<K, ReentrantLock>();

	public void lock(K key) {
		ReentrantLock lock;
		synchronized (mLocks) {
			lock = mLocks.get(key);
			if (lock == null) {
				lock = new ReentrantLock();
				mLocks.put(key, lock);
			}
		}
		lock.lock();
	}

	public void unlock(K key) {
		ReentrantLock lock;
		synchronized (mLocks) {
			lock = mLocks.get(key);
		}
		// Unknown keys, and calls from a thread that does not hold the lock, are ignored instead
		// of throwing.
		if (lock != null && lock.isHeldByCurrentThread()) {
			lock.unlock();
		}
	}
}
