// Stand-in written for this project: replaces the outside library's datatype utilities.
package org.topbraid.core.model;

import java.util.Arrays;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.hp.hpl.jena.vocabulary.XSD;

public class Datatypes {

	/**
	 * @return true for XSD datatypes, rdf:XMLLiteral, rdfs:Literal (as in OWL 2) and instances of rdfs:Datatype; false for null
	 */
	public static boolean isDatatype(Resource r) {
		return r != null && (XSD.getURI().equals(r.getNameSpace()) || RDF.xmlLiteral.equals(r) || RDFS.Literal.equals(r) || r.hasProperty(RDF.type, RDFS.Datatype));
	}


	public static boolean isDateOrTimeDatatype(String uri) {
		return Arrays.asList(XSD.date.getURI(), XSD.time.getURI(), XSD.dateTime.getURI()).contains(uri);
	}
}
