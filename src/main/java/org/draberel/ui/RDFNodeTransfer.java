package org.draberel.ui;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Statement;

/**
 * In-process side channel of a drag: the drag source stores its nodes, statements and itself at
 * dragStart and clears them at dragFinished; drop targets read them. All null for foreign drags.
 */
public class RDFNodeTransfer {

	private static final RDFNodeTransfer instance = new RDFNodeTransfer();

	private RDFNode[] nodes;

	private Statement[] statements;

	private Object dragSource;


	public static RDFNodeTransfer getInstance() {
		return instance;
	}


	public RDFNode[] getNodes() {
		return nodes;
	}


	public void setNodes(RDFNode[] nodes) {
		this.nodes = nodes;
	}


	public Statement[] getStatements() {
		return statements;
	}


	public void setStatements(Statement[] statements) {
		this.statements = statements;
	}


	public Object getDragSource() {
		return dragSource;
	}


	public void setDragSource(Object dragSource) {
		this.dragSource = dragSource;
	}
}
