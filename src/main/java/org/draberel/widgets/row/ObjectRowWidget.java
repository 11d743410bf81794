/*
 * Shows the values of an object property path as rows, and adds to the inherited row widget the
 * predicate actions that fit the current subject and predicate. Those actions are filtered on each
 * request by getValidPredicateActions and then feed two drop-down menu sections (ungrouped ones
 * first, grouped ones next) and the header drag-and-drop handling. The header label and comment
 * are looked up in form and restriction metadata before falling back to defaults. saveState and
 * restoreState carry partially typed row text, keyed by each row's object, with a null object
 * leading restoreState to add a new empty row.
 */
package org.draberel.widgets.row;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.topbraid.actions.predicate.IObjectPredicateAction;
import org.topbraid.actions.predicate.IPredicateAction;
import org.topbraid.actions.predicate.PredicateActions;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.model.Classes;
import org.topbraid.core.model.Properties;
import org.topbraid.core.model.Ranges;
import org.topbraid.core.model.Restrictions;
import org.topbraid.core.paths.IObjectPath;
import org.topbraid.core.paths.PathMetadataPlugins;
import org.topbraid.eclipsex.log.Log;
import org.topbraid.forms.model.FORMS;
import org.topbraid.forms.model.FormsUtil;
import org.topbraid.forms.widgets.IWidget;
import org.topbraid.forms.widgets.IWidgetState;
import org.topbraid.jenax.model.RDFProperties;
import org.draberel.ui.RDFNodeTransfer;
import org.draberel.ui.actions.PredicateActionAction;
import org.draberel.widgets.PropertyWidgetHeaderDropTargetAdapter;
import org.draberel.widgets.row.actions.CreateNestedXSDCalendarRowWidgetAction;
import org.draberel.widgets.row.actions.CreateRestrictionRowWidgetAction;
import org.draberel.widgets.row.actions.IRowWidgetAction;
import org.draberel.widgets.row.editors.ITextRowEditor;

/**
 * An IWidget for displaying the "forms that embed forms"
 * design patterns in a way where sub-forms can be expanded
 * right on their place.
 */
public class ObjectRowWidget extends RowWidget implements IWidget {
	
	/**
	 * Kept so the header drop handling can check and run the restriction action directly; it is
	 * set in createActions.
	 */
	private CreateRestrictionRowWidgetAction createRestrictionRowWidgetAction;
	
	
	public ObjectRowWidget(IObjectPath path, Composite parent, FormToolkit toolkit) {
		super(path, parent, toolkit);
	}

	
	/**
	 * Adds only the valid predicate actions that have no group; addDropDownMenuActions3 adds the
	 * grouped ones, so the two methods split the valid actions between them by group.
	 */
	@Override
	protected void addDropDownMenuActions2(IMenuManager menuManager) {

		// Add actions that are not assigned a group
		List<IPredicateAction> actions = getValidPredicateActions();
		for(IPredicateAction action : actions) {
			if(PredicateActions.getGroup(action) == null) {
				// Each menu entry wraps the action together with the current subject and
				// predicate.
				menuManager.add(new PredicateActionAction(action, getResource(), getPredicate()));
			}
		}
	}
	

	@Override
	protected void addDropDownMenuActions3(IMenuManager menuManager) {

		// Add actions that are assigned a group
		List<IPredicateAction> actions = getValidPredicateActions();
		for(IPredicateAction action : actions) {
			if(PredicateActions.getGroup(action) != null) {
				menuManager.add(new PredicateActionAction(action, getResource(), getPredicate()));
			}
		}
		
		// Inherited entries come after the grouped predicate actions.
		super.addDropDownMenuActions3(menuManager);
	}
	
	
	/**
	 * Collects the registered predicate actions that report themselves visible for this subject
	 * and predicate, in registry order. An action whose visibility check throws is logged as a
	 * warning and left out, so one failing action does not keep the others out of the menus or the
	 * drop handling.
	 */
	private List<IPredicateAction> getValidPredicateActions() {
		Resource subject = getResource();
		Property predicate = getPredicate();
		List<IPredicateAction> actions = new LinkedList<IPredicateAction>();
		for(IPredicateAction action : PredicateActions.getActions()) {
			try {
				if(action.isVisibleFor(subject, predicate)) {
					actions.add(action);
				}
			}
			catch(Throwable t) {
				Log.logWarning("org.draberel.ui", "Could not add predicate action: " + t, t);
			}
		}
		return actions;
	}
	
	
	/**
	 * Extends the inherited action list with the nested calendar action and the restriction
	 * action; the latter is also kept in a field for drag-and-drop.
	 */
	@Override
	protected void createActions(List<IRowWidgetAction> actions) {
		super.createActions(actions);
		actions.add(new CreateNestedXSDCalendarRowWidgetAction());	// Objects only
		createRestrictionRowWidgetAction = new CreateRestrictionRowWidgetAction();
		actions.add(createRestrictionRowWidgetAction);
	}


