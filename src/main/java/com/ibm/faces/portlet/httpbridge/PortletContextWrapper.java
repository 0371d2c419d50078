/*
 * Presents a PortletContext as a ServletContext, so servlet-oriented JSF code can use attributes,
 * init parameters, resources and logging through the portlet container. Most methods forward one
 * to one. Servlet-only notions such as other contexts, named dispatchers and servlets answer null
 * or an empty enumeration. The request dispatcher ties the bridge together: it unwraps the
 * httpbridge request and response to their portlet objects and includes through a
 * PortletRequestDispatcher.
 */
package com.ibm.faces.portlet.httpbridge;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;

import javax.portlet.PortletContext;
import javax.portlet.PortletException;
import javax.portlet.PortletRequestDispatcher;
import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.ServletResponseWrapper;

/**
 * Shows a portlet context to servlet-based code as a ServletContext.
 */
public class PortletContextWrapper implements ServletContext {

	private PortletContext portletContext = null;

	public PortletContextWrapper(PortletContext portletContext) {
		this.portletContext = portletContext;
	}

	public PortletContext getPortletContext() {
		return portletContext;
	}

	/**
	 * The dispatcher includes path through the portlet container into the current portlet
	 * response; a forward is an include too. The request and response handed to it are the
	 * httpbridge wrappers, possibly inside servlet response wrappers.
	 */
	public RequestDispatcher getRequestDispatcher(String path) {
		final PortletRequestDispatcher dispatcher = portletContext.getRequestDispatcher(path);
		// No dispatcher for the path gives null, as the ServletContext contract allows.
		if (dispatcher == null) return null;
		return new RequestDispatcher() {
			public void forward(ServletRequest request, ServletResponse response) throws ServletException, IOException {
				include(request, response);
			}

			public void include(ServletRequest request, ServletResponse response) throws ServletException, IOException {
				// JSF may hand in a response wrapped in servlet response wrappers; peeling them
				// off down to the innermost one reaches the PortletResponseWrapper.
				while (response instanceof ServletResponseWrapper) {
					response = ((ServletResponseWrapper) response).getResponse();
				}
				try {
					// Both casts need the bridge's own objects: the response after unwrapping, and
					// the request as handed in, since the request is not unwrapped.
					dispatcher.include(((PortletRequestWrapper) request).getPortletRequest(),
							((PortletResponseWrapper) response).getPortletResponse());
				} catch (PortletException e) {
					// The include signature allows only servlet exceptions, so the portlet
					// exception travels as the cause.
					throw new ServletException(e);
				}
			}
		};
	}

	public Object getAttribute(String name) {
		return portletContext.getAttribute(name);
	}

	public Enumeration getAttributeNames() {
		return portletContext.getAttributeNames();
	}

	public void setAttribute(String name, Object value) {
		portletContext.setAttribute(name, value);
	}

	public void removeAttribute(String name) {
		portletContext.removeAttribute(name);
	}

	public String getInitParameter(String name) {
		return portletContext.getInitParameter(name);
	}

	public Enumeration getInitParameterNames() {
		return portletContext.getInitParameterNames();
	}

	public URL getResource(String path) throws MalformedURLException {
		return portletContext.getResource(path);
	}

	public InputStream getResourceAsStream(String path) {
		return portletContext.getResourceAsStream(path);
	}

	public Set getResourcePaths(String path) {
		return portletContext.getResourcePaths(path);
	}

	public String getRealPath(String path) {
		return portletContext.getRealPath(path);
	}

	public String getMimeType(String file) {
		return portletContext.getMimeType(file);
	}

	public void log(String message) {
		portletContext.log(message);
	}

	public void log(String message, Throwable throwable) {
		portletContext.log(message, throwable);
	}

	/**
	 * The servlet call takes the exception first, the portlet call the message first, so the
	 * arguments are swapped.
	 */
	public void log(Exception exception, String message) {
		portletContext.log(message, exception);
	}

	public String getServerInfo() {
		return portletContext.getServerInfo();
	}

	public String getServletContextName() {
		return portletContext.getPortletContextName();
	}

	/**
	 * The portlet API's version, which servlet-based code takes for a servlet 2.4 context.
	 */
	public int getMajorVersion() {
		return portletContext.getMajorVersion();
	}

	public int getMinorVersion() {
		return portletContext.getMinorVersion();
	}

	public String getContextPath() {
		return null;
	}

	public ServletContext getContext(String uripath) {
		return null;
	}

	public RequestDispatcher getNamedDispatcher(String name) {
		return null;
	}

	public Servlet getServlet(String name) {
		return null;
	}

	public Enumeration getServlets() {
		// The portlet context exposes no servlets, so both enumerations are empty.
		return Collections.enumeration(Collections.EMPTY_LIST);
	}

	public Enumeration getServletNames() {
		return Collections.enumeration(Collections.EMPTY_LIST);
	}

}
