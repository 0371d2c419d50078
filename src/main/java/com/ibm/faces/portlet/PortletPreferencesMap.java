package com.ibm.faces.portlet;

import java.util.AbstractMap;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.portlet.PortletPreferences;

/**
 * The portlet preferences, each name to its first value, made available to the Faces context as
 * the variable 'portletPreferences'
 */
public class PortletPreferencesMap extends AbstractMap {

    /* the preferences read by this map */
    private PortletPreferences preferences = null;

    public PortletPreferencesMap(final PortletPreferences preferences) {
        this.preferences = preferences;
    }

    public Object get(final Object key) {
        if (key == null) {
            return null;
        }
        return preferences.getValue(key.toString(), null);
    }

    public Set entrySet() {
        Map map = new HashMap();
        Enumeration e = preferences.getNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            map.put(name, preferences.getValue(name, null));
        }
        return map.entrySet();
    }
}
