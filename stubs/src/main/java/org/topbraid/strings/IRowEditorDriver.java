// Stand-in written for this project: replaces the outside library's row editor driver interface.
package org.topbraid.strings;

import java.util.Collection;

import org.topbraid.core.paths.ISimplePropertyPath;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * Takes over the text editing of the values it is responsible for.
 */
public interface IRowEditorDriver {

	/**
	 * @param value  the current value, or null (empty row)
	 * @param valueType  the value type of an empty row, or null
	 */
	boolean isResponsible(ISimplePropertyPath path, RDFNode value, Resource valueType);


	RDFNode createObject(ISimplePropertyPath path, RDFNode oldValue, String text) throws Exception;


	/**
	 * @return the error in text, or null if there is none
	 */
	String getError(ISimplePropertyPath path, RDFNode oldValue, String text);


	boolean isOfficialQnamesAutoComplete();


	/**
	 * @return models whose resources autocompletion also offers, or null
	 */
	Collection<Model> getExtraAutoCompleteModels();


	/**
	 * @return the initial text of an empty row, "|" marking the caret, or null
	 */
	String getEmptyValueText(ISimplePropertyPath path);
}
