/*
 * Supplies the choices of a combo-box row editor from the range of the statement's predicate at
 * its subject. A range usable as a DataRange yields its oneOf values; otherwise the enumerated
 * class that Classes finds for the range yields its oneOf members.
 */
package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.ontology.DataRange;
import com.hp.hpl.jena.ontology.EnumeratedClass;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.Iterator;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.model.Classes;
import org.topbraid.core.paths.IObjectPath;
import org.topbraid.core.paths.PropertyPathFactory;

/**
 * An IRowEditor that shows a combo box with the enumerated values of the range.
 * 
 */
public class ComboBoxEditor extends AbstractComboBoxEditor {

	public ComboBoxEditor(Composite parent, FormToolkit toolkit, Statement statement) {
		super(parent, toolkit, statement);
	}


	protected Iterator<RDFNode> createValidNodes(Statement statement) {
		IObjectPath path = PropertyPathFactory.get().createObjectPath(statement.getSubject(), statement.getPredicate());
		Resource range = path.getRange();
		ExtendedIterator<RDFNode> iterator;
		// DataRange is tried first, so a range that qualifies as both is read as a data range. The
		// returned iterator is not consumed here.
		if(range.canAs(DataRange.class)) {
			DataRange dataRange = range.as(DataRange.class);
			iterator = dataRange.getOneOf().iterator();
		}
		else {
			Resource enumClass = Classes.getEnumeratedClass(range);
			EnumeratedClass enumeratedClass = enumClass.as(EnumeratedClass.class);
			iterator = enumeratedClass.getOneOf().iterator(); 
		}
		return iterator;
	}
}
