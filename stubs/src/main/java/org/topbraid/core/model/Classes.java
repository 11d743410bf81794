// Stand-in written for this project: replaces the outside library's class utilities.
package org.topbraid.core.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import com.hp.hpl.jena.ontology.EnumeratedClass;
import com.hp.hpl.jena.rdf.model.RDFList;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.NullIterator;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

/**
 * Class hierarchy (rdfs:subClassOf, as asserted) and the built-in metaclasses of RDFS and OWL.
 */
public class Classes {

	private static final List<Resource> META_CLASSES = Arrays.asList(RDFS.Class, OWL.Class, OWL.Restriction, RDFS.Datatype, OWL.DeprecatedClass);


	/**
	 * @return the transitive rdfs:subClassOf values of cls, nearest first
	 */
	public static List<Resource> getSuperClasses(Resource cls) {
		List<Resource> result = new ArrayList<Resource>();
		for(int i = 0; cls != null; cls = i < result.size() ? result.get(i++) : null) {
			for(Statement s : cls.listProperties(RDFS.subClassOf).toList()) {
				if(s.getObject().isResource() && !result.contains(s.getObject())) {
					result.add(s.getResource());
				}
			}
		}
		return result;
	}


	static boolean isOrHasSuperClass(Resource cls, Predicate<Resource> test) {
		return cls != null && (test.test(cls) || getSuperClasses(cls).stream().anyMatch(test));
	}


	static boolean hasType(Resource r, Predicate<Resource> test) {
		return r.listProperties(RDF.type).toList().stream().anyMatch(s -> s.getObject().isResource() && test.test(s.getResource()));
	}


	public static boolean hasSuperClass(Resource cls, Resource superClass) {
		return getSuperClasses(cls).contains(superClass);
	}


	public static boolean isMetaClass(Resource r) {
		return isOrHasSuperClass(r, META_CLASSES::contains);
	}


	/**
	 * @return true for rdf:Property and the OWL property metaclasses (owl:ObjectProperty...) and their subclasses
	 */
	public static boolean isPropertyMetaClass(Resource r) {
		return isOrHasSuperClass(r, c -> RDF.Property.equals(c) ||
				c.isURIResource() && c.getURI().startsWith(OWL.NS) && c.getLocalName().matches("[A-Z]\\w*Property"));
	}


	public static boolean isClass(Resource r) {
		return hasType(r, Classes::isMetaClass);
	}


	public static boolean isEnumeratedClass(Resource r) {
		return getEnumeratedClass(r) != null;
	}


	/**
	 * @return r or an owl:equivalentClass of r that is an enumerated class (owl:oneOf) in its OntModel, else null
	 */
	public static Resource getEnumeratedClass(Resource r) {
		if(r.canAs(EnumeratedClass.class)) {
			return r;
		}
		for(Statement s : r.listProperties(OWL.equivalentClass).toList()) {
			if(s.getObject().canAs(EnumeratedClass.class)) {
				return s.getResource();
			}
		}
		return null;
	}


	/**
	 * @return the members of the rdf:List that is the value of listProperty on cls
	 */
	public static ExtendedIterator<RDFNode> listOperands(Resource cls, Property listProperty) {
		Statement s = cls.getProperty(listProperty);
		if(s == null || !s.getObject().isResource()) {
			return NullIterator.instance();
		}
		return s.getResource().as(RDFList.class).iterator();
	}
}
