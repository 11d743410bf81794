package org.draberel.widgets;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.draberel.widgets.example.ExampleForm;
import org.draberel.widgets.row.RowWidget;
import org.draberel.widgets.row.RowWidgetRow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.IFormPart;
import org.topbraid.core.TB;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.core.paths.ISubjectPath;
import org.topbraid.core.rdf.RDFModel;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * The example form as the README's command starts it (example/example.ttl, with
 * example/imported.ttl imported), showing one resource, plus ways to act on it as a user does.
 */
public class ExampleFixture {

	public static final String EX = "http://example.org/people#";

	public final Display display = Display.getDefault();

	public final Shell shell = new Shell(display);

	public final RDFModel model;

	public final ExampleForm form;

	private Menu shownMenu;


	public ExampleFixture(String localName) throws IOException {
		ExampleForm.setUpRegistry();
		ExampleForm.openSession(new File("example/example.ttl"), new File("example/imported.ttl"));
		model = TB.getSession().getModel();
		shell.setLayout(new FillLayout());
		shell.setSize(900, 1600);
		form = new ExampleForm(shell, res(localName));
		shell.open();
		display.addFilter(SWT.Show, e -> {
			if(e.widget instanceof Menu) {
				shownMenu = (Menu)e.widget;
			}
		});
		flush();
	}


	public Resource res(String localName) {
		return model.getResource(EX + localName);
	}


	public Property prop(String localName) {
		return model.getProperty(EX + localName);
	}


	public void flush() {
		while(display.readAndDispatch()) {
		}
	}


	public void close() {
		shell.dispose();
		flush();
	}


	/**
	 * The form's widget of predicate (EX local name or full URI), inverse or not.
	 */
	public RowWidget widget(String predicate, boolean inverse) {
		String uri = predicate.contains(":") ? predicate : EX + predicate;
		for(IFormPart part : form.getManagedForm().getParts()) {
			ISimplePropertyPath path = (ISimplePropertyPath)((RowWidget)part).getPath();
			if(path.getPredicate().getURI().equals(uri) && (path instanceof ISubjectPath) == inverse) {
				return (RowWidget)part;
			}
		}
		return null;
	}


	public RowWidget widget(String predicate) {
		return widget(predicate, false);
	}


	public RowWidgetRow row(String predicate, RDFNode value) {
		return widget(predicate).getRow(value);
	}


	/**
	 * The controls of type in the tree under control (control itself included), depth first.
	 */
	public static <T extends Widget> List<T> all(Control control, Class<T> type) {
		List<T> result = new ArrayList<T>();
		if(type.isInstance(control)) {
			result.add(type.cast(control));
		}
		if(control instanceof Composite) {
			for(Control child : ((Composite)control).getChildren()) {
				result.addAll(all(child, type));
			}
		}
		return result;
	}


	/**
	 * The first control of type in the tree under control (control itself included).
	 */
	public static <T extends Widget> T find(Control control, Class<T> type) {
		List<T> found = all(control, type);
		return found.isEmpty() ? null : found.get(0);
	}


	public StyledText text(RowWidgetRow row) {
		return find(row.getComposite(), StyledText.class);
	}


	/**
	 * Sends a key through the control's listeners, as a key press does.
	 */
	public void key(Control control, int keyCode, char character, int stateMask) {
		Event e = new Event();
		e.keyCode = keyCode;
		e.character = character;
		e.stateMask = stateMask;
		control.notifyListeners(SWT.KeyDown, e);
		flush();
	}


	public void enter(StyledText text) {
		key(text, SWT.CR, '\r', 0);
	}


	/**
	 * Clicks the pull-down button (the last control of header or row composite) and picks the
	 * item with that text; returns false when the menu has no such enabled item.
	 */
	public boolean menu(Composite owner, String itemText) {
		Control[] children = owner.getChildren();
		Control button = null;
		for(Control child : children) {
			if(child instanceof org.eclipse.swt.widgets.Canvas && child.getSize().x == 16) {
				button = child;
			}
		}
		shownMenu = null;
		Event e = new Event();
		e.button = 1;
		button.notifyListeners(SWT.MouseUp, e);
		flush();
		Menu menu = shownMenu;
		for(MenuItem item : menu.getItems()) {
			if(item.getText().equals(itemText) && item.isEnabled()) {
				menu.setVisible(false);
				flush();
				item.notifyListeners(SWT.Selection, new Event());
				flush();
				return true;
			}
		}
		menu.setVisible(false);
		flush();
		return false;
	}


	/**
	 * Answers the next dialog that opens: answer gets its shell while it is open.
	 */
	public void answerDialog(Consumer<Shell> answer) {
		display.timerExec(300, () -> {
			Shell dialog = display.getActiveShell();
			for(Shell s : shell.getShells()) {
				if(s.isVisible()) {
					dialog = s;
				}
			}
			answer.accept(dialog);
		});
	}
}
