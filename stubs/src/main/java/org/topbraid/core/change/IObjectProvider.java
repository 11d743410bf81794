// Stand-in written for this project: replaces the outside library's lazy object provider interface.
package org.topbraid.core.change;

import com.hp.hpl.jena.rdf.model.RDFNode;

/**
 * Builds a new value when a change executes, not before.
 */
public interface IObjectProvider {

	RDFNode getObject() throws Exception;


	String getObjectText();
}
