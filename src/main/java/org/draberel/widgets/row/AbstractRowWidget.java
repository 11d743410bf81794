package org.draberel.widgets.row;

import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.paths.IPropertyPath;
import org.topbraid.forms.widgets.IWidget;
import org.draberel.ui.nodepanel.IRDFNodePanel;
import org.draberel.ui.util.ScrolledFormUtil;
import org.draberel.widgets.AbstractHeaderWidget;
import org.draberel.widgets.INestedFormControl;
import org.draberel.widgets.row.actions.AddRowAction;
import org.draberel.widgets.row.editors.ITextRowEditor;

/**
 * A base class for rows.
 */
public abstract class AbstractRowWidget extends AbstractHeaderWidget implements IWidget {

	private AddRowAction addRowAction;

	protected Composite client;

	protected List<RowWidgetRow> rows = new ArrayList<RowWidgetRow>();


	public AbstractRowWidget(IPropertyPath path, Composite parent, FormToolkit toolkit) {
		super(path, parent, toolkit);

		// The cast means every concrete subclass must also extend RowWidget, or construction fails
		// with a ClassCastException.
		addRowAction = new AddRowAction((RowWidget)this);

		getNameLabel().addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				// Double-clicking the header label is a shortcut for the add-row action, and it
				// respects the action's enabled state.
				if (addRowAction.isEnabled()) {
					addRowAction.run();
				}
			}
		});
	}


	@Override
	protected void addDropDownMenuActions(IMenuManager menuManager) {
		menuManager.add(addRowAction);
	}


	/**
	 * An existing empty row is focused instead of adding a second one, so repeated calls leave one
	 * empty row.
	 */
	public void addEmptyValue() {
		RowWidgetRow emptyRow = getEmptyRow();
		if(emptyRow != null) {
			emptyRow.setFocus();
		}
		else {
			addEmptyRow();
		}
	}


	/**
	 * Adds a new empty row.
	 * @return the new row widget that was added (or null if nothing was added)
	 */
	protected abstract RowWidgetRow addEmptyRow();


	protected void addToolBarContributions(IToolBarManager toolBarManager) {
		toolBarManager.add(addRowAction);
	}


	/**
	 * Compares two RDFNodes.
	 * URI resources always come before other nodes.
	 * @param node1  the first node
	 * @param node2  the second node
	 * @return a negative value if node1 comes before node2, a positive value if node1 comes after node2, or 0 if they have the same display text and the same type
	 */
	public int compareValues(RDFNode node1, RDFNode node2) {
		// URI resources sort before all other nodes. Two URI nodes, or two non-URI nodes, are
		// ordered by case-sensitive comparison of their display labels.
		if(node1.isURIResource()) {
			if(!node2.isURIResource()) {
				return -1;
			}
		}
		else if(node2.isURIResource()) {
			return 1;
		}
		String l1 = DisplayLabels.getLabel(node1);
		String l2 = DisplayLabels.getLabel(node2);
		return l1.compareTo(l2);
	}


	@Override
	protected Composite createClient(Composite parent, FormToolkit toolkit) {
		// The client is kept so removeRow can lay it out again after a row is disposed.
		client = super.createClient(parent, toolkit);
		return client;
	}


	public void expandNested() {
		for(RowWidgetRow row : rows) {
			expandNestedForm(row);
		}
	}


	public void expandNested(RDFNode value) {
		RowWidgetRow row = getRow(value);
		if(row != null) {
			expandNestedForm(row);
		}
	}


	private void expandNestedForm(RowWidgetRow row) {
		IRDFNodePanel nestedForm = row.openNestedNodePanel();
		// Every row's nested panel is opened, but only panels that are INestedFormControl are
		// switched to their domain.
		if(nestedForm instanceof INestedFormControl) {
			((INestedFormControl)nestedForm).useDomain();
		}
	}


	protected RowWidgetRow getEmptyRow() {
		for(RowWidgetRow row : rows) {
			if(row.isEmptyRow()) {
				return row;
			}
		}
		return null;
	}


	/**
	 * Gets the first (and usually only) row containing a given RDFNode (or null if none).
	 * @param object  the RDFNode to search for
	 * @return the row or null if none
	 */
	public RowWidgetRow getRow(RDFNode object) {
		for(RowWidgetRow row : rows) {
			// The argument must not be null. Rows whose value is null, such as empty rows, never
			// match.
			if(object.equals(row.getValue())) {
				return row;
			}
		}
		return null;
	}


	/**
	 * Gets a row by its full original Statement.
	 * @param statement  the statement
	 * @return the row or null if none
	 */
	public RowWidgetRow getRow(Statement statement) {
		for(RowWidgetRow row : rows) {
			if(statement.equals(row.getStatement())) {
				return row;
			}
		}
		return null;
	}


	public void removeEmptyRow() {
		RowWidgetRow emptyRow = getEmptyRow();
		if(emptyRow != null) {
			removeRow(emptyRow);
		}
	}


	protected void removeRow(RowWidgetRow row) {
		// The row leaves the list before it is disposed, so later lookups never see a disposed
		// row. The layout and reflow then shrink the scrolled form to the remaining rows.
		rows.remove(row);
		row.dispose();
		client.layout(true, true);
		ScrolledFormUtil.reflow(client);
	}
	
	
	@Override
	protected void updateBackgroundColor(Color color) {
		super.updateBackgroundColor(color);
		if(rows != null) {  // Could be called during the construction callback
			for(Iterator<RowWidgetRow> it = rows.iterator(); it.hasNext(); ) {
				RowWidgetRow row = it.next();
				row.updateBackgroundColor(color);
			}
		}
	}
	
	
	public void update(RDFNode value) {
		// Rows without a text editor, and values with no row, are left unchanged.
		RowWidgetRow row = getRow(value);
		if(row != null) {
			IRowEditor rowEditor = row.getEditor();
			if(rowEditor instanceof ITextRowEditor) {
				((ITextRowEditor)rowEditor).update();
			}
		}
	}
}
