package org.draberel.ui.text;

import com.hp.hpl.jena.rdf.model.RDFNode;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.topbraid.core.paths.ISimplePropertyPath;
import org.topbraid.strings.IStylingRowEditorDriver;

/**
 * Styles the text of a row editor as its styling driver says.
 */
public class StyledTextRowEditorStyle {

	/**
	 * Replaces the text's style ranges with the driver's ranges for the current text (none if it
	 * gives null). Does nothing once the text is disposed.
	 */
	public static void run(StyledText text, ISimplePropertyPath path, RDFNode value, IStylingRowEditorDriver driver) {
		if(!text.isDisposed()) {
			StyleRange[] ranges = driver.getStyleRanges(text.getText());
			text.setStyleRanges(ranges != null ? ranges : new StyleRange[0]);
		}
	}
}
