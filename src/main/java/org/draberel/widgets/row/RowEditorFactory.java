package org.draberel.widgets.row;

import com.hp.hpl.jena.datatypes.xsd.impl.XMLLiteralType;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.hp.hpl.jena.vocabulary.XSD;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.model.Classes;
import org.topbraid.core.model.Datatypes;
import org.topbraid.core.model.EmptyObjectStatement;
import org.topbraid.core.model.Resources;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.core.paths.ISubjectPath;
import org.topbraid.owl.model.OWLDataRange;
import org.topbraid.strings.IRowEditorDriver;
import org.topbraid.strings.RowEditorDrivers;
import org.draberel.widgets.row.editors.BooleanEditor;
import org.draberel.widgets.row.editors.ClassEditor;
import org.draberel.widgets.row.editors.ComboBoxEditor;
import org.draberel.widgets.row.editors.InstanceEditor;
import org.draberel.widgets.row.editors.LiteralEditor;
import org.draberel.widgets.row.editors.RDFListEditor;
import org.draberel.widgets.row.editors.RDFSeqEditor;
import org.draberel.widgets.row.editors.StringEditor;
import org.draberel.widgets.row.editors.SubjectPathEditor;
import org.draberel.widgets.row.editors.XMLLiteralEditor;

/**
 * Implements a default mapping of a statement and its property path to an IRowEditor.
 * The editor is chosen from the range of the path, the datatype of the value
 * or the type of the value.
 * If no rule matches, a StringEditor is created if there is no type and the value
 * is not a resource, and an InstanceEditor otherwise.
 */
public class RowEditorFactory implements IRowEditorFactory {
	
	/**
	 * Gets the singleton.
	 * @return the singleton
	 */
	public static RowEditorFactory get() {
		return singleton;
	}
	
	private static RowEditorFactory singleton = new RowEditorFactory();
	
	
	/**
	 * This method maps the following cases to row editors:
	 * 1) subject paths -> SubjectPathEditor
	 * 2) enumerated data ranges or enumerated classes -> combo-box
	 * 3) String, Boolean, XML Literal -> their respective editors (LiteralEditor is used for other datatypes)
	 * 4) meta classes and data ranges -> ClassEditor
	 * 5) lists and sequences without a responsible RowEditorDriver -> list or sequence editors
	 * 6) Default -> StringEditor or InstanceEditor
	 */
	public IRowEditor createRowEditor(Composite parent, 
										FormToolkit toolkit, 
										Statement smt, 
										ISimplePropertyPath path, 
										IRowEditorCallback callback) {
		
		if(path instanceof ISubjectPath){
			return new SubjectPathEditor(parent, toolkit, smt, path, callback); 
		}
		
		Resource range = path.getRange();

		// Because && binds tighter than ||, this matches either a data range with owl:oneOf or an
		// enumerated class. Both get a combo box before the value is looked at.
		if (range!=null && (OWLDataRange.canAsOWLDataRange(range) && range.hasProperty(OWL.oneOf) || Classes.isEnumeratedClass(range))) {
			return new ComboBoxEditor(parent, toolkit, smt);
		}
		else {
			
			// smt.getObject() returns null in the case of EmptyObjectStatement
			
			String datatypeURI = null;
			Resource type = null;
			
			RDFNode value = smt.getObject();
			if(value!=null){
				if(value instanceof Literal){
					Literal v = (Literal) value;
					datatypeURI = v.getDatatypeURI();
					
					// plain literal, with or without language tag
					if(datatypeURI==null){
						// The datatype reaches LiteralEditor through a static field shared by all
						// instances, so every branch that builds a LiteralEditor assigns it
						// immediately before construction.
						LiteralEditor.datatypeURI = RDFS.Literal.getURI();
						// A plain literal with a non-empty language tag is edited as xsd:string.
						// Without a tag it is edited as rdfs:Literal.
						if(v.getLanguage()!=null && v.getLanguage().length()>0)
							LiteralEditor.datatypeURI = XSD.xstring.getURI();
						return new LiteralEditor(parent, toolkit, smt, path, callback);
					}
				}
				else if(value instanceof Resource){
					Resource r = (Resource) value;
					type = Resources.getPrimaryType(r);
					if(type==null){
						// An untyped resource that has rdf:first is treated as rdf:List so the
						// list rules below can apply to it.
						if(r.hasProperty(RDF.first)){
							type = smt.getModel().getResource(RDF.List.getURI());
						}
					}
				}
			}
			else{
				// EmptyObjectStatement
				type = ((EmptyObjectStatement) smt).getValueType();
				if(RDFS.Literal.equals(type)){
					LiteralEditor.datatypeURI = RDFS.Literal.getURI();
					return new LiteralEditor(parent, toolkit, smt, path, callback);
				}
				else if(type!=null){
					// A data range is reduced to its base datatype. If the result is not a
					// datatype, datatypeURI stays null and the type-based rules below decide.
					if(OWLDataRange.canAsOWLDataRange(type))
						type = OWLDataRange.asOWLDataRange(type).getSystemBaseDatatype();
					if(type!=null && Datatypes.isDatatype(type))
						datatypeURI = type.getURI();
				}
			}
			
			if(datatypeURI!=null){
				if(datatypeURI.equals(XSD.xstring.getURI())){
					return new StringEditor(parent, toolkit, smt, path, callback);
				}
				else if(datatypeURI.equals(XSD.xboolean.getURI())){
					return new BooleanEditor(parent, toolkit, smt);
				}
				else if(datatypeURI.equals(XMLLiteralType.theXMLLiteralType.getURI())) {
					return new XMLLiteralEditor(parent, toolkit, smt, path, callback); 
				}
				else{
					LiteralEditor.datatypeURI = datatypeURI;
					return new LiteralEditor(parent, toolkit, smt, path, callback);
				}
			}
			else{
				
				// The driver only matters for lists and sequences: when one is responsible, those
				// values fall through to InstanceEditor instead of the list or sequence editors.
				IRowEditorDriver driver = RowEditorDrivers.getResponsibleDriver(path, path.getValue(smt), type);
				
				// meta classes and data ranges get the class editor
				if(Classes.isMetaClass(type) || OWL.DataRange.equals(type)){
					return new ClassEditor(parent, toolkit, smt, path, callback);
				}
				
				// lists and sequences, unless a driver is responsible
				else if(driver==null && (RDF.List.equals(type) || (type!=null && Classes.hasSuperClass(type, RDF.List)))){
					return new RDFListEditor(parent, toolkit, smt, path, callback);
				}
				else if(driver==null && (RDF.Seq.equals(type) || (type!=null && Classes.hasSuperClass(type, RDF.Seq)))){
					return new RDFSeqEditor(parent, toolkit, smt, path, callback);
				}
				
				// no type and the value is not a resource
				if(type==null && !(value instanceof Resource)){
					return new StringEditor(parent, toolkit, smt, path, callback);
				}
				else{
					return new InstanceEditor(parent, toolkit, smt, path, callback);
				}
			}
		}
	}
}
