// Stand-in written for this project: replaces the outside library's object provider for a known node.
package org.topbraid.changelive;

import org.topbraid.core.change.AbstractObjectProvider;
import org.topbraid.core.labels.DisplayLabels;

import com.hp.hpl.jena.rdf.model.RDFNode;

/**
 * Provides a node that exists already.
 */
public class RDFNodeObjectProvider extends AbstractObjectProvider {

	private final RDFNode node;


	public RDFNodeObjectProvider(RDFNode node) {
		this.node = node;
	}


	@Override
	public RDFNode getObject() {
		return node;
	}


	@Override
	public String getObjectText() {
		return DisplayLabels.getLabel(node);
	}
}
