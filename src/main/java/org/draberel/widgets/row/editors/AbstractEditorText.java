package org.draberel.widgets.row.editors;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.topbraid.change.AddStatementChange;
import org.topbraid.change.DeleteStatementChange;
import org.topbraid.core.TB;
import org.topbraid.core.change.AbstractObjectProvider;
import org.topbraid.core.change.IChange;
import org.topbraid.core.change.IObjectProvider;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.model.EmptyValueStatement;
import org.topbraid.core.model.Ranges;
import org.topbraid.core.model.Resources;
import org.topbraid.core.model.Statements;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.core.rdf.RDFModel;
import org.topbraid.strings.ILabelsPlugin;
import org.topbraid.strings.IReadOnlyLabelsPlugin;
import org.topbraid.strings.IRowEditorDriver;
import org.topbraid.strings.IStylingRowEditorDriver;
import org.topbraid.strings.Labels;
import org.topbraid.strings.LabelsPlugins;
import org.topbraid.strings.RowEditorDrivers;
import org.draberel.change.lib.ReplaceObjectChange;
import org.draberel.editors.ErrorCheckingText;
import org.draberel.ui.RDFNodeTransfer;
import org.draberel.ui.ToolTipTexts;
import org.draberel.ui.text.StyledTextCompletion;
import org.draberel.ui.text.StyledTextNavigator;
import org.draberel.ui.text.StyledTextRowEditorStyle;
import org.draberel.ui.text.StyledTextUtil;
import org.draberel.ui.util.MyDropTargetAdapter;
import org.draberel.ui.util.ResourceEditorColors;
import org.draberel.ui.util.ScrolledFormUtil;

/**
 * An abstract parent class for row editors that support autocompletion.
 */
public abstract class AbstractEditorText extends ErrorCheckingText {
	
	private StyledTextCompletion completion;

	private ISimplePropertyPath path;
	
	private boolean singleMode;
	
	private Statement statement;
	

	/**
	 * Defaults to a multi-line field that wraps long text.
	 */
	public AbstractEditorText(Composite parent, FormToolkit toolkit, Statement statement, ISimplePropertyPath path, boolean singleMode) {
		this(parent, toolkit, statement, SWT.MULTI | SWT.WRAP, path, singleMode);
	}
	

	/**
	 * The fields are assigned before updateState and the listeners run, because those read path
	 * and statement.
	 */
	public AbstractEditorText(Composite parent, FormToolkit toolkit, Statement statement, int style, ISimplePropertyPath path, boolean singleMode) {
		super(parent, toolkit, style);

		this.singleMode = singleMode;
		this.path = path;
		this.statement = statement;
		
		// Completion is set up on focus rather than here, so only fields that are editable when
		// focused get it.
		getControl().addFocusListener(new FocusListener() {
			
			public void focusGained(FocusEvent e) {
				setupCompletion();
			}

			
			public void focusLost(FocusEvent e) {
			}
		});
		

		// For an EmptyValueStatement the editable state and background are left as the superclass
		// set them.
		if(!(statement instanceof EmptyValueStatement)) {
			updateState();
		}
		
		reset();
		
		setupDND();
		
		// The tooltip is refreshed on enter, exit and every move, so it follows the resource under
		// the pointer.
		getControl().addMouseTrackListener(new MouseTrackListener() {
			
			public void mouseEnter(MouseEvent e) {
				updateToolTipText(e);
			}

			
			public void mouseExit(MouseEvent e) {
				updateToolTipText(e);
			}

			
			public void mouseHover(MouseEvent e) {
			}
		});
		
		getControl().addMouseMoveListener(new MouseMoveListener() {
			
			public void mouseMove(MouseEvent e) {
				updateToolTipText(e);
			}
		});
		
		getControl().addKeyListener(new KeyListener() {
			
			public void keyPressed(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
				if(e.keyCode == SWT.CR) {
					// Enter with any modifier key held may add a line, so the field is grown to
					// fit; plain Enter is handled by verifyCR.
					if(e.stateMask != 0) {
						ensureHeight();
					}
				}
			}
		});
		
		// The driver is looked up once here. The listener restyles on every text change, and the
		// call below styles the initial text.
		final IRowEditorDriver driver = RowEditorDrivers.getResponsibleDriver(getPath(), getPath().getValue(getStatement()), getValueType());
		if(driver instanceof IStylingRowEditorDriver) {
			
			getControl().addModifyListener(new ModifyListener() {
				
				public void modifyText(ModifyEvent e) {
					// These read the current fields, not values captured when the listener was
					// made.
					ISimplePropertyPath path = AbstractEditorText.this.path;
					Statement statement = AbstractEditorText.this.statement;
					StyledTextRowEditorStyle.run(getControl(),
							path,
							path.getValue(statement),
							(IStylingRowEditorDriver)driver);
				}
			});
			
			StyledTextRowEditorStyle.run(getControl(),
					path,
					path.getValue(statement),
					(IStylingRowEditorDriver)driver);
		}
	}


