// Stand-in written for this project: replaces the outside library's provider of datatypes named by text.
package org.topbraid.change;

import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import org.topbraid.core.change.IObjectProvider;
import org.topbraid.core.rdf.RDFModel;
import org.topbraid.owl.man.parser.ManchesterSyntaxParser;

/**
 * The datatype named by the text (qname such as xsd:int, URI or {@code <uri>}); other text throws.
 */
public class DatatypeObjectProvider implements IObjectProvider {

	private final RDFModel model;

	private final String text;


	public DatatypeObjectProvider(RDFModel model, String text) {
		this.model = model;
		this.text = text;
	}


	public RDFNode getObject() throws Exception {
		Resource type = ManchesterSyntaxParser.resolve(model, text.trim());
		if(type == null || !(RDFS.Literal.equals(type) || type.hasProperty(RDF.type, RDFS.Datatype) ||
				TypeMapper.getInstance().getTypeByName(type.getURI()) != null)) {
			throw new Exception("Unknown datatype: " + text);
		}
		return type;
	}


	public String getObjectText() {
		return text;
	}
}
