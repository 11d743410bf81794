/*
 * Adds a table of instances to the inherited class tree. Selecting classes in the tree refills the
 * table with every instance accepted by the filter whose rdf:type is a selected class or a class
 * below it in the tree. The four selectInstances overloads all lead to the last one, which opens
 * the dialog and returns the list captured in okPressed only on OK. The table is single- or
 * multi-select according to multi, and OK is enabled only while at least one row is selected.
 */
package org.draberel.ui.dialogs;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.jenax.filters.IRDFNodeFilter;

/**
 * A dialog that shows a class tree and the instances of the selected class (with its subclasses),
 * and returns the chosen instances.
 */
public class InstanceByClassSelectionDialog extends ClassSelectionDialog {

	/**
	 * Asked about every candidate instance; only those it accepts are listed.
	 */
	private final IRDFNodeFilter instanceFilter;
	private final boolean multiInstances;
	private Table table;
	/**
	 * Filled in okPressed; stays null on Cancel.
	 */
	private List<Resource> instances;


	private InstanceByClassSelectionDialog(Control parent, Collection<Resource> rootClasses, String title, IRDFNodeFilter filter, boolean multi) {
		super(shellOf(parent), rootClasses, title, false, false);
		this.instanceFilter = filter;
		this.multiInstances = multi;
	}


	/** Offers instances of all classes of the model; several may be chosen. Null on Cancel. */
	public static Collection<Resource> selectInstances(Control parent, Model model, String title, IRDFNodeFilter filter) {
		return selectInstances(parent, model, title, filter, true);
	}


	/** Offers instances of all classes of the model. Null on Cancel. */
	public static Collection<Resource> selectInstances(Control parent, Model model, String title, IRDFNodeFilter filter, boolean multi) {
		// OWL.Thing bound to the model becomes the only root class.
		return selectInstances(parent, Collections.singleton(OWL.Thing.inModel(model)), title, filter, multi);
	}


	/** Offers instances of the root classes; several may be chosen. Null on Cancel. */
	public static Collection<Resource> selectInstances(Control parent, Collection<Resource> rootClasses, String title, IRDFNodeFilter filter) {
		return selectInstances(parent, rootClasses, title, filter, true);
	}


	/** Offers instances of the root classes. Null on Cancel. */
	public static Collection<Resource> selectInstances(Control parent, Collection<Resource> rootClasses, String title, IRDFNodeFilter filter, boolean multi) {
		InstanceByClassSelectionDialog dialog = new InstanceByClassSelectionDialog(parent, rootClasses, title, filter, multi);
		return dialog.open() == OK ? dialog.instances : null;
	}


	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite)super.createDialogArea(parent);
		table = new Table(area, SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION | (multiInstances ? SWT.MULTI : SWT.SINGLE));
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 180;
		table.setLayoutData(data);
		table.addSelectionListener(createSelectionListener());
		// Each tree selection change rebuilds the instance list.
		tree.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> showInstances()));
		// Selects the first root and fills the table directly, because a programmatic setSelection
		// in SWT fires no selection event.
		if(tree.getItemCount() > 0) {
			tree.setSelection(tree.getItem(0));
			showInstances();
		}
		return area;
	}


	private void showInstances() {
		table.removeAll();
		Set<Resource> classes = new HashSet<Resource>();
		// collect walks each selected item's whole subtree, so classes shown below a selected
		// class count too; the set drops a class that is reached twice.
		for(TreeItem item : tree.getSelection()) {
			collect(item, classes);
		}
		// A HashSet, so an instance typed with several of the collected classes appears only once.
		Set<Resource> found = new HashSet<Resource>();
		for(Resource cls : classes) {
			for(Resource instance : model.listSubjectsWithProperty(RDF.type, cls).toList()) {
				if(instanceFilter.isSuitable(instance)) {
					found.add(instance);
				}
			}
		}
		for(Resource instance : sort(found)) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(DisplayLabels.getLabel(instance));
			item.setData(instance);
		}
		// removeAll dropped any selection, so validation runs again and disables OK until a row is
		// picked.
		validate();
	}


	private static void collect(TreeItem item, Set<Resource> classes) {
		// Every tree item's data is read as the class Resource.
		classes.add((Resource)item.getData());
		for(TreeItem child : item.getItems()) {
			collect(child, classes);
		}
	}


	@Override
	protected String getErrorMessage() {
		return table.getSelectionCount() == 0 ? "Please select an instance" : null;
	}


	@Override
	protected void okPressed() {
		instances = new ArrayList<Resource>();
		// In single-select mode this yields a list of one element.
		for(TableItem item : table.getSelection()) {
			instances.add((Resource)item.getData());
		}
		super.okPressed();
	}
}
