/*
 * Presents a wrapped RenderResponse as a RenderResponse on top of PortletResponseWrapper; URL
 * creation, properties, title, output stream and cache control all go straight to the wrapped
 * response.
 */
package com.ibm.faces.portlet.httpbridge;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;

import javax.portlet.CacheControl;
import javax.portlet.PortletURL;
import javax.portlet.RenderResponse;
import javax.portlet.ResourceURL;
import javax.servlet.http.Cookie;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

public class RenderResponseWrapper extends PortletResponseWrapper implements
		RenderResponse {

	/**
	 * Typed reference to the same response passed to the superclass, so render-only methods such
	 * as setTitle and setNextPossiblePortletModes can be reached without casting.
	 */
	private RenderResponse renderResponse = null;

	public RenderResponseWrapper(RenderResponse response) {
		super(response);
		this.renderResponse = response;
	}

	public PortletURL createActionURL() {
		return renderResponse.createActionURL();
	}

	public PortletURL createRenderURL() {
		return renderResponse.createRenderURL();
	}

	public String getContentType() {
		return renderResponse.getContentType();
	}

	public String getNamespace() {
		return renderResponse.getNamespace();
	}

	/**
	 * Returns the wrapped response's own stream, so bytes written go directly to it and any
	 * IOException passes to the caller.
	 */
	public OutputStream getPortletOutputStream() throws IOException {
		return renderResponse.getPortletOutputStream();
	}

	public void setTitle(String arg0) {
		renderResponse.setTitle(arg0);
	}

	public void addProperty(String arg0, String arg1) {
		renderResponse.addProperty(arg0, arg1);
	}

	public void setProperty(String arg0, String arg1) {
		renderResponse.setProperty(arg0, arg1);
	}

	/**
	 * The collection of PortletMode values is handed over unchanged; this class keeps no copy of
	 * it.
	 */
	public void setNextPossiblePortletModes(Collection arg0) {
		renderResponse.setNextPossiblePortletModes(arg0);
	}

	public ResourceURL createResourceURL() {
		return renderResponse.createResourceURL();
	}

	public CacheControl getCacheControl() {
		return renderResponse.getCacheControl();
	}

	public void addProperty(Cookie arg0) {
		renderResponse.addProperty(arg0);
	}

	public void addProperty(String arg0, Element arg1) {
		renderResponse.addProperty(arg0, arg1);
	}

	public Element createElement(String arg0) throws DOMException {
		return renderResponse.createElement(arg0);
	}

}
