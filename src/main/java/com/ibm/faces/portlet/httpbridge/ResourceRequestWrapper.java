/*
 * Presents a wrapped ResourceRequest as a ResourceRequest on top of PortletRequestWrapper,
 * forwarding every method here without checks. Besides the common request data, it exposes what
 * only resource requests carry: the resource ID, the cacheability level, the request body stream
 * and the portlet's private render parameters.
 */
package com.ibm.faces.portlet.httpbridge;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Map;

import javax.portlet.PortalContext;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletSession;
import javax.portlet.ResourceRequest;
import javax.portlet.WindowState;

public class ResourceRequestWrapper extends PortletRequestWrapper implements
		ResourceRequest {

	/**
	 * The same object that is passed to the superclass, held with its ResourceRequest type for the
	 * resource-specific calls; if it is null, every method here throws NullPointerException.
	 */
	private ResourceRequest resourceRequest = null;

	public ResourceRequestWrapper(ResourceRequest request) {
		super(request);
		this.resourceRequest = request;
	}

	public PortalContext getPortalContext() {
		return resourceRequest.getPortalContext();
	}

	public PortletMode getPortletMode() {
		return resourceRequest.getPortletMode();
	}

	public PortletSession getPortletSession() {
		return resourceRequest.getPortletSession();
	}

	/**
	 * The boolean is the create flag, passed through; the session comes back unwrapped as a
	 * PortletSession.
	 */
	public PortletSession getPortletSession(boolean arg0) {
		return resourceRequest.getPortletSession(arg0);
	}

	public PortletPreferences getPreferences() {
		return resourceRequest.getPreferences();
	}

	public Enumeration getProperties(String arg0) {
		return resourceRequest.getProperties(arg0);
	}

	public String getProperty(String arg0) {
		return resourceRequest.getProperty(arg0);
	}

	public Enumeration getPropertyNames() {
		return resourceRequest.getPropertyNames();
	}

	public String getResponseContentType() {
		return resourceRequest.getResponseContentType();
	}

	public Enumeration getResponseContentTypes() {
		return resourceRequest.getResponseContentTypes();
	}

	public WindowState getWindowState() {
		return resourceRequest.getWindowState();
	}

	public boolean isPortletModeAllowed(PortletMode arg0) {
		return resourceRequest.isPortletModeAllowed(arg0);
	}

	public boolean isWindowStateAllowed(WindowState arg0) {
		return resourceRequest.isWindowStateAllowed(arg0);
	}

	/**
	 * Returns the cacheability level reported by the wrapped request, one of the ResourceURL
	 * cacheability constants.
	 */
	public String getCacheability() {
		return resourceRequest.getCacheability();
	}

	public String getETag() {
		return resourceRequest.getETag();
	}

	/**
	 * Gives only the private render parameters, whereas getPrivateParameterMap below gives the
	 * request's private parameters as a whole.
	 */
	public Map getPrivateRenderParameterMap() {
		return resourceRequest.getPrivateRenderParameterMap();
	}

	public String getResourceID() {
		return resourceRequest.getResourceID();
	}

	/**
	 * Hands back the wrapped request's body stream directly; an IOException from it reaches the
	 * caller.
	 */
	public InputStream getPortletInputStream() throws IOException {
		return resourceRequest.getPortletInputStream();
	}

	public Map getPrivateParameterMap() {
		return resourceRequest.getPrivateParameterMap();
	}

	public Map getPublicParameterMap() {
		return resourceRequest.getPublicParameterMap();
	}

	public String getWindowID() {
		return resourceRequest.getWindowID();
	}

}
