/*
 * Parses the literal's lexical form with one pattern and shows a date picker unless the type is
 * xsd:time and a time picker unless it is xsd:date, so xsd:dateTime gets both. Pressing Set
 * rebuilds the lexical form from the pickers, appends the zone text captured at construction, and
 * executes a ReplaceObjectChange on the statement only when the new literal differs. isSuitable
 * admits valid literals of the three types, which the pattern groups read here rely on.
 */
package org.draberel.ui.nodepanel;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.XSD;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.topbraid.core.TB;
import org.draberel.change.lib.ReplaceObjectChange;

/**
 * Date and/or time pickers for an xsd:date, xsd:time or xsd:dateTime literal; "Set" replaces the
 * literal, keeping its time zone as written.
 */
public class DateTimePanel extends Composite implements IRDFNodePanel {

	// Groups: 1-3 year, month, day; 4-6 hours, minutes, seconds; 7 zone
	private static final Pattern LEXICAL = Pattern.compile(
			"(?:(-?\\d{4,})-(\\d\\d)-(\\d\\d))?T?(?:(\\d\\d):(\\d\\d):(\\d\\d)(?:\\.\\d+)?)?(Z|[+-]\\d\\d:\\d\\d)?");

	/**
	 * Null when the literal is an xsd:time.
	 */
	private DateTime date;

	/**
	 * Null when the literal is an xsd:date.
	 */
	private DateTime time;


	public DateTimePanel(Composite parent, final Literal literal, final Statement statement) {
		super(parent, SWT.NONE);
		setBackground(parent.getBackground());
		RowLayout layout = new RowLayout();
		layout.center = true;
		setLayout(layout);
		String uri = literal.getDatatypeURI();
		Matcher m = LEXICAL.matcher(literal.getLexicalForm());
		// Called for its effect: the groups can be read only after matches().
		m.matches();
		if(!XSD.time.getURI().equals(uri)) {
			date = new DateTime(this, SWT.DATE | SWT.DROP_DOWN);
			// SWT months are zero-based, hence the minus one: a month group of 03 sets month index
			// 2.
			date.setDate(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
		}
		if(!XSD.date.getURI().equals(uri)) {
			time = new DateTime(this, SWT.TIME);
			time.setTime(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), Integer.parseInt(m.group(6)));
		}
		// The zone is kept as written (Z, +hh:mm or -hh:mm, or empty) and appended again
		// unchanged.
		final String zone = m.group(7) == null ? "" : m.group(7);
		Button button = new Button(this, SWT.PUSH);
		button.setText("Set");
		button.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// For example, year 5, month index 0 and day 7 give 0005-01-07; a time-only
				// literal gets hh:mm:ss with no T.
				String lex = date == null ? "" : String.format("%04d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDay());
				if(time != null) {
					lex += (date == null ? "" : "T") + String.format("%02d:%02d:%02d", time.getHours(), time.getMinutes(), time.getSeconds());
				}
				Literal newLiteral = ResourceFactory.createTypedLiteral(lex + zone, literal.getDatatype());
				// An equal literal produces no change, so nothing is executed.
				if(!newLiteral.equals(literal)) {
					TB.getSession().getChangeEngine().execute(new ReplaceObjectChange(statement, newLiteral));
				}
			}
		});
	}


	/**
	 * True for valid xsd:date, xsd:time and xsd:dateTime literals.
	 */
	static boolean isSuitable(Literal literal) {
		// The datatype is checked first, then the lexical form is validated against it.
		String uri = literal.getDatatypeURI();
		return (XSD.date.getURI().equals(uri) || XSD.time.getURI().equals(uri) || XSD.dateTime.getURI().equals(uri))
				&& literal.getDatatype().isValid(literal.getLexicalForm());
	}


	public Control getControl() {
		return this;
	}
}
