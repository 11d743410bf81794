// Stand-in written for this project: replaces the outside library's problem report printing.
package org.topbraid.markers.checkers;

import java.util.List;

public class ProblemReportUtil {

	/**
	 * @return the reports' messages, one a line
	 */
	public static CharSequence getProblemReportsString(List<ProblemReport> reports) {
		StringBuffer sb = new StringBuffer();
		for(ProblemReport report : reports) {
			sb.append(sb.length() == 0 ? "" : "\n").append(report.getMessage());
		}
		return sb;
	}
}
