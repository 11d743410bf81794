// Stand-in written for this project: replaces the outside library's property utilities.
package org.topbraid.core.model;

import java.util.Arrays;
import java.util.List;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

public class Properties {

	private static final List<Property> ANNOTATION_PROPERTIES = Arrays.asList(RDFS.label, RDFS.comment, RDFS.seeAlso, RDFS.isDefinedBy, OWL.versionInfo);


	/**
	 * @return true for a resource typed rdf:Property or a subclass of it
	 */
	public static boolean isProperty(RDFNode node) {
		return node instanceof Resource && Classes.hasType((Resource)node, Classes::isPropertyMetaClass);
	}


	public static boolean isDatatypeProperty(Resource r) {
		return r.hasProperty(RDF.type, OWL.DatatypeProperty);
	}


	public static boolean isDeFactoAnnotationProperty(Property p) {
		return ANNOTATION_PROPERTIES.contains(p) || p.hasProperty(RDF.type, OWL.AnnotationProperty);
	}
}
