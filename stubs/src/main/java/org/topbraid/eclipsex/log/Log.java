// Stand-in written for this project: replaces the outside library's plug-in log (writes to stderr).
package org.topbraid.eclipsex.log;

public class Log {

	public static void logError(String pluginId, String message, Throwable t) {
		log("ERROR", pluginId, message, t);
	}


	public static void logWarning(String pluginId, String message, Throwable t) {
		log("WARNING", pluginId, message, t);
	}


	private static void log(String level, String pluginId, String message, Throwable t) {
		System.err.println(level + " [" + pluginId + "] " + message);
		if(t != null) {
			t.printStackTrace();
		}
	}
}
