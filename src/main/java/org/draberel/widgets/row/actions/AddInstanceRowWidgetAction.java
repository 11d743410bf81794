/*
 * Lets the user pick existing resources and adds each one as a new value of the row widget.
 * isValid decides from the property's range whether picking makes sense and sets an "add" icon.
 * run asks getInstances for a selection, and getInstances chooses a dialog and its root classes
 * from the range. run then wraps one statement per selected resource in a single change executed
 * by the session's change engine.
 */
package org.draberel.widgets.row.actions;

import com.hp.hpl.jena.ontology.DataRange;
import com.hp.hpl.jena.ontology.EnumeratedClass;
import com.hp.hpl.jena.ontology.UnionClass;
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

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Control;
import org.topbraid.core.TB;
import org.topbraid.core.change.AbstractChange;
import org.topbraid.core.change.IChange;
import org.topbraid.core.images.ImageMetadata;
import org.topbraid.core.images.Images;
import org.topbraid.core.model.Classes;
import org.topbraid.core.model.Datatypes;
import org.topbraid.core.model.Properties;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.core.rdf.RDFModel;
import org.topbraid.core.session.ISession;
import org.topbraid.core.session.SessionProperties;
import org.topbraid.jenax.filters.IRDFNodeFilter;
import org.topbraid.jenax.filters.LinkedFilter;
import org.topbraid.jenax.filters.URIResourceFilter;
import org.topbraid.spin.vocabulary.SP;
import org.draberel.ui.TBCImages;
import org.draberel.ui.dialogs.ClassSelectionDialog;
import org.draberel.ui.dialogs.InstanceByClassSelectionDialog;

/**
 * Adds existing instances, selected in a dialog, as values of a RowWidget.
 * The dialog offers instances from the range of the widget's property.
 */
public class AddInstanceRowWidgetAction extends AbstractWidgetAction {

	/**
	 * Creates a new action.
	 */
	public AddInstanceRowWidgetAction() {
		super("Add existing...", TBCImages.getAddImageDescriptor("RDFIndividual")); //$NON-NLS-1$
	}

	private Collection<Resource> getInstances(Resource subject) {
		final Control parent = getWidget().getControl();
		Resource range = getPath().getRange();
		final RDFModel rdfModel = TB.getSession().getModel();
		final String title = getText();

		// Only URI resources are offered. A resource that is already a value is shown again only
		// when some class is declared rdfs:subClassOf it.
		LinkedFilter filter = new LinkedFilter(new URIResourceFilter()).add(new IRDFNodeFilter() {
			public boolean isSuitable(RDFNode node) {
				if(getPath().hasValue(node)) {
					// existing values are only offered again if they have subclasses
					if(node.isURIResource() && rdfModel.contains(null, RDFS.subClassOf, node)) {
						return true;
					}
					else {
						return false;
					}
				}
				else {
					return true;
				}
			}
		});

		// Without a range, the dialog browses instances across the whole session model.
		if(range == null) {
			return InstanceByClassSelectionDialog.selectInstances(parent, rdfModel, title, filter);
		}
		else if(range.isAnon()) {
			// A union of named classes, such as unionOf(A, B), offers instances of A and B. The
			// first blank operand closes the iterator and falls back to the whole model, and so
			// does any other blank-node range.
			if(range.canAs(UnionClass.class)) {
				List<Resource> ranges = new ArrayList<Resource>();
				ExtendedIterator<RDFNode> it = Classes.listOperands(range, OWL.unionOf);
				while(it.hasNext()) {
					Resource operand = (Resource) it.next();
					if(operand.isURIResource()) {
						ranges.add(operand);
					}
					else {
						if(it.hasNext()) {
							it.close();
						}
						return InstanceByClassSelectionDialog.selectInstances(parent, rdfModel, title, filter);
					}
				}
				return InstanceByClassSelectionDialog.selectInstances(parent, ranges, title, filter);
			}
			else {
				return InstanceByClassSelectionDialog.selectInstances(parent, rdfModel, title, filter);
			}
		}
		else {
			Collection<Resource> rootClasses;
			if(range.equals(RDFS.Resource)) {
				range = SessionProperties.getRootClass(rdfModel);
			}
			// For rdf:type values the choice depends on the subject. Classes pick among classes
			// under rdfs:Class, properties pick among classes under rdf:Property, and other
			// subjects pick instances of the range.
			if(RDF.type.equals(getPredicate())) {
				if(Classes.isClass(subject)) {
					Resource rootClass = RDFS.Class.inModel(range.getModel());
					return ClassSelectionDialog.selectClasses(parent, Collections.singleton(rootClass), title, filter);
				}
				else if(Properties.isProperty(subject)) {
					Resource rootClass = RDF.Property.inModel(range.getModel());
					return ClassSelectionDialog.selectClasses(parent, Collections.singleton(rootClass), title, filter);
				}
				else {
					rootClasses = Collections.singleton(range);
					return InstanceByClassSelectionDialog.selectInstances(parent, rootClasses, title, filter);
				}
			}
			else {
				rootClasses = Collections.singleton(range);
				return InstanceByClassSelectionDialog.selectInstances(parent, rootClasses, title, filter);
			}
		}
	}


	/**
	 * Stricter than the create action. Ranges that have SP.Command as a superclass, rdfs:Literal,
	 * datatypes, data ranges, enumerations and rdf:List all disable it. The icon is reset only for
	 * simple property paths.
	 */
	@Override
	public boolean isValid() {
		boolean result = false;
		if(getPath() instanceof ISimplePropertyPath) {
			ImageMetadata image = Images.RDF_INDIVIDUAL;
			Resource range = getPath().getRange();
			if(range == null) {
				result = true;
			}
			else if(range.canAs(DataRange.class) || range.canAs(EnumeratedClass.class) || Classes.hasSuperClass(range, SP.Command.inModel(range.getModel()))) {
				result = false;
			}
			else if(RDFS.Literal.equals(range) || Datatypes.isDatatype(range)) {
				result = false;
			}
			else {
				image = Images.getInstanceImage(range);
				result = !RDF.List.equals(range);
			}
			setImageDescriptor(TBCImages.getAddImageDescriptor(image.getPluginId(), image.getPartialName()));
		}
		return result;
	}


	public void run() {
		Resource root = getResource();
		final Collection<Resource> instances = getInstances(root);
		// A cancelled or empty selection creates no change.
		if(instances != null && !instances.isEmpty()) {
			IChange change = new AbstractChange(getText(), Images.ADD_RDF_INDIVIDUAL) {
				public void execute(ISession session, IProgressMonitor monitor) throws InterruptedException {
					// Every selected resource becomes one statement built by the path and added to
					// the session model, so all the additions form a single change.
					for(Resource instance : instances) {
						Statement s = ((ISimplePropertyPath)getPath()).createStatement(instance);
						session.getModel().add(s);
					}
				}
			};
			TB.getSession().getChangeEngine().execute(change);
		}
	}
}
