// Stand-in written for this project: replaces the outside library's node filter interface.
package org.topbraid.jenax.filters;

import com.hp.hpl.jena.rdf.model.RDFNode;

public interface IRDFNodeFilter {

	boolean isSuitable(RDFNode node);
}
