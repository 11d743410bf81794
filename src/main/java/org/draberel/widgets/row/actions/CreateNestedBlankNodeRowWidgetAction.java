/*
 * Creates a blank node of a class the user picks, links it as a value of the widget's property
 * path, and expands it as a nested row. run gets the class from getSelectedType and a child index
 * from getDefaultChildIndex, which the dialog may override. It then executes a change that types
 * the node, shifts existing composite child indexes when an index applies, and adds the path
 * statement. A one-element array carries the index from the dialog into the change.
 */
package org.draberel.widgets.row.actions;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.topbraid.change.CreateInstanceChange;
import org.topbraid.core.TB;
import org.topbraid.core.change.AbstractChange;
import org.topbraid.core.change.IChange;
import org.topbraid.core.composite.Composites;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.model.AbstractClassCheckers;
import org.topbraid.core.model.Statements;
import org.topbraid.core.paths.IObjectPath;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.core.session.ISession;
import org.topbraid.jenax.model.RDFLiterals;
import org.draberel.core.CorePlugin;
import org.draberel.ui.TBCImages;
import org.draberel.ui.dialogs.ClassSelectionDialog;
import org.draberel.widgets.row.RowWidget;

public class CreateNestedBlankNodeRowWidgetAction extends AbstractCreateInstanceRowWidgetAction {
	
	/**
	 * This widget provides the shell that parents the dialog and expands the new node once the
	 * change has run.
	 */
	private RowWidget rowWidget;
	
	
	public CreateNestedBlankNodeRowWidgetAction(RowWidget rowWidget) {
		super("Create blank node...", TBCImages.getImageDescriptor("org.draberel.widgets", "CreateNestedIndividual"));
		this.rowWidget = rowWidget;
	}
	

	@Override
	protected void executeChange(final CreateInstanceChange change) {
		TB.getSession().getChangeEngine().execute(change, new Runnable() {
			public void run() {
				rowWidget.expandNested(change.getNewInstance());
			}
		});
	}
	
	
	/**
	 * Returns one past the last child's numeric index, the child count when that index is not a
	 * number, or 0 when there are no children. It returns -1 when the path is not an object path
	 * over a composite child property. Example: if the last child's index is 4, the result is 5.
	 */
	private int getDefaultChildIndex() {
		ISimplePropertyPath path = (ISimplePropertyPath)getWidget().getPath();
		Property predicate = path.getPredicate();
		if(path instanceof IObjectPath && Composites.isChildProperty(predicate)) {
			List<Resource> children = Composites.getChildren(path.getRoot(), predicate);
			int newIndex  = 0;
			if(!children.isEmpty()) {
				Object maxIndex = Composites.getChildIndex(children.get(children.size() - 1));
				if(maxIndex instanceof Number) {
					newIndex = ((Number)maxIndex).intValue() + 1;
				}
				else {
					newIndex = children.size();
				}
			}
			return newIndex;
		}
		else {
			return -1;
		}
	}
	
	
	/**
	 * The dialog is skipped when there is exactly one range class and nothing is a subclass of it;
	 * in that case index[0] keeps its default. Otherwise index[0] is overwritten with the dialog's
	 * result, and null is returned on cancel.
	 */
	private Resource getSelectedType(Set<Resource> ranges, final int[] index) {
		if(ranges.size() == 1) {
			Resource root = ranges.iterator().next();
			if(!root.getModel().contains(null, RDFS.subClassOf, root)) {
				return root;
			}
		}
		MyDialog dialog = new MyDialog(rowWidget.getControl().getShell(), ranges, getText());
		if(dialog.open() == Dialog.OK) {
			Resource sel = dialog.getSelectedClass();
			// The dialog returns -1 when the checkbox was not shown or not ticked, or when the
			// text was not an integer; -1 later turns off reindexing.
			index[0] = dialog.getChildIndex();
			return sel;
		}
		return null;
	}
	

