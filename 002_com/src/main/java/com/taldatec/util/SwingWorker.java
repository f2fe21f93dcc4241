package com.taldatec.util;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on its own thread, then finished() on the event dispatch thread.
 */
public abstract class SwingWorker {

	private Object value;
	private Thread thread;

	/** Computes the value; runs on the worker thread. */
	public abstract Object construct();

	/** Runs on the event dispatch thread after construct() has returned. */
	public void finished() {
	}

	/** @return the value that construct() returned */
	protected synchronized Object getValue() {
		return value;
	}

	private synchronized void setValue(Object x) {
		value = x;
	}

	public SwingWorker() {
		final Runnable doFinished = new Runnable() {
			public void run() {
				finished();
			}
		};
		// The thread is only built here; it runs when start() is called.
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					// The value is set under the lock so that getValue on the event dispatch
					// thread sees it.
					setValue(construct());
				} finally {
					synchronized (SwingWorker.this) {
						thread = null;
					}
				}
				// finished is queued only when construct returns normally. If construct throws, it
				// never runs.
				SwingUtilities.invokeLater(doFinished);
			}
		});
	}

	/** Starts the worker thread. */
	public void start() {
		Thread t = getThread();
		if (t != null) t.start();
	}

	/** Interrupts the worker thread. */
	public void interrupt() {
		Thread t = getThread();
		if (t != null) t.interrupt();
	}

	private synchronized Thread getThread() {
		return thread;
	}
}
