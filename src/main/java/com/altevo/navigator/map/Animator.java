/*
 * Runs one background thread that, every intervalMs milliseconds, calls onTick on each registered
 * listener with a flag that flips between false and true on each tick. Registration and the tick
 * loop share one lock, so a listener is never added while the list is being walked.
 */
package com.altevo.navigator.map;

import com.altevo.utils.log.LogCore;

import java.util.Vector;

public class Animator {

	public interface AnimatorListener {
		void onTick(boolean even);
	}

	public static Animator instance;
	
	public final Vector listeners;
	public final Object lock;
	public final Timer timer;
	
	/**
	 * Read before each sleep, so a change takes effect from the next tick.
	 */
	public int intervalMs = 1000;
	

	private Animator() {
		lock = new Object();
		listeners = new Vector();
		
		timer = new Timer(); 
		timer.start();
	}
	
	public static Animator getInstance() {
		if (instance == null)
			instance = new Animator();

		return instance;
	}
	
	public final void addListener(AnimatorListener listener) {
		synchronized(lock) {
			// Duplicates are ignored, so a listener added twice still gets one call per tick.
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	public class Timer extends Thread {
		public volatile boolean stopRequested = false;
		
		public Timer()
		{
			super();
			setName("MF Animator Timer");
		}
		
		
		@Override
		public final void run() {
			LogCore.defaultLogger.info("Animator thread starting");
			boolean even = false;

			while (!stopRequested) {
				try {
					// An interrupted sleep is only printed; the tick still runs.
					Thread.sleep(intervalMs);
				} catch (Exception e) {
					e.printStackTrace();
				}

                synchronized (lock) {
                    AnimatorListener listener;

                    for (Object o : listeners) {
                        listener = (AnimatorListener) o;
                        listener.onTick(even);
                    }

                    // next tick gets the other half
                    even = !even;
				}
			}

			LogCore.defaultLogger.info("Animator thread finished");
		}
	}
	
	/**
	 * Only sets the flag; the thread finishes its current sleep and tick first, so listeners may
	 * get one more call.
	 */
	public final void stopTimer() {
		if (timer != null)
			timer.stopRequested = true;
	}

}
