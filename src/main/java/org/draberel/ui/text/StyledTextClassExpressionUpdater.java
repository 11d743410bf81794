/*
 * Styles class expression text as it changes: each edit rescans the whole text with one pattern
 * and replaces all style ranges. Quoted literals, even unclosed ones, turn green; braces and
 * parser keywords turn bold magenta.
 */
package org.draberel.ui.text;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.topbraid.owl.man.parser.ManchesterSyntaxParser;

/**
 * Keeps class expression text styled while the user types: keywords and braces bold and coloured,
 * quoted literals green.
 */
public class StyledTextClassExpressionUpdater {

	private static final String DELIMITER = "[^\\s(){}\\[\\],]";

	/**
	 * Literals are tried first, so a keyword inside quotes stays green. The lookarounds stop a
	 * keyword from matching inside a longer name.
	 */
	private static final Pattern TOKENS = Pattern.compile("\"[^\"]*\"?|[{}]|(?<!" + DELIMITER + ")(?:" +
			String.join("|", ManchesterSyntaxParser.KEYWORDS) + ")(?!" + DELIMITER + ")");

	private final StyledText text;


	public StyledTextClassExpressionUpdater(StyledText text) {
		this.text = text;
		text.addModifyListener(e -> update());
		update();
	}


	private void update() {
		List<StyleRange> ranges = new ArrayList<>();
		Matcher m = TOKENS.matcher(text.getText());
		while(m.find()) {
			boolean literal = m.group().startsWith("\"");
			ranges.add(new StyleRange(m.start(), m.end() - m.start(),
					text.getDisplay().getSystemColor(literal ? SWT.COLOR_DARK_GREEN : SWT.COLOR_DARK_MAGENTA), null,
					literal ? SWT.NORMAL : SWT.BOLD));
		}
		// The matches come in left-to-right order and never overlap, as setStyleRanges expects.
		text.setStyleRanges(ranges.toArray(new StyleRange[ranges.size()]));
	}
}
