package org.draberel.ui.dialogs;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.topbraid.core.TB;
import org.topbraid.core.change.IDefaultValuesProvider;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.strings.Labels;

/**
 * A dialog that asks for the name of a new instance of a given type, or for a blank node where
 * that is allowed.
 */
public class CreateInstanceDialog extends ValidatingDialog {

	private final Resource type;
	private boolean allowAnonymous;
	private String initialName;
	private NameField nameField;
	private String newInstanceName;


	public CreateInstanceDialog(Shell shell, Resource type, String title) {
		super(shell, title);
		this.type = type;
	}


	public void setAllowAnonymous(boolean value) {
		allowAnonymous = value;
	}


	public void setInitialName(String name) {
		initialName = name;
	}


	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite)super.createDialogArea(parent);
		new Label(area, SWT.NONE).setText("New instance of " + DisplayLabels.getLabel(type));
		nameField = new NameField(area, allowAnonymous, initialName, this::validate);
		return area;
	}


	/** The caller turns the name into a URI with Labels.getURI, so other names are refused. */
	@Override
	protected String getErrorMessage() {
		Model model = TB.getSession().getModel();
		String name = nameField.getName();
		String error = nameField.getError(model);
		if(error == null && name != null && Labels.getURI(model, name) == null) {
			error = "Invalid name: " + name;
		}
		return error;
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


	/** The name entry of the create dialogs: a name text and, when allowed, a blank-node check box. */
	static class NameField {

		private final Text text;
		private Button blank;


		NameField(Composite parent, boolean allowAnonymous, String initialName, Runnable changed) {
			Composite holder = new Composite(parent, SWT.NONE);
			holder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			holder.setLayout(new GridLayout(2, false));
			new Label(holder, SWT.NONE).setText("Name:");
			text = new Text(holder, SWT.BORDER | SWT.SINGLE);
			GridData data = new GridData(GridData.FILL_HORIZONTAL);
			data.widthHint = 300;
			text.setLayoutData(data);
			if(initialName != null) {
				text.setText(initialName);
				text.selectAll();
			}
			text.addModifyListener(e -> changed.run());
			if(allowAnonymous) {
				blank = new Button(holder, SWT.CHECK);
				blank.setText("Create a blank node (no name)");
				blank.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
				blank.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
					text.setEnabled(!blank.getSelection());
					changed.run();
				}));
			}
		}


		/** @return why the entry cannot be taken (empty name, name in use), or null */
		String getError(Model model) {
			String name = getName();
			if(name == null) {
				return null;
			}
			else if(name.isEmpty()) {
				return "Please enter a name";
			}
			else if(model.containsResource(model.getResource(Labels.getURIFlex(model, name)))) {
				return "The name " + name + " is already used";
			}
			return null;
		}


		/** @return the trimmed name, or null when a blank node is chosen */
		String getName() {
			return blank != null && blank.getSelection() ? null : text.getText().trim();
		}
	}
}
