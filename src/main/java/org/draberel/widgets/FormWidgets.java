package org.draberel.widgets;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.draberel.ui.util.ScrolledFormUtil;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.topbraid.core.TB;
import org.topbraid.core.change.ChangeOperation;
import org.topbraid.core.change.IChangeEngine;
import org.topbraid.core.change.IChangeEngineListener;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.paths.IPropertyPath;
import org.topbraid.core.paths.PropertyPathFactory;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

/**
 * Builds the widgets that show a resource's properties, as a form or a nested form shows them,
 * and keeps them following the model.
 */
public class FormWidgets {

	/**
	 * Creates a widget from the best factory of WidgetFactories for each property of resource,
	 * in parent, as parts of form: object paths for the predicates it has values for (and, with
	 * useDomain, the properties whose rdfs:domain is one of its types), subject paths for the
	 * predicates pointing to it. After each change operation, until parent is disposed, every
	 * widget's valuesChanged is called; then the widgets leave the form.
	 */
	public static List<IControlWidget> create(final IManagedForm form, final Composite parent, Resource resource, boolean useDomain) {
		Set<Property> objectPredicates = new TreeSet<Property>(FormWidgets::compare);
		Set<Property> subjectPredicates = new TreeSet<Property>(FormWidgets::compare);
		for(StmtIterator it = resource.listProperties(); it.hasNext(); ) {
			objectPredicates.add(it.next().getPredicate());
		}
		if(useDomain) {
			for(StmtIterator types = resource.listProperties(RDF.type); types.hasNext(); ) {
				RDFNode type = types.next().getObject();
				for(StmtIterator it = resource.getModel().listStatements(null, RDFS.domain, type); it.hasNext(); ) {
					Statement s = it.next();
					if(s.getSubject().isURIResource()) {
						objectPredicates.add(resource.getModel().getProperty(s.getSubject().getURI()));
					}
				}
			}
		}
		for(StmtIterator it = resource.getModel().listStatements(null, null, resource); it.hasNext(); ) {
			subjectPredicates.add(it.next().getPredicate());
		}
		List<IPropertyPath> paths = new ArrayList<IPropertyPath>();
		for(Property predicate : objectPredicates) {
			paths.add(PropertyPathFactory.get().createObjectPath(resource, predicate));
		}
		for(Property predicate : subjectPredicates) {
			paths.add(PropertyPathFactory.get().createSubjectPath(resource, predicate));
		}

		TableWrapLayout layout = new TableWrapLayout();
		layout.verticalSpacing = 8;
		parent.setLayout(layout);
		final List<IControlWidget> widgets = new ArrayList<IControlWidget>();
		for(IPropertyPath path : paths) {
			List<IWidgetFactory> factories = WidgetFactories.getWidgetFactories(path);
			if(!factories.isEmpty()) {
				IControlWidget widget = factories.get(0).createWidget(path, parent, form.getToolkit());
				widget.getControl().setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB));
				form.addPart(widget);
				widgets.add(widget);
			}
		}

		final IChangeEngine engine = TB.getSession().getChangeEngine();
		final IChangeEngineListener listener = new IChangeEngineListener() {
			public void changeOperationPerformed(ChangeOperation operation, boolean undoing) {
				for(IControlWidget widget : widgets) {
					if(!widget.getControl().isDisposed()) {
						widget.valuesChanged();
					}
				}
				if(!parent.isDisposed()) {
					ScrolledFormUtil.reflow(parent);
				}
			}

			public void graphChangePerformed() {
			}

			public void graphDirty(Graph graph) {
			}
		};
		engine.addChangeEngineListener(listener);
		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				engine.removeChangeEngineListener(listener);
				for(IControlWidget widget : widgets) {
					form.removePart(widget);
					widget.dispose();
				}
			}
		});
		return widgets;
	}


	private static int compare(Property p1, Property p2) {
		int result = DisplayLabels.getLabel(p1).compareTo(DisplayLabels.getLabel(p2));
		return result != 0 ? result : p1.getURI().compareTo(p2.getURI());
	}
}
