// Stand-in written for this project: replaces the outside library's working model (an OntModel over the base
// graph and the imported graphs).
package org.topbraid.core.rdf;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.impl.OntModelImpl;
import com.hp.hpl.jena.rdf.model.ModelFactory;

/**
 * An OWL model whose union graph holds the base graph (the edited file, the only one written to)
 * and read-only imported graphs.
 */
public class RDFModel extends OntModelImpl {

	private final LabelManager labelManager = new LabelManager();


	public RDFModel(Graph baseGraph, Graph... importedGraphs) {
		super(createSpec(), ModelFactory.createModelForGraph(baseGraph));
		for(Graph imported : importedGraphs) {
			addSubModel(ModelFactory.createModelForGraph(imported));
		}
	}


	private static OntModelSpec createSpec() {
		OntModelSpec spec = new OntModelSpec(OntModelSpec.OWL_MEM);
		OntDocumentManager documentManager = new OntDocumentManager();
		documentManager.setProcessImports(false);
		spec.setDocumentManager(documentManager);
		return spec;
	}


	public LabelManager getLabelManager() {
		return labelManager;
	}
}
