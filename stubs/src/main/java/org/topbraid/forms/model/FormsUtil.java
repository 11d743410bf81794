// Stand-in written for this project: replaces the outside library's form lookups.
package org.topbraid.forms.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.topbraid.core.labels.DisplayLabels;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

/**
 * Finds forms and their widgets through the FORMS vocabulary.
 */
public class FormsUtil {

	public static Model getFormsModel(Resource subject) {
		return subject.getModel();
	}


	/**
	 * @param superClasses  true to also accept forms of the types' superclasses (nearest first)
	 * @return a formClass instance whose dv:formOf is one of the instance's types, or null
	 */
	public static Resource getFormOfInstance(Resource instance, Model formsModel, Resource formClass, boolean superClasses) {
		if(formsModel == null) {
			return null;
		}
		Set<Resource> types = new LinkedHashSet<Resource>();
		for(Statement s : instance.inModel(formsModel).listProperties(RDF.type).toList()) {
			if(s.getObject().isResource()) {
				types.add(s.getResource());
			}
		}
		List<Resource> queue = new ArrayList<Resource>(types);
		for(int i = 0; i < queue.size(); i++) {
			Resource type = queue.get(i);
			for(Resource form : formsModel.listSubjectsWithProperty(FORMS.formOf, type).toList()) {
				if(formsModel.contains(form, RDF.type, formClass)) {
					return form;
				}
			}
			if(superClasses) {
				for(Statement s : type.listProperties(RDFS.subClassOf).toList()) {
					if(s.getObject().isResource() && types.add(s.getResource())) {
						queue.add(s.getResource());
					}
				}
			}
		}
		return null;
	}


	public static Resource getObjectWidget(Resource form, Property predicate) {
		return getWidget(form, FORMS.objectWidget, predicate);
	}


	public static Resource getSubjectWidget(Resource form, Property predicate) {
		return getWidget(form, FORMS.subjectWidget, predicate);
	}


	private static Resource getWidget(Resource form, Property widgetProperty, Property predicate) {
		for(Statement s : form.listProperties(widgetProperty).toList()) {
			if(s.getObject().isResource() && s.getResource().hasProperty(FORMS.predicate, predicate)) {
				return s.getResource();
			}
		}
		return null;
	}


	/**
	 * @return the widget's dv:label, else the display label of its dv:predicate
	 */
	public static String getLabel(Resource widget) {
		Statement label = widget.getProperty(FORMS.label);
		return label != null && label.getObject().isLiteral() ? label.getString() : DisplayLabels.getLabel(widget.getPropertyResourceValue(FORMS.predicate));
	}
}
