// Stand-in written for this project: replaces the outside library's URI utilities.
package org.topbraid.javax.util;

import java.net.URI;
import java.net.URISyntaxException;

public class URIs {

	/**
	 * @return the URI, or null for null, invalid or relative strings
	 */
	public static URI create(String uri) {
		try {
			URI result = uri == null ? null : new URI(uri);
			return result != null && result.isAbsolute() ? result : null;
		}
		catch(URISyntaxException ex) {
			return null;
		}
	}
}
