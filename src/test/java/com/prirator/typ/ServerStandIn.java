package com.prirator.typ;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirator.common.listener.DisposeDataListener;
import com.prirator.server.TypServer;
import com.sun.net.httpserver.HttpServer;

import java.net.BindException;
import java.net.URI;

/**
 * Starts the server stand-in once per test JVM on the port of typ.host (set by the pom), and
 * waits for server answers on the main looper.
 */
public class ServerStandIn {
	private static HttpServer server = null;

	private static boolean started = false;

	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			server = TypServer.start(URI.create(System.getProperty("typ.host")).getPort());
		} catch (BindException e) {
			// already serving in this JVM (another sandbox's copy of this class started it)
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		started = true;
	}

	/** Stops the stand-in, to see the app meet a server that is down; start() brings it back. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			started = false;
		}
	}

	/** A listener that keeps the answer; await() idles the main looper until it comes. */
	public static class Answer implements DisposeDataListener {
		public Object success;
		public Object failure;
		private boolean done;

		@Override
		public void onSuccess(Object responseObj) {
			success = responseObj;
			done = true;
		}

		@Override
		public void onFailure(Object reasonObj) {
			failure = reasonObj;
			done = true;
		}

		public Answer await() {
			waitFor(() -> done);
			return this;
		}
	}

	public interface Condition {
		boolean met();
	}

	/** Runs the main looper until the condition holds, 20 s at most. */
	public static void waitFor(Condition condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.met() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		if (!condition.met()) {
			throw new AssertionError("timed out");
		}
	}
}
