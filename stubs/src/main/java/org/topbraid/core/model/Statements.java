// Stand-in written for this project: replaces the outside library's statement utilities.
package org.topbraid.core.model;

import java.util.Arrays;
import java.util.List;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.hp.hpl.jena.vocabulary.XSD;

/**
 * Where statements come from. In an OntModel the base graph is the edited one and the other
 * sub-graphs are imported; empty statements are in no graph.
 */
public class Statements {

	private static final List<String> SYSTEM_NAMESPACES = Arrays.asList(RDF.getURI(), RDFS.getURI(), OWL.getURI(), XSD.getURI());


	private static Graph getBaseGraph(Model model) {
		return model instanceof OntModel ? ((OntModel)model).getBaseModel().getGraph() : model.getGraph();
	}


	private static Triple asTriple(Statement s) {
		return s.getSubject() == null || s.getObject() == null ? null : s.asTriple();
	}


	public static boolean isDeletable(Statement s) {
		Triple triple = asTriple(s);
		return triple != null && getBaseGraph(s.getModel()).contains(triple);
	}


	/**
	 * @return true if the model has the statement but none of its sub-graphs asserts it
	 */
	public static boolean isInferred(Statement s) {
		return asTriple(s) != null && getSourceGraph(s) == null && s.getModel().contains(s);
	}


	public static boolean isNotFromBaseModel(Statement s) {
		Graph graph = getSourceGraph(s);
		return graph != null && graph != getBaseGraph(s.getModel());
	}


	public static boolean isSystem(Statement s) {
		Resource subject = s.getSubject();
		return subject != null && subject.isURIResource() && SYSTEM_NAMESPACES.contains(subject.getNameSpace());
	}


	public static void delete(Statement s) {
		s.getModel().remove(s);
	}


	public static List<Statement> getStatements(Resource subject, Property predicate) {
		return subject.getModel().listStatements(subject, predicate, (RDFNode)null).toList();
	}


	/**
	 * @return the base graph if it asserts the statement, else the first imported graph that does, else null
	 */
	public static Graph getSourceGraph(Statement s) {
		Triple triple = asTriple(s);
		if(triple != null) {
			Graph base = getBaseGraph(s.getModel());
			if(base.contains(triple)) {
				return base;
			}
			if(s.getModel() instanceof OntModel) {
				for(Graph graph : ((OntModel)s.getModel()).getSubGraphs()) {
					if(graph.contains(triple)) {
						return graph;
					}
				}
			}
		}
		return null;
	}
}