	/*
	 * Replaces the current object of this editor with the given IObjectProvider.
	 * The given text is also tested if it can be used to call the row editor drivers
	 * to produce a better objectProvider (e.g. for rdf:List editors). 
	 * 
	 */
	protected void addOrReplaceObject(IObjectProvider objectProvider, final String text) {
		final Statement statement = getStatement();
		
		// We also need to test if the current text can instead be used to generated a better object
		Resource valueType = null;
		// Only an EmptyValueStatement carries a value type; otherwise the driver is looked up
		// without one.
		if(statement instanceof EmptyValueStatement) {
			valueType = ((EmptyValueStatement)statement).getValueType();
		}
		final RDFNode oldValue = path.getValue(getStatement());
		final IRowEditorDriver driver = RowEditorDrivers.getResponsibleDriver(path, oldValue, valueType);
		// A responsible driver replaces the given provider, so the object is built from the old
		// value and the text when the provider is asked.
		if(driver != null) {
			objectProvider = new AbstractObjectProvider() {
				
				public RDFNode getObject() throws Exception {
					return driver.createObject(AbstractEditorText.this.path, oldValue, text);
				}
				
				public String getObjectText() {
					return text;
				}
				
			};
		}
		
		final IChange change;
		// A null object means no triple exists yet, so one is added instead of replaced.
		if(statement.getObject() == null) {
			Resource subject = statement.getSubject();
			Property predicate = statement.getPredicate();
			change = new AddStatementChange(subject, predicate, objectProvider);
		}
		else {
			change = new ReplaceObjectChange(statement, objectProvider);
		}
		
		// All the following is just to move on to the next field after execution
		Composite c = getControl().getParent();
		while(c != null && !(c instanceof ScrolledForm)) {
			c = c.getParent();
		}
		final ScrolledForm sf = c instanceof ScrolledForm ? (ScrolledForm)c : null;
		// The screen position is taken now, so the callback can find the field that follows this
		// one.
		Point point = getControl().toDisplay(0, 0);
		final int x = point.x;
		final int y = point.y;
		// After the change, escape ends editing and focus moves to the next field, but only inside
		// a ScrolledForm.
		TB.getSession().getChangeEngine().execute(change, new Runnable() {
			public void run() {
				handleEscape();
				if(sf != null) {
					StyledTextUtil.moveToNextTextField(sf, x, y);
				}
			}
		});
	}
	
	
	protected void deleteStatement() {
		// Without an object there is no triple to delete.
		if(statement.getObject() != null) {
			IChange change = new DeleteStatementChange(statement);
			TB.getSession().getChangeEngine().execute(change);
		}
	}

	
	/*
	 * Make sure this Text field grows a little if the content does not fit.
	 */
	private void ensureHeight() {
		Point size = getControl().getSize();
		// A height hint of SWT.DEFAULT asks for the height the text needs at the current width.
		int prefHeight = getControl().computeSize(size.x, SWT.DEFAULT).y;
		if(prefHeight > size.y) {
			Composite c = getControl().getParent();
			// The do-while always lays out the direct parent, then each ancestor below the
			// ScrolledForm. The final reflow resizes the form's scroll area.
			do {
				c.layout(true);
				c = c.getParent();
			} while(c != null && !(c instanceof ScrolledForm));
			getControl().getParent().layout();
			ScrolledFormUtil.reflow(getControl());
		}
	}
	
	
	/**
	 * Gets the initial label of the statement's target RDFNode for its editor.
	 * For Literals with a language, this is the lexical form with the language
	 * appended; otherwise it is the value returned by DisplayLabels.getLabel.
	 * Returns the empty string if there is no statement or it is an empty value statement.
	 *
	 * @return	String   the computed label as described above
         */
	protected String getLabel() {
		if(statement != null && !(statement instanceof EmptyValueStatement)) {
			RDFNode value = path.getValue(statement);
			if(value instanceof Literal) {
				Literal literal = (Literal)value;
				String lang = literal.getLanguage();
				if(lang != null && lang.length() > 0) {
					StringBuffer sb = new StringBuffer();
					sb.append(literal.getLexicalForm());
					Labels.appendLanguage(sb, literal);
					return sb.toString();
				}
			}
			return DisplayLabels.getLabel(value);
		}
		else {
			return "";  //$NON-NLS-1$
		}
	}

	
	/**
	 * Gets the RDFModel in which the statement is asserted.
	 *
	 * @return  RDFModel   the statement model
	 */
	protected RDFModel getModel() {
		// The cast assumes the statement's model is an RDFModel; any other model throws
		// ClassCastException.
		return (RDFModel)statement.getModel();
	}


