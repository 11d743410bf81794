// Stand-in written for this project: replaces the outside library's provider of parsed class expressions.
package org.topbraid.change;

import com.hp.hpl.jena.rdf.model.RDFNode;

import org.topbraid.core.change.IObjectProvider;
import org.topbraid.core.rdf.RDFModel;
import org.topbraid.owl.man.parser.ManchesterSyntaxParser;

/**
 * Parses the text as a class expression when the change executes: a named class or a new blank
 * class expression.
 */
public class ClassObjectProvider implements IObjectProvider {

	private final RDFModel model;

	private final String text;


	public ClassObjectProvider(RDFModel model, String text) {
		this.model = model;
		this.text = text;
	}


	public RDFNode getObject() throws Exception {
		return ManchesterSyntaxParser.parseClass(model, text);
	}


	public String getObjectText() {
		return text;
	}
}
