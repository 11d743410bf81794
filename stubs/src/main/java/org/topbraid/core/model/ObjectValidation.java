// Stand-in written for this project: replaces the outside library's value validation against a range.
package org.topbraid.core.model;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDFS;

import org.topbraid.owl.model.OWLDataRange;

public class ObjectValidation {

	/**
	 * @return true if range is null, or node is a literal and range a datatype (or rdfs:Literal),
	 *         or node is a resource and range a class
	 */
	public static boolean isValid(RDFNode node, Resource range) {
		return range == null || node.isLiteral() == (RDFS.Literal.equals(range) || Datatypes.isDatatype(range) || OWLDataRange.canAsOWLDataRange(range));
	}
}
