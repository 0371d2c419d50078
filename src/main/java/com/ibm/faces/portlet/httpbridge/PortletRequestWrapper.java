/*
 * Adapts a PortletRequest to HttpServletRequest. Attributes, parameters, locale, security and
 * session calls forward to the portlet request, and headers map to portlet properties. Body calls
 * work only when the request is a ClientDataRequest. Servlet-only details such as paths, query
 * string, addresses and ports answer null, 0, -1 or false, except getRequestURI, which answers the
 * context path. Sessions come back in a new PortletSessionWrapper on each call. Dispatchers come
 * from the PortletContext given to setPortletContext, which must be called before
 * getRequestDispatcher.
 */
package com.ibm.faces.portlet.httpbridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.portlet.ClientDataRequest;
import javax.portlet.EventRequest;
import javax.portlet.PortletContext;
import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Shows a portlet request to servlet-based code as an HttpServletRequest. The action phase uses
 * it as it is; the render, resource and event wrappers extend it with their own portlet type.
 */
public class PortletRequestWrapper implements HttpServletRequest {

	/**
	 * getPortletRequest hands this back, so the context wrapper's dispatcher can include with the
	 * portlet request itself.
	 */
	private PortletRequest request = null;

	/**
	 * The context that request dispatchers are taken from, so that no session is needed for it.
	 */
	private PortletContext portletContext = null;

	public PortletRequestWrapper(PortletRequest request) {
		this.request = request;
	}

	public PortletRequest getPortletRequest() {
		return request;
	}

	public void setPortletContext(PortletContext portletContext) {
		this.portletContext = portletContext;
	}

	public Object getAttribute(String name) {
		return request.getAttribute(name);
	}

	public Enumeration getAttributeNames() {
		return request.getAttributeNames();
	}

	public void setAttribute(String name, Object value) {
		// The value lands on the portlet request, so code reading that request, such as the view
		// id lookup, sees what was set here.
		request.setAttribute(name, value);
	}

	public void removeAttribute(String name) {
		request.removeAttribute(name);
	}

	public String getParameter(String name) {
		return request.getParameter(name);
	}

	public Enumeration getParameterNames() {
		return request.getParameterNames();
	}

	public String[] getParameterValues(String name) {
		return request.getParameterValues(name);
	}

	public Map getParameterMap() {
		return request.getParameterMap();
	}

	public Locale getLocale() {
		return request.getLocale();
	}

	public Enumeration getLocales() {
		return request.getLocales();
	}

	public String getAuthType() {
		return request.getAuthType();
	}

	public String getRemoteUser() {
		return request.getRemoteUser();
	}

	public Principal getUserPrincipal() {
		return request.getUserPrincipal();
	}

	public boolean isUserInRole(String role) {
		return request.isUserInRole(role);
	}

	public String getContextPath() {
		return request.getContextPath();
	}

	public String getScheme() {
		return request.getScheme();
	}

	public String getServerName() {
		return request.getServerName();
	}

	public int getServerPort() {
		return request.getServerPort();
	}

	public boolean isSecure() {
		return request.isSecure();
	}

	public Cookie[] getCookies() {
		return request.getCookies();
	}

	public String getRequestedSessionId() {
		return request.getRequestedSessionId();
	}

	public boolean isRequestedSessionIdValid() {
		return request.isRequestedSessionIdValid();
	}

	/**
	 * Headers are the portlet request's properties.
	 */
	public String getHeader(String name) {
		return request.getProperty(name);
	}

	public Enumeration getHeaders(String name) {
		return request.getProperties(name);
	}

	public Enumeration getHeaderNames() {
		return request.getPropertyNames();
	}

	public String getMethod() {
		// Action and resource requests are client data requests and event requests carry a method
		// too, so only render requests answer null.
		if (request instanceof ClientDataRequest) return ((ClientDataRequest) request).getMethod();
		if (request instanceof EventRequest) return ((EventRequest) request).getMethod();
		return null;
	}

	public BufferedReader getReader() throws IOException {
		if (request instanceof ClientDataRequest) return ((ClientDataRequest) request).getReader();
		// Render and event requests have no body to read.
		return null;
	}

	public ServletInputStream getInputStream() throws IOException {
		if (!(request instanceof ClientDataRequest)) return null;
		final InputStream in = ((ClientDataRequest) request).getPortletInputStream();
		// Only the single-byte read is overridden, so array reads fall back to InputStream's
		// default, which calls read() once per byte.
		return new ServletInputStream() {
			public int read() throws IOException {
				return in.read();
			}
		};
	}

	public String getContentType() {
		if (request instanceof ClientDataRequest) return ((ClientDataRequest) request).getContentType();
		return null;
	}

	public int getContentLength() {
		if (request instanceof ClientDataRequest) return ((ClientDataRequest) request).getContentLength();
		// -1 is the servlet convention for an unknown length, used for requests without a body.
		return -1;
	}

	public String getCharacterEncoding() {
		if (request instanceof ClientDataRequest) return ((ClientDataRequest) request).getCharacterEncoding();
		return null;
	}

	public void setCharacterEncoding(String encoding) throws UnsupportedEncodingException {
		// Ignored for render and event requests, which carry no body to decode.
		if (request instanceof ClientDataRequest) ((ClientDataRequest) request).setCharacterEncoding(encoding);
	}

	/**
	 * Returns null when no portlet session exists and create is false.
	 */
	public HttpSession getSession(boolean create) {
		PortletSession session = request.getPortletSession(create);
		if (session == null) return null;
		// A new wrapper is made on each call, so two calls answer different objects over the same
		// portlet session.
		return new PortletSessionWrapper(session);
	}

	public HttpSession getSession() {
		return getSession(true);
	}

	public RequestDispatcher getRequestDispatcher(String path) {
		// Needs setPortletContext first, since each call builds a fresh context wrapper over that
		// field.
		return new PortletContextWrapper(portletContext).getRequestDispatcher(path);
	}

	public long getDateHeader(String name) {
		// -1 is the servlet answer for a missing header; portlet properties are not parsed as
		// dates or numbers here.
		return -1;
	}

	public int getIntHeader(String name) {
		return -1;
	}

	public String getPathInfo() {
		return null;
	}

	public String getPathTranslated() {
		return null;
	}

	public String getQueryString() {
		return null;
	}

	/**
	 * A portlet request has no URI of its own: this is its context path.
	 */
	public String getRequestURI() {
		// A request in the context /example, for example, answers /example as its URI.
		return request.getContextPath();
	}

	public StringBuffer getRequestURL() {
		return null;
	}

	public String getServletPath() {
		return null;
	}

	public boolean isRequestedSessionIdFromCookie() {
		return false;
	}

	public boolean isRequestedSessionIdFromURL() {
		return false;
	}

	public boolean isRequestedSessionIdFromUrl() {
		return false;
	}

	public String getProtocol() {
		return null;
	}

	public String getRemoteAddr() {
		return null;
	}

	public String getRemoteHost() {
		return null;
	}

	public int getRemotePort() {
		return 0;
	}

	public String getLocalName() {
		return null;
	}

	public String getLocalAddr() {
		return null;
	}

	public int getLocalPort() {
		return 0;
	}

	public String getRealPath(String path) {
		return null;
	}

}
