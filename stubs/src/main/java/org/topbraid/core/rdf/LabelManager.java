// Stand-in written for this project: replaces the outside library's label manager (label or qname to resource).
package org.topbraid.core.rdf;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDFS;

/**
 * Resolves the text that DisplayLabels gives a resource (its rdfs:label, else its qname, else its
 * URI) back to that resource.
 */
public class LabelManager {

	/**
	 * @return the model's resource with that label, qname or URI, or null if the model has none
	 */
	public Resource getResource(Model model, String text) {
		StmtIterator it = model.listStatements(null, RDFS.label, (RDFNode)null);
		try {
			while(it.hasNext()) {
				Statement s = it.next();
				if(s.getSubject().isURIResource() && s.getObject().isLiteral() &&
						text.equals(s.getLiteral().getLexicalForm())) {
					return s.getSubject();
				}
			}
		}
		finally {
			it.close();
		}
		String uri = model.expandPrefix(text);
		if(uri.equals(text) && text.indexOf(':') < 0) {
			return null;
		}
		Resource resource = model.getResource(uri);
		return model.containsResource(resource) ? resource : null;
	}
}
