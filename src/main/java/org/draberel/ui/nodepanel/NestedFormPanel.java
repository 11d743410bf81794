package org.draberel.ui.nodepanel;

import com.hp.hpl.jena.rdf.model.Resource;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.draberel.ui.layout.WidgetLayout;
import org.draberel.ui.util.ControlUtil;
import org.draberel.ui.util.ScrolledFormUtil;
import org.draberel.widgets.FormWidgets;
import org.draberel.widgets.INestedFormControl;

/**
 * The form of a row's value resource, nested in the row: the same widgets as the enclosing form, on a
 * toolkit of its own whose background sets the panel apart.
 */
public class NestedFormPanel extends Composite implements IRDFNodePanel, INestedFormControl {

	private Composite body;

	private Resource resource;

	private FormToolkit toolkit;


	public NestedFormPanel(Composite parent, Resource resource) {
		super(parent, SWT.NONE);
		this.resource = resource;
		toolkit = new FormToolkit(getDisplay());
		FormColors colors = toolkit.getColors();
		colors.createColor("RF_text", new RGB(0, 0, 128));
		colors.createColor("RF_normalBorder", new RGB(160, 160, 160));
		toolkit.setBackground(colors.createColor("RF_nested", new RGB(235, 241, 250)));
		setBackground(getDefaultBackgroundColor());
		WidgetLayout layout = new WidgetLayout();
		layout.leftMargin = layout.rightMargin = layout.topMargin = layout.bottomMargin = 3;
		setLayout(layout);
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		build(false);
	}


	/**
	 * The widgets live in a body of their own, so that rebuilding ends their change listener with it.
	 */
	private void build(boolean useDomain) {
		body = toolkit.createComposite(this);
		ScrolledForm form = ControlUtil.getParentWithType(this, ScrolledForm.class);
		FormWidgets.create(new ManagedForm(toolkit, form), body, resource, useDomain);
	}


	public Control getControl() {
		return this;
	}


	public Color getDefaultBackgroundColor() {
		return toolkit.getColors().getBackground();
	}


	/**
	 * Rebuilds the form with the properties whose rdfs:domain is one of the resource's types.
	 */
	public void useDomain() {
		body.dispose();
		build(true);
		layout(true, true);
		ScrolledFormUtil.reflowAll(this);
	}
}