	/**
	 * The header drop target tries, in order, a restriction on a dropped property when the range
	 * is a metaclass, then the first enabled object predicate action, then the inherited
	 * behaviour.
	 */
	@Override
	protected PropertyWidgetHeaderDropTargetAdapter createHeaderDropListener() {
		return new PropertyWidgetHeaderDropTargetAdapter(this) {
			
			@Override
			public void dragOver(DropTargetEvent event) {
				// Null or an empty array means no RDF nodes are being dragged, so only the
				// inherited check applies.
				RDFNode[] nodes = RDFNodeTransfer.getInstance().getNodes();
				if(nodes != null && nodes.length > 0) {
					// The metaclass case applies only when exactly one node is dragged and it is a
					// property; dragging two properties, for example, goes straight to the
					// predicate actions.
					if(nodes.length == 1 && Properties.isProperty(nodes[0])) {
						Resource range = Ranges.getFirstRangeOfInstance(getResource(), getPredicate());
						if(Classes.isMetaClass(range)) {  // Special treatment for metaclasses: create a restriction on the dropped property
							// If the restriction action is not valid, the drag may still be
							// allowed by an object predicate action below.
							if(createRestrictionRowWidgetAction.isValid()) {
								setAllowed(event, true);
								return;
							}
						}
					}

					// Process other predicate actions as defined
					for(IPredicateAction action : getValidPredicateActions()) {
						// Only object predicate actions can take dragged nodes; the first one
						// enabled for them allows the drag.
						if(action instanceof IObjectPredicateAction) {
							IObjectPredicateAction objectAction = (IObjectPredicateAction)action;
							if(objectAction.isEnabledFor(getResource(), getPredicate(), nodes)) {
								setAllowed(event, true);
								return;
							}
						}
					}
				}
				
				// Reached only when no special case allowed the drag.
				super.dragOver(event);
			}
			
			@Override
			public void drop(DropTargetEvent event) {
				// Repeats dragOver's checks in the same order, but runs the first matching case
				// instead of just allowing it.
				RDFNode[] nodes = RDFNodeTransfer.getInstance().getNodes();
				if(nodes != null && nodes.length > 0) {
					
					// Special treatment for metaclasses: create a restriction on the dropped property
					if(nodes.length == 1 && Properties.isProperty(nodes[0])) {
						Resource range = Ranges.getFirstRangeOfInstance(getResource(), getPredicate());
						// With a metaclass range and a valid restriction action the drop ends here;
						// otherwise predicate actions and the default drop are tried, as in dragOver.
						if(Classes.isMetaClass(range)) {
							if(createRestrictionRowWidgetAction.isValid()) {
								// The dropped node is viewed as a Property so it can become the
								// restriction's property.
								Property property = RDFProperties.asProperty(nodes[0]);
								createRestrictionRowWidgetAction.run(property);
								return;
							}
						}
					}

					// Process other predicate actions as defined
					for(IPredicateAction action : getValidPredicateActions()) {
						if(action instanceof IObjectPredicateAction) {
							IObjectPredicateAction objectAction = (IObjectPredicateAction)action;
							if(objectAction.isEnabledFor(getResource(), getPredicate(), nodes)) {
								// Only the first enabled object action runs, and it receives all
								// dropped nodes.
								objectAction.run(getResource(), getPredicate(), nodes);
								return;
							}
						}
					}
				}
				
				super.drop(event);
			}
		};
	}


