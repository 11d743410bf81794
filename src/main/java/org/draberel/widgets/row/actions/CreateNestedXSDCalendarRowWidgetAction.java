/*
 * Adds the current date, time or dateTime as a literal value of the widget's property when the
 * property's range is a date or time datatype, then expands that literal in the widget. isValid
 * must succeed before run: it stores the range in rangeRes and sets the action image, and run
 * reads rangeRes to choose the datatype and the field mask.
 */
package org.draberel.widgets.row.actions;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.datatypes.xsd.XSDDateTime;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.XSD;

import java.util.Calendar;

import org.topbraid.change.AddStatementChange;
import org.topbraid.change.CreateInstanceChange;
import org.topbraid.core.TB;
import org.topbraid.core.images.ImageMetadata;
import org.topbraid.core.images.Images;
import org.topbraid.core.model.Datatypes;
import org.topbraid.core.model.Ranges;
import org.topbraid.core.paths.IObjectPath;
import org.topbraid.jenax.calendar.XSDDatatypeCalendar;
import org.topbraid.jenax.calendar.XSDDateTimeTimeZone;
import org.draberel.ui.util.PlatformUtil;

public class CreateNestedXSDCalendarRowWidgetAction extends AbstractCreateInstanceRowWidgetAction {
	
	/**
	 * Holds the range set by the last successful isValid; it is null until then.
	 */
	private Resource rangeRes;
	

	public CreateNestedXSDCalendarRowWidgetAction() {
		super("Create and pick value...", null);
	}
	

	@Override
	protected void executeChange(final CreateInstanceChange change) {
		TB.getSession().getChangeEngine().execute(change, new Runnable() {
			public void run() {
				getWidget().expandNested(change.getNewInstance());
			}
		});
	}
	
	
	@Override
	public boolean isValid() {
		// The action is offered only on Windows and only for object paths.
		if(!PlatformUtil.isWIN32()|| !(getWidget().getPath() instanceof IObjectPath)) {
			return false;
		}
		else {
			Resource subject = getResource();
			Property predicate = getPredicate();
			if(subject != null && predicate != null) {
				rangeRes = Ranges.getFirstRangeOfInstance(subject, predicate);
				if(rangeRes != null && Datatypes.isDateOrTimeDatatype(rangeRes.getURI())) {
					ImageMetadata image = Images.getInstanceImage(rangeRes);
					// The image comes from the range's instance image through the two-argument
					// setImage, which this class does not override.
					setImage(image.getPluginId(), image.getPartialName());
					return true;
				}
			}
			return false;
		}
	}
	

	@Override
	public void run() {
		XSDDatatype datatype = null;
		int styleXSD=0;
		// xsd:date keeps year, month and day, and xsd:time keeps only the time; any other date or
		// time range falls back to a full xsd:dateTime.
		if(XSD.date.getURI().equals(rangeRes.getURI())){
			datatype = XSDDatatypeCalendar.XSDdate;
			styleXSD = XSDDateTime.YEAR_MASK | XSDDateTime.MONTH_MASK | XSDDateTime.DAY_MASK;
		}else if(XSD.time.getURI().equals(rangeRes.getURI())){
			datatype = XSDDatatypeCalendar.XSDtime;
			styleXSD = XSDDateTime.TIME_MASK;
		}else{
			datatype = XSDDatatypeCalendar.XSDdateTime;
			styleXSD = XSDDateTime.FULL_MASK;
		}
		// The current system time is formatted with the chosen mask and then made into a literal
		// typed with the matching datatype.
		XSDDateTimeTimeZone xsdDate = new XSDDateTimeTimeZone(Calendar.getInstance(), styleXSD);
		String xsdStringDate = xsdDate.toString();
		final Model ontModel = TB.getSession().getModel();
		final Literal currentDateLiteral = ontModel.createTypedLiteral(xsdStringDate, datatype);
		// The value is added as another statement on the resource and predicate; existing values
		// are not removed.
		AddStatementChange change = new AddStatementChange(getResource(), getPredicate(), currentDateLiteral);
		TB.getSession().getChangeEngine().execute(change, new Runnable() {
			public void run() {
				getWidget().expandNested(currentDateLiteral);
			}
		});
	}
	

	@Override
	protected void setImage(String imageName) {
		// keeps the image given in the constructor
	}
}
