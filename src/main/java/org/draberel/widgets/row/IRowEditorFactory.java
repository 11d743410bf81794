package org.draberel.widgets.row;

import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.ISimplePropertyPath;

/**
 * Passed to each RowWidgetRow on construction. For an empty row the statement can be an
 * EmptyObjectStatement whose object is null, so editors must handle a missing object.
 */
public interface IRowEditorFactory {

	/**
	 * Creates a RowEditor for a given Statement.
	 * @param client  the parent Composite
	 * @param toolkit  the FormToolkit to create children with
	 * @param statement  the Statement
	 * @param predicate  the property path
	 * @param callback  a callback
	 */
	IRowEditor createRowEditor(Composite client, FormToolkit toolkit, Statement statement, ISimplePropertyPath predicate, IRowEditorCallback callback);
}
