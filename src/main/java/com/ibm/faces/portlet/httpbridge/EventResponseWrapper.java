/*
 * Exposes a portlet event response through the EventResponse interface, forwarding each call shown
 * here to the response supplied at construction with no added state or checks. The constructor
 * passes that response to the superclass and keeps it under its event type. Event-phase operations
 * such as setting render parameters, portlet mode, window state and new events therefore reach it
 * directly. Exceptions such as PortletModeException and WindowStateException pass up from the
 * wrapped response unchanged.
 */
package com.ibm.faces.portlet.httpbridge;

import java.io.Serializable;
import java.util.Map;

import javax.portlet.EventRequest;
import javax.portlet.EventResponse;
import javax.portlet.PortletMode;
import javax.portlet.PortletModeException;
import javax.portlet.WindowState;
import javax.portlet.WindowStateException;
import javax.servlet.http.Cookie;
import javax.xml.namespace.QName;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

/**
 * Wraps an EventResponse and delegates all calls to it.
 */

public class EventResponseWrapper extends PortletResponseWrapper implements
        EventResponse {

    /**
     * Set once in the constructor to the same object given to the superclass. A null argument
     * makes each forwarded call below throw NullPointerException.
     */
    private EventResponse eventResponse;

	public EventResponseWrapper(EventResponse res) {
		super(res);
		eventResponse = res;
	}

	
	public PortletMode getPortletMode() {
		return eventResponse.getPortletMode();
	}

	
	public Map getRenderParameterMap() {
		return eventResponse.getRenderParameterMap();
	}

	
	public WindowState getWindowState() {
		return eventResponse.getWindowState();
	}

	
	public void removePublicRenderParameter(String name) {
		eventResponse.removePublicRenderParameter(name);
		
	}

	
	public void setEvent(QName qname, Serializable serializable) {
		eventResponse.setEvent(qname, serializable);		
	}

	
	public void setEvent(String name, Serializable value) {
		eventResponse.setEvent(name, value);
		
	}

	
	public void setPortletMode(PortletMode portletMode) throws PortletModeException {
		eventResponse.setPortletMode(portletMode);
		
	}

	
	public void setRenderParameter(String key, String value) {
		eventResponse.setRenderParameter(key, value);	
	}

	public void setRenderParameter(String key, String[] values) {
		 eventResponse.setRenderParameter(key, values);
	}

	
	public void setRenderParameters(Map map) {
		eventResponse.setRenderParameters(map);
		
	}

	
	public void setWindowState(WindowState windowState) throws WindowStateException {
		eventResponse.setWindowState(windowState);
		
	}

	
	public void addProperty(String key, String value) {
		eventResponse.addProperty(key, value);
	}

	
	/**
	 * Hands the whole event request to the wrapped response, which copies its render parameters in
	 * one call instead of the caller setting each name.
	 */
	public void setRenderParameters(EventRequest eventRequest) {
		eventResponse.setRenderParameters(eventRequest);
	}

	
	public void setProperty(String key, String value) {
		eventResponse.setProperty(key, value);
	}

	
	public void addProperty(Cookie cookie) {
		eventResponse.addProperty(cookie);
	}

	
	public void addProperty(String key, Element element) {
		eventResponse.addProperty(key, element);
	}

	
	public Element createElement(String tagName) throws DOMException {
		return eventResponse.createElement(tagName);
	}

	
	public String getNamespace() {
		return eventResponse.getNamespace();
	}

}
