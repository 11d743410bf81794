// Stand-in written for this project: replaces the outside library's date/time with time zone.
package org.topbraid.jenax.calendar;

import com.hp.hpl.jena.datatypes.xsd.XSDDateTime;

import java.util.Calendar;

/**
 * The lexical form of a calendar's date (year, month and day mask bits) and/or time (time mask bit),
 * keeping its zone offset.
 */
public class XSDDateTimeTimeZone {

	private final Calendar calendar;

	private final int mask;


	public XSDDateTimeTimeZone(Calendar calendar, int mask) {
		this.calendar = calendar;
		this.mask = mask;
	}


	@Override
	public String toString() {
		Calendar c = calendar;
		String s = (mask & (XSDDateTime.YEAR_MASK | XSDDateTime.MONTH_MASK | XSDDateTime.DAY_MASK)) != 0 ? String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)) : "";
		if((mask & XSDDateTime.TIME_MASK) != 0) {
			s += (s.isEmpty() ? "" : "T") + String.format("%02d:%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
		}
		int offset = (c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 60000;
		return s + String.format("%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60);
	}
}
