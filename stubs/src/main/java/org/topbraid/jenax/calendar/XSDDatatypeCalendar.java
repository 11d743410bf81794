// Stand-in written for this project: replaces the outside library's calendar datatypes.
package org.topbraid.jenax.calendar;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;

/**
 * The datatypes that Jena's TypeMapper uses, so new literals equal those read back.
 */
public class XSDDatatypeCalendar {

	public static final XSDDatatype XSDdate = XSDDatatype.XSDdate;

	public static final XSDDatatype XSDtime = XSDDatatype.XSDtime;

	public static final XSDDatatype XSDdateTime = XSDDatatype.XSDdateTime;
}
