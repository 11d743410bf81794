/*
 * Builds the shared shell of a property widget: an outer composite holding a header row and, below
 * it, a client zone that subclasses fill with values. The constructor lays the header out left to
 * right as name icon, bold name label and incomplete label, then adds the warning icon and the
 * pull-down menu, both anchored after the incomplete label so they shift when its text changes.
 * Subclasses shape the widget through hooks called during construction: createHeaderDropListener,
 * createClient and createClientLayout, plus addDropDownMenuActions for the menu. Warnings, the
 * incomplete marker and the background colour are updated later through setters.
 */
package org.draberel.widgets;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.core.paths.IPropertyPath;
import org.topbraid.markers.checkers.ProblemReport;
import org.topbraid.markers.checkers.ProblemReportUtil;
import org.draberel.ui.Fonts;
import org.draberel.ui.TBCImages;
import org.draberel.ui.layout.WidgetLayout;
import org.draberel.ui.util.ControlUtil;
import org.draberel.ui.util.PullDownMenu;

/**
 * An abstract base class of property and field widgets.
 * The structure of this class is a header with the property name,
 * a warning icon and a pull-down menu, and a client zone for the actual property values.
 */
public abstract class AbstractHeaderWidget extends AbstractWidget {

    /**
     * Outer container returned by getControl; disposing it disposes the header and the client zone
     * with it.
     */
    private Composite composite;
    private Composite header;
    private Label incompleteLabel;
    private Label nameIcon;
    private Label nameLabel;
    /**
     * Last list passed to displayWarnings; it stays null until then, and getProblemReports maps
     * null to an empty list.
     */
    private List<ProblemReport> problemReports;
    private PullDownMenu pullDownMenu;
    private Label warningIcon;


    /**
     * Every hook called here runs inside this constructor, so subclass overrides run before the
     * subclass's own field initializers.
     */
    protected AbstractHeaderWidget(IPropertyPath path, Composite parent, FormToolkit toolkit) {
        super(path);

        this.composite = toolkit.createComposite(parent, SWT.DOUBLE_BUFFERED);
        WidgetLayout layout = new WidgetLayout();
        layout.verticalSpacing = 0;
        composite.setLayout(layout);
        
        // Header row arranged with a FormLayout
        header  = toolkit.createComposite(composite);
        FormLayout formLayout = new FormLayout();
        header.setLayout(formLayout);

        nameIcon = toolkit.createLabel(header, "", SWT.NONE);
        FormData formData = new FormData();
        formData.top = new FormAttachment(0, 4);
        formData.left = new FormAttachment(0, 4);
        // Zero width keeps the icon from taking space, so the name label, attached to its right
        // edge, starts 4 pixels from the left.
        formData.width = 0;
        nameIcon.setLayoutData(formData);

        nameLabel = toolkit.createLabel(header, "Property", SWT.NONE);
        Font font = Fonts.getBoldFont(nameLabel);
        nameLabel.setFont(font);
        nameLabel.setForeground(toolkit.getColors().getColor("RF_text"));
        formData = new FormData();
        formData.top = new FormAttachment(0, 3);
        formData.left = new FormAttachment(nameIcon, 0, 0);
        nameLabel.setLayoutData(formData);

        incompleteLabel = toolkit.createLabel(header, "", SWT.NONE);
        incompleteLabel.setForeground(toolkit.getColors().getColor("RF_text"));
        formData = new FormData();
        formData.top = new FormAttachment(0, 3);
        formData.left = new FormAttachment(nameLabel, 0, 0);
        incompleteLabel.setLayoutData(formData);
        
        // Text dropped onto the name label goes to the listener from createHeaderDropListener; if
        // that returns null, the target gets no listener.
        DropTarget dt = new DropTarget(nameLabel, DND.DROP_COPY | DND.DROP_MOVE);
        dt.setTransfer(new Transfer[] {TextTransfer.getInstance()});
        PropertyWidgetHeaderDropTargetAdapter headerDropListener = createHeaderDropListener();
        if (headerDropListener != null) {
        	dt.addDropListener(headerDropListener);
        }

        warningIcon = toolkit.createLabel(header, null, SWT.NONE);
        warningIcon.setBackground(null);
        warningIcon.setVisible(false);
        warningIcon.setImage(TBCImages.getImage("org.draberel.widgets", "Warning"));
        formData = new FormData();
        formData.top = new FormAttachment(0, 7);
        // The warning icon and the pull-down menu both attach to the incomplete label, so they
        // move right when " (incomplete)" appears and back when it is cleared.
        formData.left = new FormAttachment(incompleteLabel, 1);
        formData.height = 11;
        formData.width = 10;
        warningIcon.setLayoutData(formData);

        // The menu asks addDropDownMenuActions for its entries, so subclasses add actions by
        // overriding that hook.
        pullDownMenu = new PullDownMenu(header) {
            protected void addMenuItems(IMenuManager menuManager) {
            	addDropDownMenuActions(menuManager);
            }
        };
        formData = new FormData();
        formData.left = new FormAttachment(incompleteLabel, 9);
        formData.top = new FormAttachment(0, 2);
        formData.width = 16;
        formData.height = 17;
        pullDownMenu.getControl().setLayoutData(formData);

        // Must run before createClient, because the client copies the header's background when it
        // is created.
        updateBackgroundColor();
        createClient(composite, toolkit);
    }

    
    protected void addDropDownMenuActions(IMenuManager menuManager) {}


