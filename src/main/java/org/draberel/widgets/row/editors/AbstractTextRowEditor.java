/*
 * Wraps an editor text, built by the subclass through createEditorText, as a text row editor. On
 * each edit it tells the callback whether OK can be enabled or that editing has finished. assign,
 * update and updateState pass straight through to the text.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.draberel.widgets.row.IRowEditorCallback;

public abstract class AbstractTextRowEditor implements ITextRowEditor {
	
	private IRowEditorCallback callback;
	
	private AbstractEditorText text;
	

	public AbstractTextRowEditor(Composite parent, FormToolkit toolkit, Statement statement, ISimplePropertyPath path, IRowEditorCallback callback) {
		this.callback = callback;
		// createEditorText is called from the constructor, so a subclass override runs before that
		// subclass's own fields are initialised.
		text = createEditorText(parent, toolkit, statement, path);
		text.getControl().addModifyListener(new ModifyListener() {
			
			public void modifyText(ModifyEvent e) {
				// While the text is editable and differs from its label, each keystroke
				// re-evaluates assignability; returning to the original text ends editing instead.
				if(!isReadOnly() && isDirty()) {
					AbstractTextRowEditor.this.callback.setOk(isAssignable());
				}
				else {
					AbstractTextRowEditor.this.callback.editingFinished();
				}
			}
		});
	}
	
	
	public void addDropDownMenuActions(IMenuManager menuManager) {
	}
	
	
	public void assign() {
		text.assignValue();
	}


	protected abstract AbstractEditorText createEditorText(Composite parent, FormToolkit toolkit, Statement statement, ISimplePropertyPath path);


	public Control getControl() {
		return text.getControl();
	}
	
	
	public Statement getStatement() {
		return text.getStatement();
	}
	
	
	public Statement[] getStatements() {
		Statement statement = getStatement();
		if(statement != null) {
			return new Statement[] { statement };
		}
		else {
			return new Statement[0];
		}
	}


	public String getText() {
		return text.getControl().getText();
	}


	/**
	 * Assignable means changed and free of errors: clean text, even when valid, cannot be
	 * assigned.
	 */
	public boolean isAssignable() {
		if(isDirty() && text.getError() == null) {
			return true;
		}
		else {
			return false;
		}
	}

	
	public boolean isDirty() {
		return text.isDirty();
	}
	

	public boolean isReadOnly() {
		return false;
	}


	public void setText(String value) {
		text.getControl().setText(value);
		// The caret is moved to the end so that typing continues after the inserted value.
		text.getControl().setCaretOffset(value.length());
		text.getControl().setFocus();
	}
	

	public void update() {
		text.update();
	}
	
	
	public void updateState() {
		text.updateState();
	}
}
