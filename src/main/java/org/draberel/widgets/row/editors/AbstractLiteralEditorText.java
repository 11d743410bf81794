package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Statement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.changelive.RDFNodeObjectProvider;
import org.topbraid.core.paths.ISimplePropertyPath;

/**
 * An editor text for literal values, which deletes or replaces
 * the objects of statements.
 */
abstract class AbstractLiteralEditorText extends AbstractEditorText {


	/**
	 * Creates a new editor for editing object values in a statement.
	 *
	 * @param parent		the parent Composite
	 * @param toolkit		the FormToolkit
         * @param statement		the object Statement to be edited
         */
	protected AbstractLiteralEditorText(Composite parent, FormToolkit toolkit, Statement statement, ISimplePropertyPath path) {
		this(parent, toolkit, statement, SWT.MULTI | SWT.WRAP, path);
	}


	protected AbstractLiteralEditorText(Composite parent, FormToolkit toolkit, Statement statement, int style, ISimplePropertyPath path) {
		// Literal editors never use single mode.
		super(parent, toolkit, statement, style, path, false);
	}
	

	protected void assignValue(String text) {
		Literal newLiteral = getNewLiteral();
		// Empty text, trimmed unless isTrimming says otherwise, deletes the statement rather than
		// storing an empty literal.
		if(newLiteral == null) {
			deleteStatement();
		}
		else {
			addOrReplaceObject(new RDFNodeObjectProvider(newLiteral), text);
		}
	}

	
	/**
	 * Creates the new literal from the current text.
	 *
	 * @return  Literal   the new Literal, or null if the text is empty
         */
	protected Literal getNewLiteral() {
		String str = getControl().getText();
		if(isTrimming()) {
			str = str.trim();
		}
		if(str.length() > 0) {
			return getNewLiteral(str);
		}
		else {
			return null;
		}
	}

	
	protected abstract Literal getNewLiteral(String text);


    /**
     * Subclasses return false to keep leading and trailing whitespace in the literal.
     */
    protected boolean isTrimming() {
        return true;
    }


    /**
     * Literal text is free text, so Enter commits it: completion opens only on Ctrl+Space.
     */
    @Override
    protected boolean isCompletingWhileTyping() {
        return false;
    }


	/**
	 * Attempts to compute the dirty state and the error state of this editor.
	 */
	public void updateStatus() {
		String text = getControl().getText();
		// Errors are checked on the trimmed text. Dirtiness compares the untrimmed text, so added
		// whitespace alone makes the editor dirty.
		runAdditionalErrorCheckers(text.trim());
		setDirty(!text.equals(getLabel()));
	}
}
