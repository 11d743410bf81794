package org.draberel.ui.dialogs;

import com.hp.hpl.jena.rdf.model.Resource;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.topbraid.core.change.IDefaultValuesProvider;

/**
 * A class selection dialog that also asks for the name of the new instance, or for a blank node
 * where that is allowed.
 */
public class CreateInstanceClassSelectionDialog extends ClassSelectionDialog {

	private boolean allowAnonymous;
	private CreateInstanceDialog.NameField nameField;
	private String newInstanceName;


	public CreateInstanceClassSelectionDialog(Shell shell, Collection<Resource> rootClasses, String title) {
		super(shell, rootClasses, title, true, false);
	}


	public void setAllowAnonymous(boolean value) {
		allowAnonymous = value;
	}


	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite)super.createDialogArea(parent);
		nameField = new CreateInstanceDialog.NameField(area, allowAnonymous, null, this::validate);
		return area;
	}


	@Override
	protected String getErrorMessage() {
		String error = super.getErrorMessage();
		return error != null ? error : nameField.getError(model);
	}


	@Override
	protected void okPressed() {
		newInstanceName = nameField.getName();
		super.okPressed();
	}


	/** @return the name entered at OK, or null for a blank node */
	public String getNewInstanceName() {
		return newInstanceName;
	}


	/** @return null: this dialog offers no default values */
	public IDefaultValuesProvider getDefaultValuesProvider() {
		return null;
	}
}
