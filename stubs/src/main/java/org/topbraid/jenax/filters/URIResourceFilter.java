// Stand-in written for this project: replaces the outside library's URI resource filter.
package org.topbraid.jenax.filters;

import com.hp.hpl.jena.rdf.model.RDFNode;

public class URIResourceFilter implements IRDFNodeFilter {

	public boolean isSuitable(RDFNode node) {
		return node.isURIResource();
	}
}