	@Override
	protected void run(Set<Resource> ranges, Model model) {
		
		final int[] indexes = new int[1];
		indexes[0] = getDefaultChildIndex();
		final Resource type = getSelectedType(ranges, indexes);
		if(type != null) {
			if(AbstractClassCheckers.isAbstractClass(type)) {
				CorePlugin.showUserError("Cannot instantiate abstract class " + DisplayLabels.getLabel(type));
			}
			else {
				// The blank node is created before the change so that the callback after execution
				// can expand the same resource.
				final Resource blankNode = model.createResource();
				IChange change = new AbstractChange(getText()) {
					public void execute(ISession session, IProgressMonitor monitor) throws InterruptedException {
						blankNode.addProperty(RDF.type, type);
						ISimplePropertyPath path = (ISimplePropertyPath) getWidget().getPath();
						Property predicate = path.getPredicate();
						int newIndex = indexes[0];
						// Children from list position n to the end get index position+1. Example:
						// with three children and n = 1, the children at positions 1 and 2 get
						// indexes 2 and 3, and the new node gets index 1.
						if(newIndex >= 0) {
							Property indexProperty = Composites.getChildIndexProperty(path.getRoot(), predicate);
							List<Resource> children = Composites.getChildren(path.getRoot(), predicate);
							for(int i = newIndex; i < children.size(); i++) {
								Resource child = children.get(i);
								Statement indexS = Composites.getChildIndexStatement(child);
								// An old index statement that cannot be deleted stays, and the new
								// index value is added next to it.
								if(indexS != null && Statements.isDeletable(indexS)) {
									Statements.delete(indexS);
								}
								child.addProperty(indexProperty, RDFLiterals.createInteger(i + 1));
							}
							blankNode.addProperty(indexProperty, RDFLiterals.createInteger(newIndex));
						}
						Statement s = path.createStatement(blankNode);
						blankNode.getModel().add(s);
					}
				};
				TB.getSession().getChangeEngine().execute(change, new Runnable() {
					public void run() {
						rowWidget.expandNested(blankNode);
					}
				});
			}
		}
	}


	/**
	 * A class selection dialog without datatypes. When the path supports child indexes, it adds a
	 * checkbox and a text field for the new node's index.
	 */
	private class MyDialog extends ClassSelectionDialog {
		
		private Button indexButton;
		private Text indexText;
		private int resultChildIndex = -1;
		
		public MyDialog(Shell parentShell, Collection<Resource> rootClasses, String title) {
			super(parentShell, rootClasses, title, false, false);
			setWithDatatypes(false);
		}
		
		
		protected Control createDialogArea(Composite parent) {
			Composite comp = (Composite) super.createDialogArea(parent);
			// The default index is recomputed here to prefill the text; the text field is enabled
			// only while the checkbox is ticked.
			int index = getDefaultChildIndex();
			if(index >= 0) {
				Composite holder = new Composite(comp, SWT.NONE);
				holder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				holder.setLayout(new GridLayout(2, false));
				indexButton = new Button(holder, SWT.CHECK);
				indexButton.addSelectionListener(new SelectionListener() {
					public void widgetDefaultSelected(SelectionEvent e) {
					}
					public void widgetSelected(SelectionEvent e) {
						indexText.setEnabled(indexButton.getSelection());
					}
				});
				indexButton.setText("Set child index for the blank node:");
				indexButton.setSelection(true);
				indexText = new Text(holder, SWT.BORDER | SWT.SINGLE);
				indexText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				indexText.setText(index + "");
			}
			return comp;
		}
		
		
		public int getChildIndex() {
			return resultChildIndex;
		}
		
		
		/**
		 * The index text is read before super.okPressed closes the dialog and disposes its
		 * widgets; text that does not parse leaves -1.
		 */
		public void okPressed() {
			if(indexButton != null && indexButton.getSelection()) {
				String text = indexText.getText().trim();
				try {
					resultChildIndex = Integer.parseInt(text);
				}
				catch(NumberFormatException ex) {
				}
			}
			super.okPressed();
		}
	}
}
