// Stand-in written for this project: replaces the outside library's forms vocabulary.
package org.topbraid.forms.model;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

/**
 * Forms: <code>ex:PersonForm a dv:Form ; dv:formOf ex:Person ;
 * dv:objectWidget [ dv:predicate ex:name ; dv:label "Full name" ] .</code> (dv:subjectWidget
 * likewise, for inverse values).
 */
public class FORMS {

	public static final String NS = "http://draberel.org/vocab#";

	public static final Resource Form = ResourceFactory.createResource(NS + "Form");

	public static final Property formOf = ResourceFactory.createProperty(NS + "formOf");

	public static final Property objectWidget = ResourceFactory.createProperty(NS + "objectWidget");

	public static final Property subjectWidget = ResourceFactory.createProperty(NS + "subjectWidget");

	public static final Property predicate = ResourceFactory.createProperty(NS + "predicate");

	public static final Property label = ResourceFactory.createProperty(NS + "label");
}
