// Stand-in written for this project: replaces the outside library's resource utilities.
package org.topbraid.core.model;

import java.util.Iterator;
import java.util.List;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;

public class Resources {

	/**
	 * @return true if the resource occurs in its model
	 */
	public static boolean exists(Resource r) {
		return r.getModel().containsResource(r);
	}


	/**
	 * @return the most specific rdf:type; for untyped class expressions owl:Restriction or
	 *         owl:Class, for list nodes rdf:List; else null
	 */
	public static Resource getPrimaryType(Resource r) {
		List<RDFNode> types = r.getModel().listObjectsOfProperty(r, RDF.type).toList();
		types.removeIf(t -> !t.isResource());
		for(RDFNode t : types) {
			if(types.stream().noneMatch(u -> !u.equals(t) && Classes.hasSuperClass(u.asResource(), t.asResource()))) {
				return t.asResource();
			}
		}
		if(!types.isEmpty()) {
			return types.get(0).asResource();
		}
		Resource type = null;
		if(r.hasProperty(OWL.onProperty)) {
			type = OWL.Restriction;
		}
		else if(r.hasProperty(OWL.unionOf) || r.hasProperty(OWL.intersectionOf) || r.hasProperty(OWL.complementOf) || r.hasProperty(OWL.oneOf)) {
			type = OWL.Class;
		}
		else if(RDF.nil.equals(r) || r.hasProperty(RDF.first)) {
			type = RDF.List;
		}
		return type == null ? null : type.inModel(r.getModel());
	}


	/**
	 * @return the lexical form of the first literal value, or null
	 */
	public static String getStringProperty(Resource r, Property predicate) {
		for(Statement s : r.listProperties(predicate).toList()) {
			if(s.getObject().isLiteral()) {
				return s.getLiteral().getLexicalForm();
			}
		}
		return null;
	}


	public static Iterator<RDFNode> listTypes(Resource r) {
		return r.getModel().listObjectsOfProperty(r, RDF.type);
	}
}