    /**
     * The client is a child of the outer composite, so it stays in the widget even though the
     * constructor ignores the returned value.
     */
    protected Composite createClient(Composite parent, FormToolkit toolkit) {
        Composite client = toolkit.createComposite(parent, SWT.NONE);
        client.setBackground(header.getBackground());
        Layout layout = createClientLayout();
        client.setLayout(layout);
        return client;
    }


    protected Layout createClientLayout() {
        WidgetLayout layout = new WidgetLayout();
        layout.leftMargin = 6;
        layout.bottomMargin = 1;
        layout.topMargin = 1;
        layout.verticalSpacing = 2;
        return layout;
    }
    
    
    /**
     * Subclasses may override this to supply another adapter, or return null so that none is
     * added.
     */
    protected PropertyWidgetHeaderDropTargetAdapter createHeaderDropListener() {
    	return new PropertyWidgetHeaderDropTargetAdapter(this);
    }


    /**
     * Set up the appropriate information for the little warning icon.
     */
    public void displayWarnings(List<ProblemReport> warnings) {
        this.problemReports = warnings;
        // A null or empty list hides the icon and clears its tooltip; otherwise the tooltip shows
        // all reports joined into one string.
        if(warnings != null && warnings.size() > 0) {
            String str = ProblemReportUtil.getProblemReportsString(warnings).toString();
            warningIcon.setToolTipText(str);
            setDisplayWarningIcon(true);
        }
        else {
            warningIcon.setToolTipText(null);
            setDisplayWarningIcon(false);
        }
    }


    /**
     * Disposes the widget completely (header and client zone).
     */
    @Override
    public void dispose() {
        super.dispose();
        composite.dispose();
    }


    @Override
    public final Control getControl() {
        return composite;
    }


    public final Composite getHeader() {
        return header;
    }


    protected int getMaxValueCount() {
        return org.topbraid.forms.Activator.getMaxPropertyValues();
    }
    
    
    protected Label getNameIcon() {
    	return nameIcon;
    }
    
    
    protected Label getNameLabel() {
    	return nameLabel;
    }
    
    
    /**
     * Returns the stored list itself rather than a copy, or an immutable empty list before any
     * warnings have been set.
     */
    public List<ProblemReport> getProblemReports() {
    	if (problemReports == null) {
    		return Collections.emptyList();
    	}
    	return problemReports;
    }


    public void setDisplayWarningIcon(boolean value) {
        warningIcon.setVisible(value);
    }

    
    /**
     * Switches on or off the "incomplete" label, which is being displayed if
     * only a subset of the actual property values are being shown.
     * @param value  true to display the "incomplete" label
     */
    public void setIncomplete(boolean value) {
        String newText = value ? " (incomplete)" : "";
        // Does nothing when the text already matches, so repeated calls with the same value do not
        // lay out the header again.
        if(!incompleteLabel.getText().equals(newText)) {
            incompleteLabel.setText(newText);
            // A new layout is needed because the label's width changes and the icon and menu are
            // attached to its right edge.
            header.layout();
            if(value) {
                incompleteLabel.setToolTipText("Only the first " + getMaxValueCount() + 
            		" values are displayed.\n" + 
            		"You can change this limit in the TopBraid Composer preferences.");
            }
            else {
                incompleteLabel.setToolTipText(null);
            }
        }
    }

    
    protected void updateBackgroundColor() {
    	Color bg = null;
    	// Uses the default background of the nearest INestedFormControl ancestor; if there is
    	// none, null is passed on, which resets the controls to their default background.
    	INestedFormControl nestedForm = ControlUtil.getParentWithType(header, INestedFormControl.class);
    	if (nestedForm != null) {
    		bg = nestedForm.getDefaultBackgroundColor();
    	}
        updateBackgroundColor(bg);
    }
    
    
    /**
     * Recolours the header, name label, incomplete label, menu control and outer composite; the
     * name icon, warning icon and client zone are left unchanged.
     */
    protected void updateBackgroundColor(Color bg) {
    	header.setBackground(bg);
    	nameLabel.setBackground(bg);
    	incompleteLabel.setBackground(bg);
    	pullDownMenu.getControl().setBackground(bg);
    	composite.setBackground(bg);
    }
}
