// Stand-in written for this project: replaces the outside library's problem report.
package org.topbraid.markers.checkers;

import java.util.List;

/**
 * A problem message with the fixes offered for it.
 */
public class ProblemReport {

	private final String message;

	private final List<IProblemFix> fixes;


	public ProblemReport(String message, List<IProblemFix> fixes) {
		this.message = message;
		this.fixes = fixes;
	}


	public String getMessage() {
		return message;
	}


	public List<IProblemFix> getFixes() {
		return fixes;
	}
}
