// Stand-in written for this project: replaces the outside library's icons of RDF nodes.
package org.topbraid.core.images;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.OWL;

import org.topbraid.core.model.Classes;
import org.topbraid.core.model.Datatypes;
import org.topbraid.core.model.Resources;

/**
 * Icon names in plug-in org.draberel.ui: "XSD" + local name for datatypes, "OWL" + local name for
 * OWL metaclasses (else "OWLClass"), "RDFProperty", "RDFIndividual".
 */
public class Images {

	private static final String PLUGIN_ID = "org.draberel.ui";

	public static final ImageMetadata RDF_INDIVIDUAL = new ImageMetadata(PLUGIN_ID, "RDFIndividual");

	public static final ImageMetadata ADD_RDF_INDIVIDUAL = new ImageMetadata(PLUGIN_ID, "AddRDFIndividual");

	public static final ImageMetadata OWL_MAX_CARDINALITY = new ImageMetadata(PLUGIN_ID, "OWLMaxCardinality");


	/**
	 * @return the datatype icon of a literal, the instance icon of a resource's primary type
	 */
	public static ImageMetadata getImage(RDFNode value) {
		if(value.isLiteral()) {
			String uri = value.as(Literal.class).getDatatypeURI();
			return new ImageMetadata(PLUGIN_ID, "XSD" + (uri == null ? "string" : localName(uri)));
		}
		return getInstanceImage(Resources.getPrimaryType(value.as(Resource.class)));
	}


	/**
	 * @return the icon of instances of type; never null
	 */
	public static ImageMetadata getInstanceImage(Resource type) {
		if(Classes.isPropertyMetaClass(type)) {
			return new ImageMetadata(PLUGIN_ID, "RDFProperty");
		}
		else if(Classes.isMetaClass(type)) {
			return new ImageMetadata(PLUGIN_ID, type.getURI() != null && type.getURI().startsWith(OWL.NS) ? "OWL" + type.getLocalName() : "OWLClass");
		}
		else if(type != null && type.isURIResource() && Datatypes.isDatatype(type)) {
			return new ImageMetadata(PLUGIN_ID, "XSD" + localName(type.getURI()));
		}
		return RDF_INDIVIDUAL;
	}


	private static String localName(String uri) {
		return uri.substring(Math.max(uri.lastIndexOf('#'), uri.lastIndexOf('/')) + 1);
	}
}
