/*
 * Builds a list of datatypes and returns the one the user picks. selectDatatype creates the dialog
 * with the URI of the given literal's datatype, opens it, and reads result only after OK.
 * createDialogArea merges Jena's registered types with the model's URI-named rdfs:Datatype
 * subjects into one map keyed by display label. It fills a single-selection table whose rows carry
 * the URI as data, and wires a selection change to validate and a double-click or Enter to
 * okIfValid. okPressed turns the selected URI into a resource of the model before the base class
 * closes the dialog.
 */
package org.draberel.ui.dialogs;

import com.hp.hpl.jena.datatypes.RDFDatatype;
import com.hp.hpl.jena.datatypes.TypeMapper;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.shared.PrefixMapping;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * A dialog that lists the datatypes (Jena's built-ins such as the XSD types and rdf:XMLLiteral, and
 * the model's rdfs:Datatypes) and returns the chosen one.
 */
public class DatatypeSelectionDialog extends ValidatingDialog {

	private final Model model;
	private final String currentURI;
	private Table table;
	/**
	 * Set only in okPressed, so it stays null when the dialog is cancelled.
	 */
	private Resource result;


	private DatatypeSelectionDialog(Shell shell, Model model, String title, String currentURI) {
		super(shell, title);
		this.model = model;
		this.currentURI = currentURI;
	}


	/**
	 * @param current  the literal whose datatype is preselected, or null
	 * @return the chosen datatype as a URI resource, or null on Cancel
	 */
	public static Resource selectDatatype(Control parent, Model model, String title, Literal current) {
		// A null literal passes a null URI, which matches no row, so nothing is preselected.
		DatatypeSelectionDialog dialog = new DatatypeSelectionDialog(shellOf(parent), model, title, current == null ? null : current.getDatatypeURI());
		return dialog.open() == OK ? dialog.result : null;
	}


	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite)super.createDialogArea(parent);
		// A TreeMap keyed by label orders the rows alphabetically by label; when two URIs share a
		// label, the later put wins, so a model datatype replaces a built-in with the same label.
		Map<String, String> datatypes = new TreeMap<String, String>();
		for(Iterator<RDFDatatype> it = TypeMapper.getInstance().listTypes(); it.hasNext(); ) {
			String uri = it.next().getURI();
			// Types without a URI are skipped, and so is rdf:langString.
			if(uri != null && !uri.equals(RDF.getURI() + "langString")) {
				datatypes.put(getLabel(uri), uri);
			}
		}
		for(Resource datatype : model.listSubjectsWithProperty(RDF.type, RDFS.Datatype).toList()) {
			if(datatype.isURIResource()) {
				datatypes.put(getLabel(datatype.getURI()), datatype.getURI());
			}
		}
		table = new Table(area, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE | SWT.FULL_SELECTION);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = 300;
		data.heightHint = 300;
		table.setLayoutData(data);
		for(Map.Entry<String, String> entry : datatypes.entrySet()) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(entry.getKey());
			item.setData(entry.getValue());
			// Only the row whose URI equals the current datatype is selected; showSelection then
			// scrolls it into view.
			if(entry.getValue().equals(currentURI)) {
				table.setSelection(item);
			}
		}
		table.showSelection();
		table.addListener(SWT.Selection, e -> validate());
		table.addListener(SWT.DefaultSelection, e -> okIfValid());
		return area;
	}


	private String getLabel(String uri) {
		// Tries the model's own prefixes first, then Jena's standard mapping, and falls back to
		// the full URI; for example, the XSD integer URI becomes xsd:integer through the standard
		// mapping even when the model declares no xsd prefix.
		String qname = model.qnameFor(uri);
		if(qname == null) {
			qname = PrefixMapping.Standard.qnameFor(uri);
		}
		return qname != null ? qname : uri;
	}


	@Override
	protected String getErrorMessage() {
		return table.getSelectionCount() == 0 ? "Please select a datatype" : null;
	}


	@Override
	protected void okPressed() {
		// Index 0 exists here because validate keeps OK disabled while the table has no selection.
		result = model.getResource((String)table.getSelection()[0].getData());
		super.okPressed();
	}
}
