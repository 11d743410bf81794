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

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * A dialog that lists the datatypes (Jena's built-ins such as the XSD types and rdf:XMLLiteral, and
 * the model's rdfs:Datatypes) and returns the chosen one.
 */
public class DatatypeSelectionDialog extends Dialog {

	private final Model model;
	private final String title;
	private final String currentURI;
	private Table table;
	private Label errorLine;
	private Resource result;


	private DatatypeSelectionDialog(Shell shell, Model model, String title, String currentURI) {
		super(shell);
		this.model = model;
		this.title = title;
		this.currentURI = currentURI;
	}


	/**
	 * @param current  the literal whose datatype is preselected, or null
	 * @return the chosen datatype as a URI resource, or null on Cancel
	 */
	public static Resource selectDatatype(Control parent, Model model, String title, Literal current) {
		DatatypeSelectionDialog dialog = new DatatypeSelectionDialog(ClassSelectionDialog.shellOf(parent), model, title, current == null ? null : current.getDatatypeURI());
		return dialog.open() == OK ? dialog.result : null;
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


	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite)super.createDialogArea(parent);
		Map<String, String> datatypes = new TreeMap<String, String>();
		for(Iterator<RDFDatatype> it = TypeMapper.getInstance().listTypes(); it.hasNext(); ) {
			String uri = it.next().getURI();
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
			if(entry.getValue().equals(currentURI)) {
				table.setSelection(item);
			}
		}
		table.showSelection();
		table.addListener(SWT.Selection, e -> validate());
		table.addListener(SWT.DefaultSelection, e -> {
			validate();
			if(getButton(OK).isEnabled()) {
				okPressed();
			}
		});
		return area;
	}


	private String getLabel(String uri) {
		String qname = model.qnameFor(uri);
		if(qname == null) {
			qname = PrefixMapping.Standard.qnameFor(uri);
		}
		return qname != null ? qname : uri;
	}


	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		errorLine = ClassSelectionDialog.createErrorLine((Composite)dialogArea);
		validate();
		return contents;
	}


	private void validate() {
		if(errorLine != null) {
			ClassSelectionDialog.showError(errorLine, getButton(OK), table.getSelectionCount() == 0 ? "Please select a datatype" : null);
		}
	}


	@Override
	protected void okPressed() {
		result = model.getResource((String)table.getSelection()[0].getData());
		super.okPressed();
	}
}
