// Stand-in written for this project: replaces the outside library's registry of loaded graphs.
package org.topbraid.core.rdf;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import com.hp.hpl.jena.graph.Graph;

/**
 * Maps each loaded graph to its base URI, and each base URI to where the graph is stored.
 */
public class GraphRegistry {

	private final Map<Graph, URI> baseURIs = new HashMap<Graph, URI>();

	private final Map<URI, Object> sources = new HashMap<URI, Object>();


	public void register(Graph graph, URI baseURI, Object source) {
		baseURIs.put(graph, baseURI);
		sources.put(baseURI, source);
	}


	public URI getBaseURI(Graph graph) {
		return baseURIs.get(graph);
	}


	public Object getSource(URI baseURI) {
		return sources.get(baseURI);
	}
}
