package org.draberel.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A titled, resizable dialog with a red error line below its area: OK is available only while
 * getErrorMessage() finds no error.
 */
public abstract class ValidatingDialog extends Dialog {

	private final String title;
	private Label errorLine;


	protected ValidatingDialog(Shell shell, String title) {
		super(shell);
		this.title = title;
	}


	static Shell shellOf(Control parent) {
		return parent == null ? null : parent.getShell();
	}


	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}


	@Override
	protected boolean isResizable() {
		return true;
	}


	/** Adds the error line below the dialog area and shows the state of the entry. */
	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		Composite area = (Composite)dialogArea;
		errorLine = new Label(area, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = ((GridLayout)area.getLayout()).numColumns;
		errorLine.setLayoutData(data);
		errorLine.setForeground(area.getDisplay().getSystemColor(SWT.COLOR_RED));
		validate();
		return contents;
	}


	/** Shows the current error, if any, and makes OK available only without error. */
	protected void validate() {
		if(errorLine != null) {
			String error = getErrorMessage();
			errorLine.setText(error == null ? "" : error);
			getButton(OK).setEnabled(error == null);
		}
	}


	/** Presses OK if the entry can be taken (a double-click or Enter in a list). */
	protected void okIfValid() {
		validate();
		if(getButton(OK).isEnabled()) {
			okPressed();
		}
	}


	/** @return why the entry cannot be taken, or null when it can */
	protected abstract String getErrorMessage();
}
