package com.ibm.faces.portlet;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Set;

import javax.portlet.ActionResponse;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;
import javax.portlet.RenderRequest;

/*
 * Retrieves the values of all parameters available for a render request to a portlet
 * 
 *  
 */

public class PortletRenderParameterMap extends AbstractMap {

	/* renderrequest object for the class to retrieve the parameters*/
    private RenderRequest request = null;

    /*actionresponse object for class	 */
    private ActionResponse response = null;

    /**
     * Constructor of the class
     * 
     * @param request represents the portletRequest instance available to the PortletRenderParameterMap
     * @param response represents the portletResponse instance available to the PortletRenderParameterMap
     */
    public PortletRenderParameterMap(final PortletRequest request,
            final PortletResponse response) {
        super();
        // A request is kept only if it is a render request, and a response only if it is an action
        // response. During a render request, get works and put and remove do nothing. During an
        // action request, get returns null and put sets render parameters.
        if (request instanceof RenderRequest) {
            this.request = (RenderRequest) request;
        }
        if (response instanceof ActionResponse) {
            this.response = (ActionResponse) response;

        }

    }

    /**
     * Returns the value of the render parameter, or null
     * @param object represents the object for which the corresponding value needs to be checked
     * @see java.util.Map#get(java.lang.Object)
     */
    public Object get(final Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
        if (request == null) {

            return null;
        }
        // getParameter yields only the first value of a multi-valued parameter.
        return request.getParameter(object.toString());

    }

    /**
     * Expects two values, a key which is a string representing the name of a parameter, and the value for that parameter. The method will then set a render parameter of key, value pair on the action response.
     * @param key represents the name of the parameter that needs to be set 
     * @param value represents the value of the parameter 
     * @see java.util.Map#put(java.lang.Object, java.lang.Object)
     */
    public Object put(final Object key, final Object value) {
        if (key == null) {
            throw new NullPointerException();
        }
        if (response == null) {
            return null;
        }

        String valueString = null;
        if (value != null) {
            valueString = value.toString();
        }

        response.setRenderParameter(key.toString(), valueString);
        // This always returns null, not the previous value.
        return null;
    }

    /**
     * Clears the render parameter with the given name on the action response
     * @param key represents the name of the render parameter to clear
     * @see java.util.Map#remove(java.lang.Object)
     */
    public Object remove(final Object key) {
        // Unlike get and put, a null key is ignored here instead of throwing.
        if (key == null) {
            return null;
        }
        if (response == null) {
            return null;
        }
        // The cast picks the String overload. A bare null would be ambiguous with the String[]
        // overload and would not compile.
        response.setRenderParameter(key.toString(), (String) null);
        return null;
    }

    /**
     * This method retrieves all the values in the Map in a set
     * @see java.util.Map#entrySet()
     */
    public Set entrySet() {
        Set entries = new HashSet();
        if (request == null) {
            return entries;
        }
        // Unlike get, these entries hold the String[] values of the request parameter map.
        entries = request.getParameterMap().entrySet();
        return entries;
    }

    /**
     * The generic equals routine
     * @param object represents the object that needs to be checked for equality
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(final Object object) {
        if (object == null || !(object instanceof PortletRenderParameterMap)) {
            return false;
        }
        return super.equals(object);
    }

}
