/*
 * Presents a wrapped ResourceResponse as a ResourceResponse on top of PortletResponseWrapper,
 * forwarding each call unchanged. It carries the buffer, content-type, locale and writer controls
 * that a resource response needs to serve raw content. Any ordering rules between these controls
 * are those of the wrapped response; this class adds none.
 */
package com.ibm.faces.portlet.httpbridge;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Locale;

import javax.portlet.CacheControl;
import javax.portlet.PortletURL;
import javax.portlet.ResourceResponse;
import javax.portlet.ResourceURL;
import javax.servlet.http.Cookie;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

public class ResourceResponseWrapper extends PortletResponseWrapper implements
		ResourceResponse {

	/**
	 * Typed reference to the response that is also passed to the superclass; a null response makes
	 * every forwarding method here throw NullPointerException.
	 */
	private ResourceResponse resourceResponse = null;

	public ResourceResponseWrapper(ResourceResponse response) {
		super(response);
		this.resourceResponse = response;
	}

	public PortletURL createActionURL() {
		return resourceResponse.createActionURL();
	}

	public PortletURL createRenderURL() {
		return resourceResponse.createRenderURL();
	}

	public String getContentType() {
		return resourceResponse.getContentType();
	}

	public OutputStream getPortletOutputStream() throws IOException {
		return resourceResponse.getPortletOutputStream();
	}

	public void addProperty(String arg0, String arg1) {
		resourceResponse.addProperty(arg0, arg1);
	}

	public void setProperty(String arg0, String arg1) {
		resourceResponse.setProperty(arg0, arg1);
	}

	public ResourceURL createResourceURL() {
		return resourceResponse.createResourceURL();
	}

	/**
	 * The length goes to the wrapped response as given; no range check is made here.
	 */
	public void setContentLength(int arg0) {
		resourceResponse.setContentLength(arg0);
	}

	public void setLocale(Locale arg0) {
		resourceResponse.setLocale(arg0);
	}

	public void flushBuffer() throws IOException {
		resourceResponse.flushBuffer();
	}

	public int getBufferSize() {
		return resourceResponse.getBufferSize();
	}

	public CacheControl getCacheControl() {
		return resourceResponse.getCacheControl();
	}

	/**
	 * Returns the wrapped response's own writer; whether it may be used after
	 * getPortletOutputStream is decided by the wrapped response.
	 */
	public PrintWriter getWriter() throws IOException {
		return resourceResponse.getWriter();
	}

	public boolean isCommitted() {
		return resourceResponse.isCommitted();
	}

	/**
	 * Clears the wrapped response; the wrapped response decides what happens if it is already
	 * committed.
	 */
	public void reset() {
		resourceResponse.reset();
	}

	public void resetBuffer() {
		resourceResponse.resetBuffer();
	}

	public void setBufferSize(int arg0) {
		resourceResponse.setBufferSize(arg0);
	}

	public void setContentType(String arg0) {
		resourceResponse.setContentType(arg0);
	}

	public String encodeURL(String arg0) {
		return resourceResponse.encodeURL(arg0);
	}

	public void addProperty(Cookie arg0) {
		resourceResponse.addProperty(arg0);
	}

	public void addProperty(String arg0, Element arg1) {
		resourceResponse.addProperty(arg0, arg1);
	}

	public Element createElement(String arg0) throws DOMException {
		return resourceResponse.createElement(arg0);
	}

	public String getNamespace() {
		return resourceResponse.getNamespace();
	}
	
}
