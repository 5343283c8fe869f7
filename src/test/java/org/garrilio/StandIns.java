package org.garrilio;

/**
 * Starts the stand-in partners of stubs/ once for the tests, on the port that the
 * integration definitions name.
 */
public final class StandIns {
	private static boolean started;

	public static synchronized void start() throws Exception {
		if (!started) {
			// Port 8090 can be bound only once per JVM, so only the first call starts the
			// partners.
			Class.forName("Partners").getMethod("main", String[].class).invoke(null, (Object) new String[] {"8090"});
			started = true;
		}
	}
}