	protected ISimplePropertyPath getPath() {
		return path;
	}


	protected Statement getStatement() {
		return statement;
	}
	
	
	protected Resource getValueType() {
		if(getStatement() instanceof EmptyValueStatement) {
			return ((EmptyValueStatement)getStatement()).getValueType();
		}
		else {
			return null;
		}
	}


	protected boolean isReadOnlyLabelsPlugin() {
		RDFNode value = path.getValue(getStatement());
		// Only blank nodes are tested against labels plugins; for named resources and literals
		// this always returns false.
		if(value != null && value.isAnon()) {
			ILabelsPlugin plugin = LabelsPlugins.getBestSuitablePlugin(value);
			return plugin instanceof IReadOnlyLabelsPlugin;
		}
		else {
			return false;
		}
	}


	protected boolean isSingleMode() {
		return singleMode;
	}


	/**
	 * Subclasses return false to open the completion list only on Ctrl+Space, not while typing.
	 */
	protected boolean isCompletingWhileTyping() {
		return true;
	}
	

	/**
	 * The Escape key closes the open completion list first.
	 */
	public void handleEscape() {
	    	if(completion != null && completion.isShowing()) {
	    		completion.close();
	    	}
	    	else {
	    		super.handleEscape();
	    	}
	}


	/**
	 * Returns true if a driver reported an error. It also shows or clears that error.
	 */
	protected boolean runAdditionalErrorCheckers(String text) {
		RDFNode oldValue = getPath().getValue(getStatement());
		String error = RowEditorDrivers.getError(getPath(), oldValue, getValueType(), text);
		if(error == null) {
			clearError();
			return false;
		}
		else {
			setError(error);
			return true;
		}
	}
	
	
	/**
	 * Same as in superclass, but only if the value is not read-only.
	 */
	protected void setError(String e) {
		if(!isReadOnlyLabelsPlugin()) {
			super.setError(e);
		}
	}

	
	/*
	 * Sets up the autocompletion helper once, when the editable field first gets focus.
	 */
	private void setupCompletion() {
		// completion stays null on a non-editable field, so a later focus after it becomes
		// editable still creates it.
		if(completion == null && getControl().getEditable()) {
			boolean officialQnames = false;
			Collection<Model> extraModels = null;
			boolean singleMode = isSingleMode();
			final IRowEditorDriver driver = RowEditorDrivers.getResponsibleDriver(path, path.getValue(getStatement()), getValueType());
			boolean systemNamesMode = false;
			if(driver != null) { 
				officialQnames = driver.isOfficialQnamesAutoComplete();
				systemNamesMode = officialQnames;
				extraModels = driver.getExtraAutoCompleteModels();
				singleMode = false;  // So that it shows candidates, not just the type restriction
			}
			completion = new StyledTextCompletion(getControl(),
					statement,
					singleMode,
					systemNamesMode,
				    officialQnames,
				    extraModels,
				    isCompletingWhileTyping());
		}
	}

	
	/*
	 * Lets dropped text and RDF nodes be inserted into the text field.
	 */
	private void setupDND() {
	    final StyledText text = getControl();

	    // Only text transfers are registered. Dropped RDF nodes are read from RDFNodeTransfer, and
	    // event.data gives the fallback text.
	    DropTarget dt = new DropTarget(text, DND.DROP_MOVE | DND.DROP_COPY);
	    dt.setTransfer(new Transfer[] { TextTransfer.getInstance() });
	    dt.addDropListener(new MyDropTargetAdapter() {

		    public void drop(DropTargetEvent event) {
			if (text.getEditable() && event.data != null) {
			    String str = event.data.toString();
			    RDFNode[] nodes = RDFNodeTransfer.getInstance().getNodes();
			    if (nodes != null) {
				Resource range = Ranges.getFirstRangeOfInstance(statement.getSubject(), statement.getPredicate());
				// For an rdf:List range, nodes become comma-separated system labels, e.g. "a, b".
				// In an empty field this is wrapped as "[a, b]".
				if (RDF.List.equals(range)) {
				    str = "";
				    for (int i = 0; i < nodes.length; i++) {
					str += DisplayLabels.getSystemLabel(nodes[i]);
					if (i < nodes.length - 1) {
					    str += ", ";
					}
				    }
				    if (text.getText().length() == 0) {
					str = "[" + str + "]";
				    }
				}
			    }
			    text.insert(str);
			    // insert does not move the caret, so it is moved past the dropped text.
			    text.setCaretOffset(text.getCaretOffset() + str.length());
			    text.setFocus();
			}
		    } 

		    public void dragEnter(DropTargetEvent event) {
			dropAccept(event);
		    }

		    public void dragOver(DropTargetEvent event) {
			RDFNode[] nodes = RDFNodeTransfer.getInstance().getNodes();
			if (!text.getEditable()) {
			    setAllowed(event, false);
			} else if (nodes == null || nodes.length < 1) {
			    setAllowed(event, false);
			} else {
			    RDFNode node = nodes[0];
			    // Only the first dragged node is compared. Dropping the statement's current object
			    // is refused.
			    if (node.equals(statement.getObject())) {
				setAllowed(event, false);
			    } else {
				setAllowed(event, true);
			    }
			}
		    }
		});
	}


