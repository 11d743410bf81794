/*
 * Builds one row of a property-value form: a composite holding a 16x16 type icon canvas on the
 * left, an editor control made by a factory in the middle, and a pull-down menu button on the
 * right, all placed by the inner layout. The row's value is always read by applying the row
 * widget's simple property path to the statement. Clicking the icon's bottom-right corner opens or
 * closes a nested node panel below the editor; the layout sizes it in and the row's paint listener
 * joins it to the icon with a gray line. The row passes itself to the editor factory as callback,
 * and the editing flag set by editingStarted and editingFinished turns the menu button into an OK
 * button that assigns.
 */
package org.draberel.widgets.row;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.XSD;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ILayoutExtension;
import org.topbraid.core.TB;
import org.topbraid.core.images.ImageMetadata;
import org.topbraid.core.images.Images;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.model.Datatypes;
import org.topbraid.core.model.EmptyValueStatement;
import org.topbraid.core.model.Statements;
import org.topbraid.core.paths.IObjectPath;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.core.util.ModelUtil;
import org.topbraid.eclipsex.log.Log;
import org.topbraid.jenax.model.Reification;
import org.topbraid.owl.model.OWLDataRange;
import org.draberel.core.TBC;
import org.draberel.core.change.TBCChangeEngine;
import org.draberel.ui.RDFNodeTransfer;
import org.draberel.ui.TBCImages;
import org.draberel.ui.actions.ActionUtil;
import org.draberel.ui.nodepanel.IRDFNodePanel;
import org.draberel.ui.nodepanel.IRDFNodePanelFactory;
import org.draberel.ui.nodepanel.RDFNodePanels;
import org.draberel.ui.util.ControlUtil;
import org.draberel.ui.util.PullDownMenu;
import org.draberel.ui.util.ScrolledFormUtil;
import org.draberel.widgets.INestedFormControl;
import org.draberel.widgets.row.editors.AbstractTextRowEditor;

public class RowWidgetRow implements IRowEditorCallback {

	/**
	 * Key under which the row composite stores this object, so getRowWidgetRow can recover the row
	 * from any of these composites.
	 */
	private static final String DATA_KEY = "RowWidgetRow";

	// True while the value is being edited but not yet committed
	private boolean editing;
	
	// The editor control
	protected IRowEditor editor;

	// true while the mouse is over the typeLabel
	private boolean mouseOverImage;

	/**
	 * Panel shown below the editor while expanded and null while collapsed; being non-null drives
	 * the minus-sign twistie, the connector line and the extra layout height.
	 */
	private IRDFNodePanel nestedNodePanel;

	private PullDownMenu pullDownMenu;

	/**
	 * Whether the statement has reified statements; recomputed by updateReified and painted as an
	 * overlay on the icon.
	 */
	private boolean reified;

	// The composite representing this row - parent of editor, typeLabel and pullDownMenu
	private Composite row;

	private RowWidget rowWidget;

	private Statement statement;

	// Set true if updateToolTipText may need to be called
	private boolean toolTipInvalid = false;

	/**
	 * Canvas that paints the type icon, the reification overlay and the expand twistie, and also
	 * serves as the drag source.
	 */
	private Control typeLabel;

	/**
	 * Chosen once in createTypeLabel and not recomputed when the value later changes.
	 */
	private Image typeLabelImage;


