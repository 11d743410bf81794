package org.draberel.ui.text;

import org.draberel.ui.TBCImages;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * A context menu (right click) on an editable text that lists keywords with their icons; the chosen
 * keyword is inserted at the caret.
 */
public class StyledTextKeywordPopup {

	/**
	 * @param imageNames  the icon names, parallel to keywords
	 */
	public StyledTextKeywordPopup(StyledText text, String[] keywords, String[] imageNames) {
		Menu menu = new Menu(text);
		for(int i = 0; i < keywords.length; i++) {
			String keyword = keywords[i];
			MenuItem item = new MenuItem(menu, SWT.PUSH);
			item.setText(keyword);
			item.setImage(TBCImages.getImage(imageNames[i]));
			item.addListener(SWT.Selection, e -> insert(text, keyword));
		}
		text.setMenu(menu);
		text.addMenuDetectListener(e -> e.doit = text.getEditable());
		text.addDisposeListener(e -> menu.dispose());
	}


	/**
	 * Inserts the keyword and a space, with a space before it unless one is there already.
	 */
	private static void insert(StyledText text, String keyword) {
		int caret = text.getCaretOffset();
		String s = (caret > 0 && " \t\n({[".indexOf(text.getText().charAt(caret - 1)) < 0 ? " " : "") + keyword + " ";
		text.insert(s);
		text.setCaretOffset(caret + s.length());
	}
}
