// Stand-in written for this project: replaces the outside library's property path interface.
package org.topbraid.core.paths;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * The values reached from a root resource.
 */
public interface IPropertyPath {

	Resource getRoot();


	/**
	 * @return the expected type of the values, or null
	 */
	Resource getRange();


	boolean hasValue(RDFNode node);
}
