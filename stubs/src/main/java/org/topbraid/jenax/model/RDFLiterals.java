// Stand-in written for this project: replaces the outside library's literal factory.
package org.topbraid.jenax.model;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

public class RDFLiterals {

	/**
	 * @return an xsd:integer literal, in no model
	 */
	public static Literal createInteger(int value) {
		return ResourceFactory.createTypedLiteral(String.valueOf(value), XSDDatatype.XSDinteger);
	}
}
