/*
 * A read-only view of the request parameters, each name mapped to its first value. Every call goes
 * through the external context's current request, so a request swapped in later is seen. get and
 * containsKey ask the request directly, while entrySet builds a fresh HashMap snapshot on each
 * call.
 */
package com.ibm.faces.portlet.httpbridge;

import java.util.AbstractMap;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.faces.context.ExternalContext;
import javax.servlet.ServletRequest;

/**
 * The request parameters of the external context's request, each name to its first value. Every
 * call reads the request as it is now.
 */
class PortletRequestParameterMap extends AbstractMap {

    private ExternalContext context = null;

    PortletRequestParameterMap(final ExternalContext context) {
        this.context = context;
    }

    private ServletRequest getRequest() {
        // The cast needs the external context's request to be a ServletRequest, such as the
        // bridge's request wrapper.
        return (ServletRequest) context.getRequest();
    }

    public Object get(final Object key) {
        if (key == null) {
            return null;
        }
        // A null key answers null; any other key is turned into a string, so get(1) asks for the
        // parameter "1".
        return getRequest().getParameter(key.toString());
    }

    public boolean containsKey(final Object key) {
        // Overriding this avoids AbstractMap's default, which would build the whole entry snapshot
        // for one lookup; an absent parameter answers false.
        return get(key) != null;
    }

    public Set entrySet() {
        Map map = new HashMap();
        Enumeration e = getRequest().getParameterNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            map.put(name, getRequest().getParameter(name));
        }
        return map.entrySet();
    }
}
