// Stand-in written for this project: replaces the outside library's OWL data range view.
package org.topbraid.owl.model;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.hp.hpl.jena.vocabulary.XSD;

/**
 * An owl:DataRange, or an rdfs:Datatype defined with owl:oneOf or owl:onDatatype.
 */
public class OWLDataRange {

	private final Resource resource;


	private OWLDataRange(Resource resource) {
		this.resource = resource;
	}


	public static boolean canAsOWLDataRange(Resource r) {
		return r != null && (r.hasProperty(RDF.type, OWL.DataRange) ||
				r.hasProperty(RDF.type, RDFS.Datatype) && (r.hasProperty(OWL.oneOf) || r.hasProperty(OWL2.onDatatype)));
	}


	public static OWLDataRange asOWLDataRange(Resource r) {
		return new OWLDataRange(r);
	}


	/**
	 * @return the XSD datatype reached over owl:onDatatype, or the datatype of the first owl:oneOf
	 *         literal (xsd:string for plain ones); null if unknown
	 */
	public Resource getSystemBaseDatatype() {
		Resource r = resource;
		for(int i = 0; r != null && i < 20; i++) {
			if(XSD.getURI().equals(r.getNameSpace())) {
				return r;
			}
			Statement oneOf = r.getProperty(OWL.oneOf);
			if(oneOf != null && oneOf.getObject().isResource() && oneOf.getResource().hasProperty(RDF.first)) {
				RDFNode first = oneOf.getResource().getProperty(RDF.first).getObject();
				if(first.isLiteral()) {
					String uri = first.asLiteral().getDatatypeURI();
					return r.getModel().getResource(uri == null ? XSD.xstring.getURI() : uri);
				}
			}
			r = r.getPropertyResourceValue(OWL2.onDatatype);
		}
		return null;
	}
}