	/**
	 * Re-applies the styling of a styling row editor driver to the text.
	 */
	public void update() {
		final IRowEditorDriver driver = RowEditorDrivers.getResponsibleDriver(getPath(), getPath().getValue(getStatement()), getValueType());
		if(driver instanceof IStylingRowEditorDriver) {
			// Styling is deferred to the display's UI thread and runs after pending events.
			getControl().getDisplay().asyncExec(new Runnable() {
				
				@Override
				public void run() {
					StyledTextRowEditorStyle.run(getControl(), 
							getPath(),
							getPath().getValue(getStatement()),
							(IStylingRowEditorDriver)driver);
				}
			});
		}
	}
	
	
	/**
	 * Attempt to set the control states according to the model
	 */
	public void updateState() {
		// The checks are ordered: read-only labels first, then inferred, then not deletable. Each
		// gives its own background, and only the last branch makes the field editable.
		if(isReadOnlyLabelsPlugin()) {
			getControl().setEditable(false);
			getControl().setBackground(ResourceEditorColors.READ_ONLY_BACKGROUND_COLOR);
		}
		else if(Statements.isInferred(statement)) {
			getControl().setEditable(false);
			getControl().setBackground(ResourceEditorColors.INFERRED_BACKGROUND_COLOR);
		}
		else if(!Statements.isDeletable(statement)) {
			getControl().setEditable(false);
			getControl().setBackground(ResourceEditorColors.BACKGROUND_COLOR);
		}
		else {
			getControl().setEditable(true);
			getControl().setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		}
	}
	
	
	/*
	 * Shows the tooltip of the existing resource under the mouse,
	 * or clears the tooltip if there is none.
	 */
	protected void updateToolTipText(MouseEvent e) {
		// updateRange returns false when no resource is under the pointer, and the tooltip is then
		// cleared.
		if(!StyledTextNavigator.updateRange(getControl(), e, new StyledTextNavigator.IHandler() {
			public void handle(Resource resource, int begin, int end) {
				if(Resources.exists(resource)) {
					StringBuffer sb = ToolTipTexts.getToolTipText(resource);
					sb.append("  (Hold CTRL to navigate)");
					String str = sb.toString();
					// Setting an identical tooltip again on every mouse move is avoided.
					if(!str.equals(getControl().getToolTipText())) {
						getControl().setToolTipText(str);
					}
				}
			}
		})) {
			getControl().setToolTipText(null);
		}
	}
	

    /*
     * Assigns the selected completion if the completion list is showing.
     */
    protected void verifyCR(VerifyEvent event) {
	// Only plain Enter with a showing, non-empty list assigns the selection and consumes the key.
	// Otherwise Enter goes to the superclass.
	if(event.stateMask == 0	&& completion != null && completion.isShowing() && !completion.isEmpty()) {
	    completion.assign();
	    event.doit = false;
	}
	else {
	    super.verifyCR(event);
	}
    }
}
