/*
 * Exposes a portlet event request through the EventRequest interface, forwarding each call shown
 * here to the request supplied at construction and returning its result unchanged. The constructor
 * gives that request to the superclass and also stores it under its event type. Event-only methods
 * such as getEvent and the private and public parameter maps can then reach it without a cast.
 */
package com.ibm.faces.portlet.httpbridge;

import java.util.Enumeration;
import java.util.Map;

import javax.portlet.Event;
import javax.portlet.EventRequest;
import javax.portlet.PortalContext;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletSession;
import javax.portlet.WindowState;

/**
 * Wraps an EventRequest and delegates all calls to it.
 */

public class EventRequestWrapper extends PortletRequestWrapper implements EventRequest {
	
    /**
     * Assigned once by the constructor to the same object the superclass holds, so results here
     * and from inherited methods come from one request.
     */
    private EventRequest eventRequest;

	public EventRequestWrapper(EventRequest req) {
		super(req);
		eventRequest = req;
	}

	
	public PortalContext getPortalContext() {
		return eventRequest.getPortalContext();
	}

	
	public PortletMode getPortletMode() {
		return eventRequest.getPortletMode();
	}

	
	public PortletSession getPortletSession() {
		return eventRequest.getPortletSession();
	}

	
	/**
	 * The create flag goes through as given, so the wrapped request decides whether a session is
	 * made or null is returned.
	 */
	public PortletSession getPortletSession(boolean create) {
		return eventRequest.getPortletSession(create);
	}

	public PortletPreferences getPreferences() {
		return eventRequest.getPreferences();
	}

	
	public Enumeration getProperties(String name) {
		return eventRequest.getProperties(name);
	}

	
	public String getProperty(String name) {
		return eventRequest.getProperty(name);
	}

	
	public Enumeration getPropertyNames() {
		return eventRequest.getPropertyNames();
	}

	
	public String getResponseContentType() {
		return eventRequest.getResponseContentType();
	}

	
	public Enumeration getResponseContentTypes() {
		return eventRequest.getResponseContentTypes();
	}

	
	public WindowState getWindowState() {
		return eventRequest.getWindowState();
	}

	public boolean isPortletModeAllowed(PortletMode portletMode) {
		return eventRequest.isPortletModeAllowed(portletMode);
	}

	
	public boolean isWindowStateAllowed(WindowState windowState) {
		return eventRequest.isWindowStateAllowed(windowState);
	}

	
	public Event getEvent() {
		return eventRequest.getEvent();
	}

	
	public Map getPrivateParameterMap() {
		return eventRequest.getPrivateParameterMap();
	}

	
	public Map getPublicParameterMap() {
		return eventRequest.getPublicParameterMap();
	}

	
	public String getWindowID() {
		return eventRequest.getWindowID();
	}

}
