/*
 * Lets the user pick a new object for a statement and replaces the old one with it. A private
 * helper bound to one statement does both the validity test and the selection, and each
 * isEnabledFor or run call builds a fresh helper. The dialog depends on the predicate's first
 * range for the subject: no range or an anonymous non-union range offers instances from the whole
 * model, while a union of named classes offers instances of those classes. A named range offers
 * its instances, or a class tree for rdf:type on classes and properties. Only the first selected
 * node is used.
 */
package org.draberel.widgets.row.actions;

import com.hp.hpl.jena.ontology.DataRange;
import com.hp.hpl.jena.ontology.EnumeratedClass;
import com.hp.hpl.jena.ontology.UnionClass;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.topbraid.actions.statement.AbstractStatementAction;
import org.topbraid.core.TB;
import org.topbraid.core.change.IChange;
import org.topbraid.core.model.Classes;
import org.topbraid.core.model.Properties;
import org.topbraid.core.model.Ranges;
import org.topbraid.core.model.Statements;
import org.topbraid.core.rdf.RDFModel;
import org.topbraid.core.session.SessionProperties;
import org.topbraid.jenax.filters.IRDFNodeFilter;
import org.topbraid.jenax.filters.LinkedFilter;
import org.topbraid.jenax.filters.URIResourceFilter;
import org.draberel.change.lib.ReplaceObjectChange;
import org.draberel.ui.dialogs.ClassSelectionDialog;
import org.draberel.ui.dialogs.InstanceByClassSelectionDialog;

/**
 * An action that opens a dialog to let the user pick another value and
 * replaces the existing one.
 * 
 *
 */
public class ReplaceInstanceStatementAction extends AbstractStatementAction {

	private class AddInstanceStatementAction {
		
		private Statement statement;

		public AddInstanceStatementAction(Statement statement) {
			this.statement = statement;
		}

		private Resource getSubject() {
			return statement.getSubject();
		}
		
		private Property getPredicate() {
			return statement.getPredicate();
		}

		/**
		 * Returns the nodes chosen in a selection dialog; an empty or null result means the user
		 * picked nothing.
		 */
		private Collection<Resource> getInstances(final Resource subject, final Property predicate) {
			Resource range = Ranges.getFirstRangeOfInstance(subject, predicate);
			Control parent = Display.getCurrent().getActiveShell();
			final RDFModel metaModel = TB.getSession().getModel();
			String title = getText();
			// Chained after a URI filter, this check hides nodes that are already values of
			// subject/predicate. The exception is a URI node that appears as the object of some
			// rdfs:subClassOf statement in the meta model.
			LinkedFilter filter = new LinkedFilter(new URIResourceFilter()).add(new IRDFNodeFilter() {
				
				public boolean isSuitable(RDFNode node) {
					if(subject.hasProperty(predicate, node)) {
						if(node.isURIResource()) {
							if(metaModel.contains(null, RDFS.subClassOf, node)) {
								return true;
							}
						}
						return false;
					}
					else {
						return true;
					}
				}
			});
			// No declared range: any instance in the model may be chosen.
			if(range == null) {
				return InstanceByClassSelectionDialog.selectInstances(parent, metaModel, title, filter, false);
			}
			else if(range.isAnon()) {
				if(range.canAs(UnionClass.class)) {
					List<Resource> ranges = new ArrayList<Resource>();
					// Collects the named operands of the union. A single blank-node operand
					// abandons the list and falls back to the whole model.
					ExtendedIterator<RDFNode> it = Classes.listOperands(range, OWL.unionOf);
					while(it.hasNext()) {
						Resource operand = (Resource) it.next();
						if(operand.isURIResource()) {
							ranges.add(operand);
						}
						else {
							// Closes the iterator before the early return, since it may not be
							// finished.
							if(it.hasNext()) {
								it.close();
							}
							return InstanceByClassSelectionDialog.selectInstances(parent, metaModel, title, filter, false);
						}
					}
					return InstanceByClassSelectionDialog.selectInstances(parent, ranges, title, filter, false);
				}
				else {
					return InstanceByClassSelectionDialog.selectInstances(parent, metaModel, title, filter, false);
				}
			}
			else {
				if(range.equals(RDFS.Resource)) {
					// rdfs:Resource is swapped for the session's root class before it is used as
					// the dialog root.
					range = SessionProperties.getRootClass(metaModel);
				}
				// For rdf:type, a class subject is offered subclasses of rdfs:Class and a property
				// subject subclasses of rdf:Property. Any other subject is offered instances of
				// the range.
				if(RDF.type.equals(predicate)) {
					if(Classes.isClass(subject)) {
						Resource rootClass = RDFS.Class.inModel(subject.getModel()); 
						return ClassSelectionDialog.selectClasses(parent, Collections.singleton(rootClass), title, filter, false);
					}
					else if(Properties.isProperty(subject)) {
						Resource rootClass = RDF.Property.inModel(subject.getModel()); 
						return ClassSelectionDialog.selectClasses(parent, Collections.singleton(rootClass), title, filter, false);
					}
					else {
						Collection<Resource> rootClasses = Collections.singleton(range);
						return InstanceByClassSelectionDialog.selectInstances(parent, rootClasses, title, filter, false);
					}
				}
				else {
					Collection<Resource> rootClasses = Collections.singleton(range);
					return InstanceByClassSelectionDialog.selectInstances(parent, rootClasses, title, filter, false);
				}
			}
		}
		
		/**
		 * Example: no range gives true, and a DataRange or EnumeratedClass range gives false. An
		 * object range of rdf:List gives false, any other object range gives true, and a
		 * non-object range stays false. The statement must also be deletable and not inferred.
		 */
		public boolean isValid() {
			final Resource subject = getSubject();
			final Property predicate = getPredicate();
			boolean result = false;
			Resource type = Ranges.getFirstRangeOfInstance(subject, predicate);
			if(type == null) {
				result = true;
			}
			else {
				if(type.canAs(DataRange.class) || type.canAs(EnumeratedClass.class)) {
					result = false;
				}
				else if(Ranges.hasObjectRange(subject, predicate)) {
					result = !RDF.List.equals(type);
				}
			}
			if(result && statement.getObject() != null && Statements.isDeletable(statement) && !Statements.isInferred(statement)) {
				return true;
			}
			else {
				return false;
			}
		}
		
		public void run() {
			Resource subject = getSubject();
			Property predicate = getPredicate();
			Collection<Resource> instances = getInstances(subject, predicate);
			if(instances != null && !instances.isEmpty()) {
				// When several nodes are selected, only the first replaces the object.
				RDFNode[] nodes = instances.toArray(new RDFNode[0]);
				IChange change = new ReplaceObjectChange(statement, nodes[0]);
				TB.getSession().getChangeEngine().execute(change);
			}
		}
	}
	
	public ReplaceInstanceStatementAction() {
		super("Replace value with...");
	}

	public boolean isEnabledFor(Statement statement) {
		return new AddInstanceStatementAction(statement).isValid();
	}

	public boolean isVisibleFor(Statement statement) {
		// Visibility follows enablement, so the entry is hidden whenever it could not run.
		return isEnabledFor(statement);
	}

	public void run(Statement statement) {
		new AddInstanceStatementAction(statement).run();
	}
}
