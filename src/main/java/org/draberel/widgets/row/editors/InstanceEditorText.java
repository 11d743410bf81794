/*
 * Instance editor text that commits a chosen resource by wrapping it in an object provider for
 * addOrReplaceObject. It can also show starter text without running modify handling.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.changelive.RDFNodeObjectProvider;
import org.topbraid.core.change.IObjectProvider;
import org.topbraid.core.paths.ISimplePropertyPath;

/**
 * An AbstractEditorText for instances.
 * 
 */
public class InstanceEditorText extends AbstractInstanceEditorText {

	/**
	 * True only while initText writes to the control, so the modify event caused by that write is
	 * ignored.
	 */
	private boolean ignoreEvents;

	
	public InstanceEditorText(Composite parent, FormToolkit toolkit, Statement statement, ISimplePropertyPath predicatePath) {
		super(parent, toolkit, statement, predicatePath);
	}


	protected void assignValue(String text, Resource object) {
		IObjectProvider objectProvider = new RDFNodeObjectProvider(object);
		addOrReplaceObject(objectProvider, text);
	}
	
	
	protected void handleModifyText() {
		if(!ignoreEvents) {
			super.handleModifyText();
		}
	}

	
	public void initText(String text) {
		ignoreEvents = true;
		getControl().setText(text);
		// Dirty is set by hand here because modify handling was skipped.
		setDirty(true);
		ignoreEvents = false;
	}
}
