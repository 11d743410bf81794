// Stand-in written for this project: replaces the outside library's chain of node filters.
package org.topbraid.jenax.filters;

import java.util.ArrayList;
import java.util.List;

import com.hp.hpl.jena.rdf.model.RDFNode;

/**
 * Accepts a node when all linked filters accept it, asked in order.
 */
public class LinkedFilter implements IRDFNodeFilter {

	private final List<IRDFNodeFilter> filters = new ArrayList<IRDFNodeFilter>();


	public LinkedFilter(IRDFNodeFilter first) {
		filters.add(first);
	}


	public LinkedFilter add(IRDFNodeFilter next) {
		filters.add(next);
		return this;
	}


	public boolean isSuitable(RDFNode node) {
		return filters.stream().allMatch(f -> f.isSuitable(node));
	}
}
