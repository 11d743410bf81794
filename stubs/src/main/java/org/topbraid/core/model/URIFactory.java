// Stand-in written for this project: replaces the outside library's factory of new URIs.
package org.topbraid.core.model;

import com.hp.hpl.jena.rdf.model.Model;

public class URIFactory {

	private static final URIFactory singleton = new URIFactory();


	public static URIFactory get() {
		return singleton;
	}


	/**
	 * @return namespace + localName, followed by the first number that makes it unused in the model if it is used
	 */
	public String getUniqueURI(Model model, String namespace, String localName) {
		String uri = namespace + localName;
		for(int i = 1; model.containsResource(model.getResource(uri)); i++) {
			uri = namespace + localName + i;
		}
		return uri;
	}
}
