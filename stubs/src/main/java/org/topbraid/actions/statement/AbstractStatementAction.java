// Stand-in written for this project: replaces the outside library's base class of statement actions.
package org.topbraid.actions.statement;

import org.topbraid.core.images.ImageMetadata;

import com.hp.hpl.jena.rdf.model.Statement;

/**
 * A row menu action on a statement (its object is null for an empty row).
 */
public abstract class AbstractStatementAction {

	private final String text;

	private final ImageMetadata image;


	public AbstractStatementAction(String text) {
		this(text, null);
	}


	public AbstractStatementAction(String text, ImageMetadata image) {
		this.text = text;
		this.image = image;
	}


	public String getText() {
		return text;
	}


	/**
	 * @return the icon, or null
	 */
	public ImageMetadata getImageMetadata() {
		return image;
	}


	public abstract void run(Statement statement);


	public abstract boolean isEnabledFor(Statement statement);


	public abstract boolean isVisibleFor(Statement statement);
}
