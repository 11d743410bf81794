/*
 * Loads the widget factories contributed to an extension point and ranks them for a given property
 * path. The first lookup instantiates each contributed factory from its factoryClass attribute and
 * records it in two maps, one for each direction. After that, the registry is not read again.
 * Ranking asks each factory for its suitability, keeps those above zero and sorts them highest
 * first. A factory's ID and name are read back from the configuration element it came from.
 */
package org.draberel.widgets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.topbraid.core.paths.IPropertyPath;
import org.topbraid.eclipsex.log.Log;

/**
 * Provides access to the objects from the extension point
 * {@link WidgetFactories#EXTENSION_POINT}.
 */
public class WidgetFactories {

    public final static String EXTENSION_POINT = "org.draberel.widgets.widgets";
    public final static String FACTORY_CLASS = "factoryClass";
    public final static String ID = "id";
    public final static String NAME = "name";

    /**
     * Created eagerly, but filled only together with factories2Elements.
     */
    private static Map<IConfigurationElement, IWidgetFactory> elements2Factories;
    /**
     * Stays null until the first lookup; its null test decides whether the registry must be read.
     */
    private static Map<IWidgetFactory, IConfigurationElement> factories2Elements;
    static {
        elements2Factories = new HashMap<IConfigurationElement, IWidgetFactory>();
    }


    /**
     * Initializes the maps if not initialized yet.
     */
    private static void ensureMapsExist() {
        if(factories2Elements == null) {
            factories2Elements = new HashMap<IWidgetFactory, IConfigurationElement>();
            IExtensionRegistry registry = Platform.getExtensionRegistry();
            IExtensionPoint point = registry.getExtensionPoint(EXTENSION_POINT);
            IExtension[] extensions = point.getExtensions();
            for(int i = 0; i < extensions.length; i++) {
                IExtension extension = extensions[i];
                IConfigurationElement[] elements = extension.getConfigurationElements();
                for(int j = 0; j < elements.length; j++) {
                    IConfigurationElement element = elements[j];
                    try {
                        IWidgetFactory factory = (IWidgetFactory)element.createExecutableExtension(FACTORY_CLASS);
                        factories2Elements.put(factory, element);
                        elements2Factories.put(element, factory);
                    }
                    catch(Exception ex) {
                        Log.logError("org.draberel.widgets", "Could not create WidgetFactory " + element, ex);
                    }
                }
            }
        }
    }


	public static List<IWidgetFactory> getWidgetFactories(IPropertyPath path) {
        final Map<IWidgetFactory, Integer> map = new HashMap<IWidgetFactory, Integer>();
        ensureMapsExist();
        for(Iterator<IWidgetFactory> factories = factories2Elements.keySet().iterator(); factories.hasNext();) {
            IWidgetFactory factory = factories.next();
            int weight = factory.getSuitability(path);
            // Zero or negative weights exclude a factory; for weights A=5, B=0 and C=9 the result
            // is [C, A].
            if (weight > 0) {
            	map.put(factory, new Integer(weight));
            }
        }
        List<IWidgetFactory> results = new ArrayList<IWidgetFactory>(map.keySet());
        Collections.sort(results, new Comparator<IWidgetFactory>() {
			@Override
	        public int compare(IWidgetFactory o1, IWidgetFactory o2) {
	            Integer w1 = map.get(o1);
	            Integer w2 = map.get(o2);
	            // The arguments are swapped to sort by descending weight; factories with equal
	            // weight keep the map's iteration order, which is not defined.
	            return w2.compareTo(w1);
	        }
            
        });
        return results;
    }


    /**
     * Gets the IConfigurationElement that was used to create a given factory.
     * 
     * @param factory The factory.
     * @return The ConfigurationElement that was used to construct it.
     */
    private static IConfigurationElement getConfigurationElement(IWidgetFactory factory) {
        ensureMapsExist();
        return factories2Elements.get(factory);
    }


    /**
     * Gets the ID of a given factory.
     * 
     * @param factory The factory.
     * @return The ID.
     */
    public static String getWidgetID(IWidgetFactory factory) {
        IConfigurationElement element = getConfigurationElement(factory);
        // Null is returned for a factory that was not created from this extension point.
        if(element != null) {
            return element.getAttribute(ID);
        }
        return null;
    }


    /**
     * Gets the name of a given factory.
     * 
     * @param factory The factory.
     * @return The name.
     */
    public static String getWidgetName(IWidgetFactory factory) {
        IConfigurationElement element = getConfigurationElement(factory);
        if(element != null) {
            return element.getAttribute(NAME);
        }
        return null;
    }
}
