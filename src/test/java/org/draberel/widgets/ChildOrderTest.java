package org.draberel.widgets;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.draberel.ui.nodepanel.NestedFormPanel;
import org.draberel.widgets.row.RowWidgetRow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;
import org.topbraid.core.composite.Composites;

import com.hp.hpl.jena.rdf.model.Resource;

/**
 * Children of a child property in index order, moved through the row menu, created at an index.
 */
public class ChildOrderTest {

	/** The rows of has child top to bottom: value's local name ("new" if blank), index, "+" if its nested form is open. */
	private static String rows(ExampleFixture f) {
		List<Control> rows = new ArrayList<Control>(Arrays.asList(f.row("hasChild", f.res("carol")).getComposite().getParent().getChildren()));
		rows.sort(Comparator.comparingInt(c -> c.getLocation().y));
		String result = "";
		for(Control c : rows) {
			Resource child = RowWidgetRow.getRowWidgetRow(c).getValue().asResource();
			result += (child.isAnon() ? "new" : child.getLocalName()) + Composites.getChildIndex(child) + (ExampleFixture.find(c, NestedFormPanel.class) != null ? "+ " : " ");
		}
		return result.trim();
	}

	private static boolean menu(ExampleFixture f, String child, String item) {
		return f.menu(f.row("hasChild", f.res(child)).getComposite(), item);
	}

	/** Creates a blank child through the header menu, typing index in the dialog unless null; returns the rows. A child of another child property keeps its index. */
	private static String create(String index) throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		f.model.getBaseModel().add(f.prop("hasPet"), Composites.CHILD_INDEX_PROPERTY, f.prop("childIndex"))
			.add(f.res("alice"), f.prop("hasPet"), f.res("bob")).addLiteral(f.res("bob"), f.prop("childIndex"), 1);
		f.answerDialog(any -> {
			Shell s = Arrays.stream(f.shell.getShells()).filter(Shell::isVisible).findFirst().get();
			try {
				Tree tree = ExampleFixture.find(s, Tree.class);
				tree.setSelection(tree.getItem(0));
				tree.notifyListeners(SWT.Selection, new Event());
				if(index != null) {
					ExampleFixture.find(s, Text.class).setText(index);
				}
				s.getDefaultButton().notifyListeners(SWT.Selection, new Event());
			}
			finally {
				if(!s.isDisposed()) {
					s.close();
				}
			}
		});
		assertTrue(f.menu(f.widget("hasChild").getHeader(), "Create blank node..."));
		String rows = rows(f);
		assertEquals(1, Composites.getChildIndex(f.res("bob")));
		f.close();
		return rows;
	}

	/** "Move down" on the first child swaps its index with the next one's and the rows re-sort. */
	@Test
	public void moveDownSwapsAndResorts() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		assertEquals("carol0 dave1 erin2", rows(f));
		assertTrue(menu(f, "carol", "Move down"));
		assertEquals("dave0 carol1 erin2", rows(f));
		f.close();
	}

	/** Move up is disabled on the first child and Move down on the last; Move up on the last swaps. */
	@Test
	public void endsDisableMoves() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		assertFalse(menu(f, "carol", "Move up"));
		assertFalse(menu(f, "erin", "Move down"));
		assertTrue(menu(f, "erin", "Move up"));
		assertEquals("carol0 erin1 dave2", rows(f));
		f.close();
	}

	/** After Ctrl-clicking to Carol's form and back to Alice's, Move up re-sorts only the shown form's rows. */
	@Test
	public void moveUpAfterNavigatingAway() throws Exception {
		ExampleFixture f = new ExampleFixture("alice");
		ctrlClick(f, f.row("hasChild", f.res("carol")));
		ctrlClick(f, f.widget("hasChild", true).getRow(f.res("alice")));
		assertTrue(menu(f, "dave", "Move up"));
		assertEquals("dave0 carol1 erin2", rows(f));
		f.close();
	}


	private static void ctrlClick(ExampleFixture f, RowWidgetRow row) {
		Event e = new Event();
		e.x = 5;
		e.y = 5;
		f.text(row).notifyListeners(SWT.MouseMove, e);
		e.button = 1;
		e.stateMask = SWT.CTRL;
		f.text(row).notifyListeners(SWT.MouseDown, e);
		f.flush();
	}


	/** A typed index shifts the later children, without typing the new child gets the next index; its form opens. */
	@Test
	public void createBlankChildAtIndex() throws Exception {
		assertEquals("carol0 new1+ dave2 erin3", create("1"));
		assertEquals("carol0 dave1 erin2 new3+", create(null));
	}
}