	/**
	 * Field assignment comes first because createTypeLabel calls getValue, which needs both
	 * statement and rowWidget.
	 */
	public RowWidgetRow(final IRowEditorFactory editorFactory, Composite parent, FormToolkit toolkit, Statement statement, RowWidget rowWidget) {
		this.statement = statement;
		this.rowWidget = rowWidget;

		row = toolkit.createComposite(parent, SWT.NONE);
		row.setData(DATA_KEY, this);
		row.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				// The connector reads the panel's location, so it is drawn only while a panel
				// exists.
				if(nestedNodePanel != null) {
					drawTwistieConnector(e.gc);
				}
			}
		});
		row.setLayout(new MyLayout());
		createTypeLabel(toolkit);
		createPullDownMenu();
		// Inside a nested form the form's default color wins over the direct parent's, so rows
		// match their form.
		Color color = parent.getBackground();
		INestedFormControl nestedForm = ControlUtil.getParentWithType(row, INestedFormControl.class);
		if(nestedForm != null) {
			color = nestedForm.getDefaultBackgroundColor();
		}
		// Runs after createTypeLabel and createPullDownMenu because it sets the color on both of
		// their controls.
		updateBackgroundColor(color);

		// The cast requires the row widget's path to be a simple property path; any other path
		// type throws ClassCastException.
		ISimplePropertyPath path = (ISimplePropertyPath)rowWidget.getPath();
		// The editor is created last, so until this returns the field is null, which
		// MyLayout.computeSize checks for.
		editor = editorFactory.createRowEditor(getComposite(), toolkit, getStatement(), path, this);
	}


	/**
	 * Editor actions come first, then value actions for the path, and statement actions only when
	 * the path is an object path.
	 */
	protected void addDropDownMenuActions(IMenuManager menuManager) {
		editor.addDropDownMenuActions(menuManager);
		ActionUtil.addPropertyPathValueActions(menuManager, rowWidget.getPath(), getValue());
		if(rowWidget.getPath() instanceof IObjectPath) {
			ActionUtil.addStatementActions(menuManager, getStatement());
		}
	}


	/**
	 * Expansion is offered only for a statement whose value has a suitable node panel factory and
	 * a row wider than 120 pixels, so narrow rows never show the twistie.
	 */
	private boolean canExpandNodePanel() {
		if(statement != null && RDFNodePanels.hasSuitableNodePanel(row, getValue(), statement) && row.getSize().x > 120) {
			return true;
		}
		else {
			return false;
		}
	}


	/**
	 * Must only be called while a nested panel is open, since the panel is disposed without a null
	 * check.
	 */
	public void closeNestedForm() {
		nestedNodePanel.dispose();
		nestedNodePanel = null;
		
		// Update the row editor
		if(!isEmptyRow() && getValue().isAnon() && editor instanceof AbstractTextRowEditor) {
			AbstractTextRowEditor atre = (AbstractTextRowEditor)editor;
			if(!atre.isDirty()) {
				atre.setText(DisplayLabels.getLabel(getValue()));
			}
		}
		// Reflow lets the enclosing scrolled forms shrink back now that the panel's height is
		// gone.
		ScrolledFormUtil.reflowAll(row);
	}


	private void createPullDownMenu() {
		pullDownMenu = new PullDownMenu(row) {
			protected void addMenuItems(IMenuManager menuManager) {
				addDropDownMenuActions(menuManager);
			}
			protected Image getImage() {
				// While editing, the button shows the OK image, greyed when isEnabled reports that
				// the editor cannot assign.
				if(editing) {
					return TBCImages.getImage(isEnabled() ? "OK" : "OK.greyed");
				}
				else {
					return super.getImage();
				}
			}
			// After the menu closes, waits for the change engine's next operation, then on the UI
			// thread recomputes reified and repaints the icon; the disposed checks cover the row
			// being gone by then.
			protected void handleMenuHidden() {
				final Shell shell = typeLabel.getShell();
				TBCChangeEngine changeEngine = (TBCChangeEngine)TB.getSession().getChangeEngine();
				changeEngine.asynchExecAfterNextOperation(new Runnable() {
					public void run() {
						if(!typeLabel.isDisposed()) {
							shell.getDisplay().asyncExec(new Runnable() {
								public void run() {
									updateReified();
									if(!typeLabel.isDisposed()) {
										typeLabel.redraw();
									}
								}
							});
						}
					}
				});
			}
			
			// Disabled only while editing with an assignable editor whose current input is not
			// assignable.
			protected boolean isEnabled() {
				if(editing && editor instanceof IAssignableRowEditor
						&& !((IAssignableRowEditor)editor).isAssignable()) {
					return false;
				}
				else {
					return true;
				}
			}
			
			// While editing, clicking the button commits the editor through assign instead of
			// opening the menu.
			protected void openContextMenu() {
				if(editing) {
					if(editor instanceof IAssignableRowEditor && ((IAssignableRowEditor)editor).isAssignable()) {
						((IAssignableRowEditor)editor).assign();
					}
				}
				else {
					super.openContextMenu();
				}
			}
		};
	}


	/**
	 * The icon defaults to the string datatype image; a present value takes its image metadata and
	 * is marked imported when the statement is outside the base model, not inferred and not
	 * system. An empty-value statement takes the image of its value type: a data range uses its
	 * system base datatype or decimal when there is none, a datatype uses its own image, any other
	 * type uses its instance image.
	 */
	private RDFNode createTypeLabel(FormToolkit toolkit) {
		typeLabel = new Canvas(row, SWT.FLAT);

		String imagePluginId = "org.draberel.ui";
		String imageName = "XSDstring";
		RDFNode object = getValue();
		boolean imported = false;
		if(object != null) {
			ImageMetadata im = Images.getImage(object);
			imagePluginId = im.getPluginId();
			imageName = im.getPartialName();
			// For a real value the tooltip is not built here; it is built on the first mouse
			// enter.
			invalidateToolTipText();
			imported = Statements.isNotFromBaseModel(statement) && !Statements.isInferred(statement) && !Statements.isSystem(statement);
		}
		else if(statement instanceof EmptyValueStatement) {
			Resource type = ((EmptyValueStatement)statement).getValueType();
			if(OWLDataRange.canAsOWLDataRange(type)) {
				Resource imageType = OWLDataRange.asOWLDataRange(type).getSystemBaseDatatype();
				if(imageType == null) {
					imageName = TBCImages.getDatatypeImageName(XSD.decimal.getURI());
				}
				else {
					imageName = TBCImages.getDatatypeImageName(imageType.getURI());
				}
			}
			else if(Datatypes.isDatatype(type)) {
				imageName = TBCImages.getDatatypeImageName(type.getURI());
			}
			else if(type != null) {
				ImageMetadata im = Images.getInstanceImage(type);
				imageName = im.getPartialName();
				imagePluginId = im.getPluginId();
			}
			// An empty row gets its tooltip at once, showing "<Any>" when the statement has no
			// value type.
			String typeString = type != null ? DisplayLabels.getLabel(type) : "<Any>";
			typeLabel.setToolTipText("Data type: " + typeString);
		}
		updateReified();

		// Imported statements get the imported variant of the same icon from TBCImages.
		typeLabelImage = imported ? TBCImages.getImportedImage(imagePluginId, imageName) : TBC.getImage(new ImageMetadata(imagePluginId, imageName));
		typeLabel.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				e.gc.drawImage(typeLabelImage, 0, 0);
				if(reified) {
					// The overlay is drawn at (8,9), the lower-right quarter of the 16x16 icon.
					e.gc.drawImage(TBCImages.getImage("ReifiedTripleOverlay"), 8, 9);
				}
				// && binds tighter than ||, so the twistie shows while hovering an expandable row,
				// and at all times while a panel is open.
				if(mouseOverImage && canExpandNodePanel() || nestedNodePanel != null) {
					drawTwistie(e.gc);
				}
			}
		});
		typeLabel.addMouseTrackListener(new MouseTrackListener() {
			public void mouseEnter(MouseEvent e) {
				if(toolTipInvalid) {
					updateToolTipText();
				}
				setMouseOverImage(true);
			}
			public void mouseExit(MouseEvent e) {
				setMouseOverImage(false);
			}
			public void mouseHover(MouseEvent e) {
			}
		});
		typeLabel.addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent e) {
			}
			public void mouseDown(MouseEvent e) {
			}
			public void mouseUp(MouseEvent e) {
				if(nestedNodePanel != null || canExpandNodePanel()) {
					final Point size = typeLabel.getSize();
					final int x = size.x - 10;
					final int y = size.y - 9;
					// The hit area is the same corner box drawTwistie paints: for a 16x16 label,
					// clicks with x >= 6 and y >= 7.
					if(e.x >= x && e.y >= y) {
						if(nestedNodePanel != null) {
							closeNestedForm();
						}
						else {
							// Any button other than button 1 opens the panel in complete mode,
							// which calls useDomain on nested forms.
							openNestedNodePanel(e.button != 1);
						}
					}
				}
			}
		});
		
		DragSource ds = new DragSource(typeLabel, DND.DROP_COPY | DND.DROP_MOVE);
        ds.setTransfer(new Transfer[] { TextTransfer.getInstance() });
        ds.addDragListener(new DragSourceAdapter() {
                public void dragFinished(DragSourceEvent event) {
                	// RDFNodeTransfer is a shared instance, so its nodes, statements and source
                	// are cleared when the drag ends.
                	RDFNodeTransfer.getInstance().setNodes(null);
                	RDFNodeTransfer.getInstance().setStatements(null); 
                	RDFNodeTransfer.getInstance().setDragSource(null);  
                }
                public void dragStart(DragSourceEvent event) {
                	// The drag is cancelled when the editor has no text; either way the shared
                	// transfer receives the statement's object, the editor's statements and the
                	// editor, while the drag data itself is only the text.
                	String text = editor.getText();
                	if(text == null) {
                		event.doit = false;
                	}
                	else {
                		event.doit = true;
                	}
                	RDFNode node = statement.getObject();
                	RDFNodeTransfer.getInstance().setNodes(new RDFNode[] { node } );
                	RDFNodeTransfer.getInstance().setStatements(editor.getStatements());
                	RDFNodeTransfer.getInstance().setDragSource(editor);
                }
                public void dragSetData (DragSourceEvent event) {
                    // Provide the data of the requested type.
                    event.data = editor.getText();
                }
        });
		return object;
	}


	/**
	 * Draws a 9x9 box at (width-10, height-9), for a 16x16 label at (6,7): white 7x7 fill, dark
	 * gray border and a horizontal bar; the vertical bar appears only while collapsed, making a
	 * plus when expandable and a minus when open.
	 */
	private void drawTwistie(GC gc) {
		final Point size = typeLabel.getSize();
		final int x = size.x - 10;
		final int y = size.y - 9;
		gc.setBackground(typeLabel.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		gc.fillRectangle(x + 1, y + 1, 7, 7);
		gc.setForeground(typeLabel.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
		gc.drawRectangle(x, y, 8, 8);
		gc.setForeground(typeLabel.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		gc.drawLine(x + 2, y + 4, x + 6, y + 4); // Horizontal bar
		if(nestedNodePanel == null) {
			gc.drawLine(x + 4, y + 2, x + 4, y + 6); // Vertical bar
		}
	}


	/**
	 * Draws a gray line down from under the twistie, for a label at (0,0) sized 16x16 at x=10 from
	 * y=16, to 5 pixels below the panel's top, then 5 pixels right.
	 */
	private void drawTwistieConnector(GC gc) {
		gc.setForeground(typeLabel.getDisplay().getSystemColor(SWT.COLOR_GRAY));

		int x = typeLabel.getLocation().x + typeLabel.getSize().x - 6;
		int y = typeLabel.getLocation().y + typeLabel.getSize().y;

		int h = nestedNodePanel.getControl().getLocation().y + 5;
		gc.drawLine(x, y, x, h);
		gc.drawLine(x, h, x + 5, h);
	}


	public void dispose() {
		// Disposing the composite also disposes its children, including the editor control and any
		// nested panel.
		row.dispose();
	}


	public void editingStarted() {
		editing = true;
		// Repaint makes the button switch to the OK image.
		pullDownMenu.getControl().redraw();
	}


	public void editingFinished() {
		editing = false;
		// Repaint restores the normal menu image.
		pullDownMenu.getControl().redraw();
	}


	/**
	 * Only the first suitable factory is used; with no factory nothing happens, and the forms
	 * reflow only if a panel was actually created.
	 */
	public void expandNodePanel(boolean complete) {
		RDFNode value = ((ISimplePropertyPath)rowWidget.getPath()).getValue(statement);
		Composite parent = row;
		Iterator<IRDFNodePanelFactory> it = RDFNodePanels.listSuitableFactories(parent, value, statement);
		if(it.hasNext()) {
			IRDFNodePanelFactory f = it.next();
			nestedNodePanel = f.createPanel(parent, value, statement);
			if(complete && nestedNodePanel instanceof INestedFormControl) {
				((INestedFormControl)nestedNodePanel).useDomain();
			}
			if(nestedNodePanel != null) {
				ScrolledFormUtil.reflowAll(row);
			}
		}
	}


	public Composite getComposite() {
		return row;
	}


	public IRowEditor getEditor() {
		return editor;
	}


	/**
	 * Text typed so far while editing; null when not editing.
	 */
	public String getPartialValue() {
		if(editing) {
			return editor.getText();
		}
		else {
			return null;
		}
	}
	
	
	protected IRowEditor getRowEditor() {
		return editor;
	}


	/**
	 * Returns null for any control that is not a row composite registered in the constructor.
	 */
	public static RowWidgetRow getRowWidgetRow(Control control) {
		Object data = control.getData(DATA_KEY);
		if(data instanceof RowWidgetRow) {
			return (RowWidgetRow)data;
		}
		else {
			return null;
		}
	}


	public Statement getStatement() {
		return statement;
	}


	/**
	 * Null for an empty row, which isEmptyRow and updateReified rely on.
	 */
	public final RDFNode getValue() {
		return ((ISimplePropertyPath)rowWidget.getPath()).getValue(getStatement());
	}


	public void invalidateToolTipText() {
		this.toolTipInvalid = true;
	}


	public boolean isEmptyRow() {
		if(getValue() == null) {
			return true; // Empty row (no value)
		}
		else {
			return false;
		}
	}


	public IRDFNodePanel openNestedNodePanel() {
		return openNestedNodePanel(false);
	}


	/**
	 * The busy-cursor runnable only posts expandNodePanel to the UI thread with asyncExec; any
	 * throwable is logged as a warning, and the current nestedNodePanel field is returned.
	 */
	public IRDFNodePanel openNestedNodePanel(final boolean complete) {
		try {
			// Captured here on the UI thread because Display.getCurrent returns null on the thread
			// that may run the busy-cursor runnable.
			final Display display = Display.getCurrent();
			PlatformUI.getWorkbench().getProgressService().busyCursorWhile(new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) {
					display.asyncExec(new Runnable() {
						public void run() {
							expandNodePanel(complete);
						}
					});
				}
			});
		}
		catch(Throwable t) {
			Log.logWarning("org.topbraid.core", "Could not open nested node panel", t);
		}
		return nestedNodePanel;
	}


	public void setFocus() {
		editor.getControl().setFocus();
	}


	private void setMouseOverImage(boolean value) {
		// Repaints only on a real change, which shows or hides the hover twistie.
		if(mouseOverImage != value) {
			this.mouseOverImage = value;
			typeLabel.redraw();
		}
	}


	/**
	 * The argument is not read: any call enters editing mode if needed and repaints the button,
	 * whose enabled look comes from isEnabled.
	 */
	public void setOk(boolean value) {
		if(!editing) {
			editingStarted();
		}
		pullDownMenu.getControl().redraw();
	}


	public void updateBackgroundColor(Color color) {
		typeLabel.setBackground(color);
		pullDownMenu.getControl().setBackground(color);
		row.setBackground(color);
	}


	/**
	 * Stays false for empty rows and for statements outside in-memory models; otherwise true when
	 * at least one reified statement exists.
	 */
	public void updateReified() {
		reified = false;
		if(!isEmptyRow() && ModelUtil.isMemoryModel(statement.getModel())) {
			Resource[] reifs = Reification.getReifiedStatements(statement);
			reified = reifs.length > 0;
		}
	}


	/**
	 * The tooltip is only marked invalid here; it is rebuilt on the next mouse enter over the
	 * icon.
	 */
	public void updateState() {
		if(editor != null) {
			editor.updateState();
		}
		invalidateToolTipText();
	}


	/**
	 * Builds the text from the literal or resource description, the defining graph, prose and
	 * reification, and sets it only when it differs from the current tooltip.
	 */
	private void updateToolTipText() {
		Statement statement = getStatement();
		RDFNode value = getValue();
		StringBuffer sb = new StringBuffer();
		if(value instanceof Literal) {
			RowWidgetToolTipSupport.appendLiteral(sb, value);
		}
		else {
			RowWidgetToolTipSupport.appendResource(sb, (Resource)value);
		}
		RowWidgetToolTipSupport.appendStatementDefinedIn(sb, statement);
		RowWidgetToolTipSupport.appendProse(sb, value);
		RowWidgetToolTipSupport.appendReification(sb, statement);
		String str = sb.toString();
		if(!str.equals(typeLabel.getToolTipText())) {
			typeLabel.setToolTipText(str);
		}
		toolTipInvalid = false;
	}


	/**
	 * Places the 16-pixel icon on the left, the 16-pixel menu button on the right, the editor
	 * between them and any nested panel below the editor.
	 */
	private class MyLayout extends Layout implements ILayoutExtension {

		/**
		 * Total horizontal gap in pixels between the icon, editor and button.
		 */
		private static final int GAP_SUM = 5;

		public int computeMinimumWidth(Composite parent, boolean changed) {
			return 40;
		}

		public int computeMaximumWidth(Composite parent, boolean changed) {
			return 1000;
		}

		/**
		 * With no width hint the row asks for 40x20. For wHint 200 the editor width is 200-16-16-5
		 * = 163; the height is the editor's height at 163 plus 2, at least 16, plus the panel's
		 * height at width 166.
		 */
		protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
			if(wHint < 1) {
				return new Point(40, 20);
			}

			int w = wHint;
			w -= 16; // Left image width
			w -= 16; // Right menu width
			w -= GAP_SUM;
			w = Math.max(10, w);
			if(editor == null || editor.getControl() == null) {
				return new Point(wHint, 16);
			}

			int editorHeight = editor.getControl().computeSize(w, SWT.DEFAULT).y + 2;
			int height = Math.max(16, editorHeight);

			if(nestedNodePanel != null) {
				// The panel starts 2 pixels left of the editor and ends 1 pixel past it, hence 3
				// wider.
				int nestedFormWidth = w + 3;  //  -2 gap + 5
				height += nestedNodePanel.getControl().computeSize(nestedFormWidth, SWT.DEFAULT).y;
			}

			return new Point(wHint, height);
		}

		/**
		 * For width 200: icon at (0,0,16,16), button at (184,0,16,min(height,20)), editor at x=18,
		 * y=1 with width 163 and the height left after any panel.
		 */
		protected void layout(Composite composite, boolean flushCache) {
			int width = composite.getSize().x;
			int height = composite.getSize().y;

			final Point lp = new Point(16, 16); // Size of left type label/button
			final Point tp = new Point(16, 20); // Size of top-right pulldown menu
			
			typeLabel.setBounds(0, 0, lp.x, lp.y);

			int rightWidth = tp.x;
			pullDownMenu.getControl().setBounds(width - tp.x, 0, rightWidth, Math.min(height, tp.y));

			int editorHeight = height - 2;

			if(nestedNodePanel != null) {
				// Same width as computeSize uses (w + 3), so the panel height subtracted here
				// matches the height added there.
				int nestedFormWidth = width - 16 - 16 - GAP_SUM + 3;
				editorHeight -= nestedNodePanel.getControl().computeSize(nestedFormWidth, SWT.DEFAULT).y;
			}

			editor.getControl().setBounds(lp.x + 2, 1, width - tp.x - lp.x - GAP_SUM, editorHeight);

			if(nestedNodePanel != null) {
				Rectangle r = editor.getControl().getBounds();
				// The panel sits right under the editor and fills the remaining height of the row.
				nestedNodePanel.getControl().setBounds(r.x - 2, r.y + r.height, r.width + 3, height - r.height - r.y);
			}
		}
	}
}
