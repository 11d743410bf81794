/*
 * Turns the text typed into an instance editor into a resource and keeps the editor's dirty and
 * error state up to date. The editor always runs in single mode. On commit, assignValue trims the
 * text; empty text deletes the statement, and other text is resolved first through the model's
 * label manager and then as an inline URI before being handed to the subclass's assignValue(text,
 * resource). updateStatus runs the same lookup order to decide which error, if any, to show.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.model.Resources;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.strings.IRowEditorDriver;
import org.topbraid.strings.Labels;
import org.topbraid.strings.RowEditorDrivers;

public abstract class AbstractInstanceEditorText extends AbstractEditorText {
	
	public AbstractInstanceEditorText(Composite parent, FormToolkit toolkit, Statement statement, ISimplePropertyPath path) {
		super(parent, toolkit, statement, path, true);
		reset();
	}
	

	protected void assignValue(String text) {
		text = text.trim();
		if(text.length() == 0) {
			deleteStatement();
		}
		else {
			Resource resource = getModel().getLabelManager().getResource(getModel(), text);
			// No resource carries this label, so the text is read as an inline URI instead.
			if(resource == null) {
				String uri = Labels.getInlineURI(text);
				resource = getModel().getResource(uri);
			}
			assignValue(text, resource);
		}
	}
	
	
	/*
	 * Assigns the given resource, which was resolved from the given text.
	 */
	protected abstract void assignValue(String text, Resource resource);
	

	/**
	 * Computes the dirty state and the error state of this editor.
	 */
	public void updateStatus() {
		String text = getControl().getText().trim();
		// Trimmed text equal to the current label counts as clean, and so does any value shown by
		// a read-only labels plugin, whatever the text.
		boolean d = !text.equals(getLabel()) && !isReadOnlyLabelsPlugin();
		setDirty(d);
		if(d) {
			// Empty text is not an error here, because assignValue treats it as a request to
			// delete the statement.
			if(text.length() == 0) {
				clearError();
			}
			else {
				Resource resource = getModel().getLabelManager().getResource(getModel(), text);
				// A label naming an existing resource is only checked by the row editor drivers.
				if(resource != null && Resources.exists(resource)) {
					runAdditionalErrorCheckers(text);
				}
				else {
					IRowEditorDriver responsibleDriver = RowEditorDrivers.getResponsibleDriver(getPath(), getPath().getValue(getStatement()), getValueType());
					// The inline URI syntax is checked only when no driver is responsible for the
					// value.
					if(Labels.isInlineURI(text) && responsibleDriver == null) {
						String uri = Labels.getInlineURI(text);
						if(uri == null) {
							setError("Invalid URI");
						}
						else {
							clearError();
						}
					}
					else if(!runAdditionalErrorCheckers(text)) {
						if(responsibleDriver == null) {
							setError("Unknown resource");
						}
						else {
							clearError();
						}
					}
				}
			}
		}
		else {
			clearError();
		}
	}
}
