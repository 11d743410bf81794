/*
 * Multi-line, wrapping text editor for a literal of one datatype, which is xsd:string when none is
 * given. getNewLiteral builds the literal from the text through Labels, and updateStatus sets the
 * dirty flag and checks the trimmed text against the datatype.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.datatypes.DatatypeFormatException;
import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.XSD;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.strings.Labels;

/**
 * An EditorText for literals.
 * 
 */
public class LiteralEditorText extends AbstractLiteralEditorText {

	private String datatypeURI;
	
	public LiteralEditorText(Composite parent, FormToolkit toolkit, 
			Statement statement, ISimplePropertyPath predicatePath, String datatypeURI) {
		super(parent, toolkit, statement, SWT.MULTI | SWT.WRAP, predicatePath);
		if(datatypeURI == null) {
			this.datatypeURI = XSD.xstring.getURI();
		}
		else {
			this.datatypeURI = datatypeURI;
		}
	}


	protected Literal getNewLiteral(String str) {
		return Labels.getLiteral(getModel(), datatypeURI, str);
	}


	public void updateStatus() {
		String text = getControl().getText().trim();
		setDirty(!text.equals(getLabel()));
		
		// datatypeURI is never null after construction, so only empty text takes the else branch
		// and clears the error.
		if(text.length() > 0 && datatypeURI != null) {
			Model model = getModel();
			RDFDatatype datatype = TypeMapper.getInstance().getTypeByName(datatypeURI);
			// A datatype unknown to TypeMapper gets no lexical check, only the additional
			// checkers.
			if(datatype == null) {
				clearError();
				runAdditionalErrorCheckers(text);
			}
			else if(datatype.isValid(text)) {
				// A lexically valid string can still fail when the typed literal is built; that
				// exception becomes the error message.
				try {
					model.createTypedLiteral(text, datatypeURI);
					runAdditionalErrorCheckers(text);
				}
				catch(DatatypeFormatException ex) {
					setError("Invalid literal for data type: " + ex.getMessage());
				}
			}
			else {
				setError("Invalid literal for selected data type");
			}
		}
		else {
			clearError();
		}
	}
}
