/*
 * Row editor for instance values. It builds an InstanceEditorText and, when the statement has no
 * object yet, fills it with starter text from the responsible row-editor driver, placing the caret
 * where the text marks it.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.model.EmptyValueStatement;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.strings.IRowEditorDriver;
import org.topbraid.strings.RowEditorDrivers;
import org.draberel.widgets.row.IRowEditorCallback;

/**
 * An IRowEditor that shows a completion field for instances.
 * 
 */
public class InstanceEditor extends AbstractTextRowEditor {

	public InstanceEditor(Composite parent, FormToolkit toolkit, Statement statement, 
			ISimplePropertyPath predicatePath, IRowEditorCallback rowEditorCallback) {
		super(parent, toolkit, statement, predicatePath, rowEditorCallback);
	}


	protected AbstractEditorText createEditorText(Composite parent, FormToolkit toolkit, 
			Statement statement, ISimplePropertyPath predicatePath) {
		InstanceEditorText text = new InstanceEditorText(parent, toolkit, statement, predicatePath);
		// Only empty rows get starter text. The value type is known only for an
		// EmptyValueStatement; otherwise null is passed to the driver lookup.
		if(statement.getObject() == null) {
			Resource valueType = null;
			if(statement instanceof EmptyValueStatement) {
				valueType = ((EmptyValueStatement)statement).getValueType();
			}
			
			IRowEditorDriver driver = RowEditorDrivers.getResponsibleDriver(predicatePath, predicatePath.getValue(statement), valueType);
			if(driver != null) {
				String initialText = driver.getEmptyValueText(predicatePath);
				if(initialText != null) {
					// A '|' marks the initial caret position and is removed from the text
					int index = initialText.indexOf('|');
					if(index >= 0) {
						// Example: "f(|)" gives index 2, the text becomes "f()", and the caret
						// lands at offset 2, between the parentheses. Only the first bar is
						// removed.
						initialText = initialText.substring(0, index) + initialText.substring(index + 1);
					}
					text.initText(initialText);
					if(index >= 0) {
						text.getControl().setCaretOffset(index);
					}
				}
			}
		}
		return text;
	}
}