	/**
	 * Prefers the label of the object widget that the subject's form defines for this predicate;
	 * without such a form or widget, the predicate's display label is used.
	 */
	@Override
	protected String createLabelText() {
		Property predicate = getPredicate();
		Resource subject = getResource();
		Resource form = FormsUtil.getFormOfInstance(subject, FormsUtil.getFormsModel(subject), FORMS.Form, true);
		if(form != null) {
			Resource widget = FormsUtil.getObjectWidget(form, predicate);
			if(widget != null) {
				return FormsUtil.getLabel(widget);
			}
		}
		return DisplayLabels.getLabel(predicate);
	}
	
	
	/**
	 * The cast holds because the constructor only takes an IObjectPath.
	 */
	protected Property getPredicate() {
		return ((IObjectPath)getPath()).getPredicate();
	}

	
	/**
	 * Looks for a comment in three places, and the first hit wins: the path metadata plugins, then
	 * an rdfs:comment literal on a direct restriction of the subject's type that is on this
	 * predicate, then the inherited default.
	 */
	@Override
	protected String createPropertyComment(Property predicate) {
		IObjectPath path = (IObjectPath)getPath();
		String comment = PathMetadataPlugins.getComment(path);
		if(comment != null) {
			return comment;
		}
		
		Resource subject = getResource();
		if(subject != null) {
			// Only one rdf:type statement is read, so for a subject with several types the
			// restrictions of the other types are not consulted.
			Statement typeS = subject.getProperty(RDF.type);
			if(typeS != null && typeS.getObject().isResource()) {
				List<Resource> restrictions = Restrictions.getDirectRestrictions(typeS.getResource());
				for(Resource restriction : restrictions) {
					if(restriction.hasProperty(OWL.onProperty, predicate)) {
						Statement commentS = restriction.getProperty(RDFS.comment);
						// A non-literal comment is skipped, and the search moves on to the next
						// restriction.
						if(commentS != null && commentS.getObject().isLiteral()) {
							return commentS.getString();
						}
					}
				}
			}
		}
		
		return super.createPropertyComment(predicate);
	}
	
	
	/**
	 * Makes each row an ObjectRowWidgetRow, which adds the datatype action for literal values.
	 */
	@Override
	protected RowWidgetRow createRowWidgetRow(Composite parent, FormToolkit toolkit, Statement s, IRowEditorFactory editorFactory) {
		return new ObjectRowWidgetRow(editorFactory, parent, toolkit, s, this);
	}


	/**
	 * Puts saved text back into rows. Objects and values are parallel arrays, so values[i] is the
	 * text for objects[i]. A null object adds a new empty row. Otherwise the row is found through
	 * a statement rebuilt from the current subject, predicate and object, and a value with no
	 * matching row is skipped. Any state that is not a RowWidgetState is ignored.
	 */
	public void restoreState(IWidgetState state) {
		if(state instanceof RowWidgetState) {
			RowWidgetState rws = (RowWidgetState)state;
			RDFNode[] objects = rws.getObjects();
			String[] values = rws.getValues();
			for(int i = 0; i < objects.length; i++) {
				String value = values[i];
				RDFNode object = objects[i];
				
				RowWidgetRow row = null;
				if(object == null) {
					row = addEmptyRow();
				}
				else {
					Model model = getResource().getModel();
					Statement statement = model.createStatement(getResource(), getPredicate(), object);
					row = getRow(statement);
				}
	
				if(row != null) {
					IRowEditor editor = row.getEditor();
					// Only text editors can take back saved text.
					if(editor instanceof ITextRowEditor) {
						((ITextRowEditor)editor).setText(value);
					}
				}
			}
		}
	}


	/**
	 * Records the partial text of each row that has some, keyed by the row's object. Returns null
	 * when no row has partial text, or as soon as any row's composite is found disposed, so a
	 * partly disposed widget saves nothing.
	 */
	public IWidgetState saveState() {
		boolean hasValue = false;
		RowWidgetState state = new RowWidgetState();
		for(RowWidgetRow row : rows) {
			if(row.getComposite().isDisposed()) {  // Rows may already be disposed
				return null;
			}
			String value = row.getPartialValue();
			if(value != null) {
				state.addValue(row.getStatement().getObject(), value);
				hasValue = true;
			}
		}
		return hasValue ? state : null;
	}
}
