/*
 * Collects the three parts of an OWL restriction through combo boxes and builds the restriction in
 * the model afterwards. createDialogArea gathers URI properties and all classes, both sorted, as
 * combo items. getErrorMessage both checks and captures property, kind and filler into fields on
 * every edit, so the last successful check before OK holds exactly what createResult reads;
 * createResult belongs after the dialog has closed with OK. Combo text that matches no item falls
 * back to a lookup by label or qname through the model's label manager.
 */
package org.draberel.ui.dialogs.restrictions;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.model.Properties;
import org.topbraid.core.rdf.RDFModel;
import org.draberel.ui.dialogs.ClassSelectionDialog;
import org.draberel.ui.dialogs.ValidatingDialog;

/**
 * A dialog to enter an OWL restriction: property, kind (only, some, value, min, max, exactly) and
 * filler (a class or value by label or qname, or a number). {@link #createResult()} builds it later.
 */
public class RestrictionDialog extends ValidatingDialog {

	/**
	 * KINDS and KIND_PROPERTIES are parallel arrays: the kind combo index picks the OWL property,
	 * so index 4 ("max") gives owl:maxCardinality. Indexes 3 to 5 are the cardinality kinds and
	 * take a number.
	 */
	private static final String[] KINDS = {"only", "some", "value", "min", "max", "exactly"};

	private static final Property[] KIND_PROPERTIES = {OWL.allValuesFrom, OWL.someValuesFrom, OWL.hasValue,
			OWL.minCardinality, OWL.maxCardinality, OWL.cardinality};

	private final RDFModel model;
	private List<Resource> properties;
	private List<Resource> classes;
	private Combo propertyCombo;
	private Combo kindCombo;
	private Combo fillerCombo;
	private Property property;
	/**
	 * Index into KINDS: 0 to 2 need a class or value filler, 3 to 5 a count.
	 */
	private int kind;
	private RDFNode filler;


	public RestrictionDialog(Shell shell, RDFModel model) {
		super(shell, "Create restriction");
		this.model = model;
	}


	/** Preselects the property (call before open). */
	public void setSelectedProperty(Property property) {
		this.property = property;
	}


	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite)super.createDialogArea(parent);
		((GridLayout)area.getLayout()).numColumns = 2;
		Set<Resource> props = new HashSet<Resource>();
		// Every subject with any rdf:type is checked; Properties.isProperty decides which of them
		// count.
		for(Resource r : model.listSubjectsWithProperty(RDF.type).toList()) {
			if(r.isURIResource() && Properties.isProperty(r)) {
				props.add(r);
			}
		}
		// The preselected property is added even when the model does not type it, so the combo can
		// still show it.
		if(property != null) {
			props.add(property.inModel(model));
		}
		// properties and classes must keep the order of the combo items, since resolve maps a
		// combo index back into these lists.
		properties = ClassSelectionDialog.sort(props);
		classes = ClassSelectionDialog.sort(ClassSelectionDialog.getClasses(model));
		propertyCombo = createCombo(area, "Property:", SWT.DROP_DOWN, properties);
		if(property != null) {
			propertyCombo.select(properties.indexOf(property));
		}
		// Read-only, so the kind is always one of KINDS; select(0) starts at "only".
		kindCombo = createCombo(area, "Kind:", SWT.DROP_DOWN | SWT.READ_ONLY, null);
		kindCombo.setItems(KINDS);
		kindCombo.select(0);
		fillerCombo = createCombo(area, "Class, value or number:", SWT.DROP_DOWN, classes);
		return area;
	}


	private Combo createCombo(Composite area, String label, int style, List<Resource> items) {
		new Label(area, SWT.NONE).setText(label);
		Combo combo = new Combo(area, style);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 300;
		combo.setLayoutData(data);
		if(items != null) {
			for(Resource item : items) {
				combo.add(DisplayLabels.getLabel(item));
			}
		}
		combo.setVisibleItemCount(20);
		// Typing fires Modify and picking fires Selection; both revalidate, and therefore also
		// recapture the entry.
		Listener listener = e -> validate();
		combo.addListener(SWT.Modify, listener);
		combo.addListener(SWT.Selection, listener);
		return combo;
	}


	/** Captures the entry (property, kind, filler); returns why it cannot be taken, or null. */
	@Override
	protected String getErrorMessage() {
		Resource p = resolve(propertyCombo, properties);
		// A label lookup may find a blank node; only URI resources are accepted as the property.
		if(p == null || !p.isURIResource()) {
			return "Please enter a known property";
		}
		property = model.getProperty(p.getURI());
		kind = kindCombo.getSelectionIndex();
		String text = fillerCombo.getText().trim();
		// For the cardinality kinds, the regex admits 1 to 9 digits, so parseInt stays within int;
		// parsing also drops leading zeros, so "007" becomes the literal 7.
		if(kind >= 3) {
			if(!text.matches("\\d{1,9}")) {
				return "Please enter a non-negative number";
			}
			filler = model.createTypedLiteral(String.valueOf(Integer.parseInt(text)), XSDDatatype.XSDnonNegativeInteger);
			return null;
		}
		filler = resolve(fillerCombo, classes);
		// Only for hasValue may the filler be a quoted string: the text "abc" in quotes gives the
		// plain literal abc, and the length check keeps a lone quote mark out.
		if(filler == null && kind == 2 && text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
			filler = model.createLiteral(text.substring(1, text.length() - 1));
		}
		return filler != null ? null : kind == 2 ? "Unknown value (use a label, qname or \"text\")" : "Unknown class";
	}


	/**
	 * Text equal to an item maps to the resource at the same index; any other text goes to the
	 * label manager, and a null result there means unknown.
	 */
	private Resource resolve(Combo combo, List<Resource> items) {
		String text = combo.getText().trim();
		int index = combo.indexOf(text);
		return index >= 0 ? items.get(index) : model.getLabelManager().getResource(model, text);
	}


	/** Creates the owl:Restriction blank node in the model from the entry captured at OK. */
	public RDFNode createResult() throws Exception {
		// createResource with a type and no URI makes a new blank node typed owl:Restriction.
		Resource restriction = model.createResource(OWL.Restriction);
		restriction.addProperty(OWL.onProperty, property);
		// kind and filler are those captured by the last getErrorMessage run.
		restriction.addProperty(KIND_PROPERTIES[kind], filler);
		return restriction;
	}
}
