package org.draberel.ui.text;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResIterator;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.OWL;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.topbraid.core.labels.DisplayLabels;
import org.topbraid.core.model.Classes;
import org.topbraid.core.model.EmptyValueStatement;
import org.topbraid.core.model.Ranges;

/**
 * A popup list under a StyledText that completes the word being typed with the names of
 * resources. It opens on Ctrl+Space and, unless told otherwise, while typing; Up and Down move
 * its selection, a click takes a candidate. The caller routes Enter (assign) and Escape (close).
 * The popup never takes the focus.
 */
public class StyledTextCompletion {

	private static final int MAX_CANDIDATES = 500;

	private StyledText text;

	private Statement statement;

	private boolean singleMode;

	private boolean systemNames;

	private Collection<Model> extraModels;

	private Shell shell;

	private Table table;


	/**
	 * @param singleMode   the whole text is one name, and only instances of the range are offered
	 * @param systemNamesMode  offer qnames instead of labels
	 * @param officialQnames   also offer qnames instead of labels
	 * @param extraModels  more models to take candidates from, or null
	 * @param whileTyping  open while typing, not only on Ctrl+Space
	 */
	public StyledTextCompletion(StyledText text, Statement statement, boolean singleMode, boolean systemNamesMode, boolean officialQnames, Collection<Model> extraModels, boolean whileTyping) {
		this.text = text;
		this.statement = statement;
		this.singleMode = singleMode;
		this.systemNames = systemNamesMode || officialQnames;
		this.extraModels = extraModels;
		text.addVerifyKeyListener(e -> {
			if(isShowing() && (e.keyCode == SWT.ARROW_UP || e.keyCode == SWT.ARROW_DOWN)) {
				e.doit = false;
				int index = table.getSelectionIndex() + (e.keyCode == SWT.ARROW_UP ? -1 : 1);
				table.setSelection(Math.max(0, Math.min(index, table.getItemCount() - 1)));
				table.showSelection();
			}
		});
		text.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				boolean modifiers = (e.stateMask & (SWT.CTRL | SWT.ALT | SWT.COMMAND)) != 0;
				if(e.character == ' ' && e.stateMask == SWT.CTRL) {
					refresh(true);
				}
				else if(!modifiers && (whileTyping || isShowing()) && (e.character >= ' ' && e.character != SWT.DEL || e.keyCode == SWT.BS || e.keyCode == SWT.DEL)) {
					refresh(false);
				}
			}

			public void keyReleased(KeyEvent e) {
			}
		});
		text.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				// A click into the popup may take the focus for a moment; it assigns by itself.
				text.getDisplay().asyncExec(() -> {
					if(table != null && !table.isDisposed() && text.getDisplay().getCursorControl() != table) {
						close();
					}
				});
			}
		});
		text.addDisposeListener(e -> {
			if(shell != null) {
				shell.dispose();
			}
		});
	}


	/**
	 * Replaces the word with the selected candidate and closes the popup.
	 */
	public void assign() {
		if(isShowing() && table.getSelectionIndex() >= 0) {
			String label = table.getSelection()[0].getText();
			int[] word = getWord();
			close();
			text.replaceTextRange(word[0], word[1] - word[0], label);
			text.setCaretOffset(word[0] + label.length());
		}
	}


	public void close() {
		if(isShowing()) {
			shell.setVisible(false);
		}
	}


	/*
	 * Adds the labels of the model's resources that start with the prefix: in single mode the
	 * instances of the range (all resources if there is none), else all named subjects.
	 */
	private void collect(Model model, Resource range, String prefix, Set<String> result) {
		if(range != null && !RDFS.Resource.equals(range) && !OWL.Thing.equals(range)) {
			StmtIterator it = model.listStatements(null, RDF.type, (Resource)null);
			while(it.hasNext() && result.size() < MAX_CANDIDATES) {
				Statement s = it.next();
				if(s.getObject().isResource() && (range.equals(s.getObject()) || Classes.hasSuperClass(s.getResource(), range))) {
					add(s.getSubject(), prefix, result);
				}
			}
			it.close();
		}
		else {
			ResIterator it = model.listSubjects();
			while(it.hasNext() && result.size() < MAX_CANDIDATES) {
				add(it.next(), prefix, result);
			}
			it.close();
		}
	}


	private void add(Resource resource, String prefix, Set<String> result) {
		if(resource.isURIResource()) {
			String label = systemNames ? DisplayLabels.getSystemLabel(resource) : DisplayLabels.getLabel(resource);
			if(label.toLowerCase(Locale.ROOT).startsWith(prefix)) {
				result.add(label);
			}
		}
	}


	/*
	 * The start and end offsets of the word at the caret: the whole text in single mode.
	 */
	private int[] getWord() {
		String s = text.getText();
		if(singleMode) {
			return new int[] { 0, s.length() };
		}
		int start = text.getCaretOffset();
		int end = start;
		while(start > 0 && isWordChar(s.charAt(start - 1))) {
			start--;
		}
		while(end < s.length() && isWordChar(s.charAt(end))) {
			end++;
		}
		return new int[] { start, end };
	}


	/**
	 * @return true if the popup has no candidates
	 */
	public boolean isEmpty() {
		return table == null || table.isDisposed() || table.getItemCount() == 0;
	}


	public boolean isShowing() {
		return shell != null && !shell.isDisposed() && shell.isVisible();
	}


	private static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == ':';
	}


	/*
	 * Shows the candidates for the word being typed, or closes the popup if there are none.
	 * An empty word shows all candidates only when asked for (Ctrl+Space).
	 */
	private void refresh(boolean all) {
		int[] word = getWord();
		String typed = singleMode ? text.getText().trim() : text.getText().substring(word[0], Math.min(word[1], text.getCaretOffset()));
		if(typed.length() == 0 && !all) {
			close();
			return;
		}
		String prefix = typed.toLowerCase(Locale.ROOT);
		Resource range = !singleMode ? null : statement instanceof EmptyValueStatement ? ((EmptyValueStatement)statement).getValueType() :
			Ranges.getFirstRangeOfInstance(statement.getSubject(), statement.getPredicate());
		Set<String> labels = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		List<Model> models = new ArrayList<Model>();
		models.add(statement.getModel());
		if(extraModels != null) {
			models.addAll(extraModels);
		}
		for(Model model : models) {
			collect(model, range, prefix, labels);
		}
		// Nothing to offer, or only what is typed already
		if(labels.isEmpty() || !all && labels.size() == 1 && labels.iterator().next().equals(typed)) {
			close();
			return;
		}
		if(shell == null) {
			shell = new Shell(text.getShell(), SWT.ON_TOP | SWT.TOOL | SWT.NO_FOCUS);
			shell.setLayout(new FillLayout());
			table = new Table(shell, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
			table.addListener(SWT.Selection, e -> assign());
			table.addListener(SWT.DefaultSelection, e -> assign());
		}
		table.removeAll();
		for(String label : labels) {
			new TableItem(table, SWT.NONE).setText(label);
		}
		table.setSelection(0);
		Point p = text.getLocationAtOffset(word[0]);
		p = text.toDisplay(p.x, p.y + text.getLineHeight());
		int width = Math.min(Math.max(table.computeSize(SWT.DEFAULT, SWT.DEFAULT).x, 150), 400);
		int height = Math.min(labels.size(), 10) * table.getItemHeight() + 2 * table.getBorderWidth() + 4;
		shell.setBounds(p.x, p.y, width, height);
		shell.setVisible(true);
	}
}
