/*
 * Presents a wrapped RenderRequest as a RenderRequest, with PortletRequestWrapper as the
 * superclass; each method here forwards straight to the wrapped request with no checks or
 * conversion.
 */
package com.ibm.faces.portlet.httpbridge;

import java.util.Enumeration;
import java.util.Map;

import javax.portlet.PortalContext;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.WindowState;

public class RenderRequestWrapper extends PortletRequestWrapper implements
		RenderRequest {

	/**
	 * The same request object that is also given to the superclass, kept here with its
	 * RenderRequest type so the render-specific methods can be called directly.
	 */
	private RenderRequest renderRequest = null;

	/**
	 * A null request is stored as is, after which every forwarding method in this class throws
	 * NullPointerException.
	 */
	public RenderRequestWrapper(RenderRequest request) {
		super(request);
		this.renderRequest = request;
	}

	public PortalContext getPortalContext() {
		return renderRequest.getPortalContext();
	}

	public PortletMode getPortletMode() {
		return renderRequest.getPortletMode();
	}

	public PortletSession getPortletSession() {
		return renderRequest.getPortletSession();
	}

	/**
	 * The boolean is the create flag: with false the wrapped request may return null when no
	 * session exists. The result is the raw PortletSession, not a PortletSessionWrapper.
	 */
	public PortletSession getPortletSession(boolean arg0) {
		return renderRequest.getPortletSession(arg0);
	}

	public PortletPreferences getPreferences() {
		return renderRequest.getPreferences();
	}

	public Enumeration getProperties(String arg0) {
		return renderRequest.getProperties(arg0);
	}

	public String getProperty(String arg0) {
		return renderRequest.getProperty(arg0);
	}

	public Enumeration getPropertyNames() {
		return renderRequest.getPropertyNames();
	}

	public String getResponseContentType() {
		return renderRequest.getResponseContentType();
	}

	public Enumeration getResponseContentTypes() {
		return renderRequest.getResponseContentTypes();
	}

	public WindowState getWindowState() {
		return renderRequest.getWindowState();
	}

	public boolean isPortletModeAllowed(PortletMode arg0) {
		return renderRequest.isPortletModeAllowed(arg0);
	}

	public boolean isWindowStateAllowed(WindowState arg0) {
		return renderRequest.isWindowStateAllowed(arg0);
	}

	public String getETag() {
		return renderRequest.getETag();
	}

	public Map getPrivateParameterMap() {
		return renderRequest.getPrivateParameterMap();
	}

	public Map getPublicParameterMap() {
		return renderRequest.getPublicParameterMap();
	}

	public String getWindowID() {
		return renderRequest.getWindowID();
	}

}
