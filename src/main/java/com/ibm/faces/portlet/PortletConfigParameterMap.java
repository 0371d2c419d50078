package com.ibm.faces.portlet;

import java.util.AbstractMap;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.portlet.PortletConfig;

/**
 * The init parameters of the portlet config, made available to the Faces context as the variable 'portletConfig'
 * 
 */

public class PortletConfigParameterMap extends AbstractMap {
	/*map for the class*/
    Map map = new HashMap();

    /**
     * Constructor of the class
     * 
     * @param portletconfig represents the portletconfig instance available to the PortletConfigParameterMap
     */
    public PortletConfigParameterMap(final PortletConfig portletconfig) {
        // Every init parameter is copied once, here. Later lookups read this snapshot, so changes
        // to the config after construction are not seen.
        Enumeration e = portletconfig.getInitParameterNames();
        while (e.hasMoreElements()) {
            String initParamName = (String) e.nextElement();
            map.put(initParamName, portletconfig
                    .getInitParameter(initParamName));

        }
    }

    /**
     * @param object represents the name of the init parameter to look up
     * @see java.util.Map#get(java.lang.Object)
     */
    public Object get(final Object object) {

        return map.get(object);
    }

    /**
     * The set view for this Map
     * 
     * @see java.util.Map#entrySet()
     */
    public Set entrySet() {
        // This returns the backing map's own entry set. Removals through it, or through the
        // inherited remove and clear, change the snapshot. put is not overridden and stays
        // unsupported.
        return map.entrySet();
    }

    /**
     * Checks for the passedin object and verifies whether it is equal to <code>PortletConfigParameterMap</code>
     * 
     * @param object represents the object that needs to b checked as true condition
     * @see java.lang.Object#equals(java.lang.Object)
     */

    public boolean equals(final Object object) {
        // Equal only to another PortletConfigParameterMap holding the same entries. A plain Map
        // with the same contents is not equal.
        if (object == null || !(object instanceof PortletConfigParameterMap)) {
            return false;
        }
        return super.equals(object);
    }
}
