// Stand-in written for this project: replaces the outside library's static access to the session and graphs.
package org.topbraid.core;

import org.topbraid.core.rdf.GraphRegistry;
import org.topbraid.core.session.ISession;

public class TB {

	private static ISession session;

	private static final GraphRegistry graphRegistry = new GraphRegistry();


	public static ISession getSession() {
		return session;
	}


	public static void setSession(ISession value) {
		session = value;
	}


	public static GraphRegistry getGraphRegistry() {
		return graphRegistry;
	}
}
