package org.draberel.widgets.row.composite;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.TB;
import org.topbraid.core.change.ChangeOperation;
import org.topbraid.core.change.IChangeEngine;
import org.topbraid.core.change.IChangeEngineListener;
import org.topbraid.core.change.TripleChangeRecord;
import org.topbraid.core.composite.Composites;
import org.topbraid.core.model.Statements;
import org.topbraid.core.paths.IObjectPath;
import org.topbraid.core.session.ISession;
import org.draberel.widgets.row.ObjectRowWidget;

/**
 * This specialized RowWidget automatically resorts the statements it displays
 * when one of them changes its child index.
 *
 */
public class SortedRowWidget extends ObjectRowWidget implements IChangeEngineListener {
	
	/**
	 * Kept from construction so that dispose removes the listener from the same engine it was
	 * added to.
	 */
	private IChangeEngine changeEngine;
	
	
	public SortedRowWidget(IObjectPath path, Composite parent, FormToolkit toolkit) {
		super(path, parent, toolkit);
        changeEngine = TB.getSession().getChangeEngine();
		// This registration is undone in dispose; each widget instance listens until it is
		// disposed.
		changeEngine.addChangeEngineListener(this);	
	}

	/**
	 * The triples of this widget have changed.
	 * 
	 * @param sortedRowWidgetRecords records describing the changes
	 * @param undoing true if the change was not triggered by a direct user action but by an undo or a redo
	 */
	public void sortedRowWidgetTriplesChanged(TripleChangeRecord[] sortedRowWidgetRecords, boolean undoing) {
		// A null or empty array means no displayed child changed its index, so nothing is resorted
		// or refreshed.
		if(sortedRowWidgetRecords != null && sortedRowWidgetRecords.length > 0) {
			Resource widgetSubject = getResource();
			final List<Statement> statements = getStatements();
			if (widgetSubject != null && statements != null) {
				// The list is sorted in place before the runnable captures it, so the UI refresh
				// sees the new order.
				Composites.sort(statements);
				Display display = PlatformUI.getWorkbench().getDisplay();
	            if (display != null) {
	            	// asyncExec queues the refresh on the display's UI thread instead of running
	            	// it inside this change notification.
	            	display.asyncExec(new Runnable() {
						public void run() {
							triplesChanged(statements, new HashSet<Statement>());
						}
					});
	            }
			}			
		}
    }
	
	/**
	 * The ChangeEngine has performed a change operation.
	 * 
	 * @param operation the operation that has been performed
	 * @param undoing true if the change was not triggered by a direct user action but by an undo or a redo
	 */
	public void changeOperationPerformed(ChangeOperation operation, boolean undoing) {
 		// Stays empty for widgets whose predicate is not a child property; the empty result is
 		// ignored further on.
 		List<TripleChangeRecord> widgetRecords = new ArrayList<TripleChangeRecord>();
 		
 		// Get set of child index properties
 		Model model = getResource().getModel();
 		Set<Property> indexProperties = Composites.getChildIndexProperties(model);
 		
 		// Are we looking at a child property widget?
 		Property widgetProperty = getPredicate();
 		if (widgetProperty != null && Composites.isChildProperty(widgetProperty)) {
 			// Go through each triple change record and identify the ones that affect the widget properties children
 	 		Iterator<TripleChangeRecord> changeRecords = operation.listRecords();
 	 		while (changeRecords.hasNext()) {
	 			TripleChangeRecord changeRecord = changeRecords.next();
	 			Triple triple = changeRecord.getTriple();
	 			
	 			// If it's an indexing property
	 			Node changeRecordProperty = triple.getPredicate();
	 			if (changeRecordProperty != null) {
		 			// The index property set holds resources, so the predicate node is converted
		 			// before the contains check.
		 			Resource changeRecordPropRes = convertNodeToResource(changeRecordProperty);
		 			// A record counts only if its predicate is a child index property and its
		 			// subject is one of the objects this widget shows.
		 			if (indexProperties.contains(changeRecordPropRes)) {
		 				Node changeRecordSubject = triple.getSubject();
		 				List<Node> widgetObjects = getObjectsAsNode();
		 				if (changeRecordSubject != null && widgetObjects != null ) {
			 				if (widgetObjects.contains(changeRecordSubject)) {
			 					widgetRecords.add(changeRecord);
			 				}
		 				}
		 			}
	 			}
	 		}
 		}
 		
 		// Called even when nothing matched; an empty array is ignored there.
 		sortedRowWidgetTriplesChanged(widgetRecords.toArray(new TripleChangeRecord[0]), undoing);
	}
	
	/**
	 * Helper method to convert nodes into resources which can be compared with other
	 * resources.
	 * 
	 * @param node
	 * @return a resource equivalent to the node
	 */
	private static Resource convertNodeToResource(Node node) {
		// Literals and null give null; URI nodes are looked up by URI and other nodes are wrapped
		// through asRDFNode.
		if(node != null && !node.isLiteral()) {
			ISession session = TB.getSession();
			String uri = node.getURI();
			if (session != null) {
				Model ontModel = session.getModel();
				if (ontModel != null) {
					if (node.isURI()) {
						return ontModel.getResource(uri);
					} else {
						return (Resource) ontModel.asRDFNode(node);
					}
				}
			}
		}
		// Also reached with no session or model; a null result never matches in the contains
		// check.
		return null;
	}
	
	/**
	 * @return all objects in the statements of the widget
	 */
	public List<Node> getObjectsAsNode() {
		// Never returns null; with no statements the result is an empty list.
		List<Statement> widgetStatements = getStatements();
		List<Node> widgetObjects = new ArrayList<Node>();
		if(widgetStatements != null) {
			Iterator<Statement> it = widgetStatements.iterator();
			while (it.hasNext()) {
				Statement statement = it.next();
				if(statement != null) {
					RDFNode object = statement.getObject();
					if(object != null && object.asNode() != null) {
						widgetObjects.add(object.asNode());
					}
				}
			}
			return widgetObjects;
		} else {
			return widgetObjects;
		}
		
	}
	
	/**
	 * @return the list of widget predicate's statements
	 */
	private List<Statement> getStatements() {
		// The statements of the widget's resource for its predicate.
		Property property = getPredicate().as(Property.class);
		return Statements.getStatements(getResource(), property);
	}
	
	/**
	 * Disposes this widget
	 */
	@Override
	public void dispose() {
		// Unregistered before the superclass disposes, so no later change notification reaches
		// this widget.
		changeEngine.removeChangeEngineListener(this);	
		super.dispose();
	}

	// Not used in this class
	public void graphChangePerformed() {
		// nothing to do
	}
	
	// Not used in this class
	public void graphDirty(Graph graph) {
		// nothing to do		
	}

}
