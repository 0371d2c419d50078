/*
 * Presents a portlet action response through the ActionResponse interface, passing every call
 * shown here straight to the response given at construction, so a subclass can override single
 * methods and inherit forwarding for the rest. The constructor hands the same object to the
 * superclass and also keeps it under its action type. That lets action-only methods reach it
 * without a cast: redirects, events, and mode or window-state changes. No state is added, so
 * results, exceptions and ordering rules all come from the wrapped response.
 */
package com.ibm.faces.portlet.httpbridge;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import javax.portlet.ActionResponse;
import javax.portlet.PortletMode;
import javax.portlet.PortletModeException;
import javax.portlet.WindowState;
import javax.portlet.WindowStateException;
import javax.servlet.http.Cookie;
import javax.xml.namespace.QName;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

/**
 * Wraps an ActionResponse and delegates all calls to it.
 */

public class ActionResponseWrapper extends PortletResponseWrapper implements
        ActionResponse {

    /**
     * Typed copy of the reference the superclass receives. It is set once in the constructor and
     * never reassigned, so both views point at one response object.
     */
    private ActionResponse actionResponse = null;

    /**
     * Nothing here checks for null, so a null argument leads to a NullPointerException when any
     * method below is called.
     */
    public ActionResponseWrapper(ActionResponse resp) {
        super(resp);
        actionResponse = resp;
    }

    public void setPortletMode(PortletMode portletMode)
            throws PortletModeException {
        actionResponse.setPortletMode(portletMode);
    }

    public void setRenderParameter(String name, String value) {
        actionResponse.setRenderParameter(name, value);
    }

    public void setRenderParameter(String name, String[] values) {
        actionResponse.setRenderParameter(name, values);
    }
    
    public void setRenderParameters(Map parameters) {
    	actionResponse.setRenderParameters(parameters);
    }

    public void setWindowState(WindowState windowState)
            throws WindowStateException {
        actionResponse.setWindowState(windowState);
    }

    public void addProperty(String key, String value) {
        actionResponse.addProperty(key, value);
    }

    public void setProperty(String key, String value) {
        actionResponse.setProperty(key, value);
    }

    public PortletMode getPortletMode() {
        return actionResponse.getPortletMode();
    }

    public Map getRenderParameterMap() {
        return actionResponse.getRenderParameterMap();
    }

    public WindowState getWindowState() {
        return actionResponse.getWindowState();
    }

	public void removePublicRenderParameter(String name) {
		actionResponse.removePublicRenderParameter(name);
	}

	
	public void setEvent(QName qname, Serializable serializable) {
		actionResponse.setEvent(qname, serializable);		
	}

	
	public void setEvent(String string, Serializable serializable) {
		actionResponse.setEvent(string, serializable);
	}

	
	public void addProperty(Cookie cookie) {
		actionResponse.addProperty(cookie);
		
	}

	
	/**
	 * A checked IOException from the wrapped redirect passes to the caller unchanged.
	 */
	public void sendRedirect(String location, String renderUrlParamName) throws IOException {
		actionResponse.sendRedirect(location, renderUrlParamName);		
	}

	
	public void addProperty(String key, Element element) {
		actionResponse.addProperty(key, element);
	}

	
	public Element createElement(String tagName) throws DOMException {
		return actionResponse.createElement(tagName);
	}

	
	public String getNamespace() {
		return actionResponse.getNamespace();
	}


}
