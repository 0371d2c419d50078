/*
 * Lets code that expects a servlet HttpSession work with a portlet session by implementing both
 * interfaces over one wrapped PortletSession and forwarding calls to it. Most methods check for a
 * null wrapped session first, and in that case getters return 0, null or false and setters do
 * nothing. The scoped overloads taking an int pass the portlet scope through, so callers can reach
 * application- or portlet-scoped attributes through the same object.
 */
package com.ibm.faces.portlet.httpbridge;

import java.util.Enumeration;
import java.util.Map;

import javax.portlet.PortletContext;
import javax.portlet.PortletSession;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

public class PortletSessionWrapper implements HttpSession, PortletSession {

	/**
	 * Wrapped session, which may be null; the guarded methods test it on each call rather than
	 * once at construction.
	 */
	private PortletSession session = null;
	
	public PortletSessionWrapper(PortletSession session){
		this.session = session;
	}
	
	public long getCreationTime() {
		if (session != null) return session.getCreationTime();
		return 0;
	}

	public String getId() {
		if (session != null) return session.getId();
		return null;
	}

	public long getLastAccessedTime() {
		if (session != null) return session.getLastAccessedTime();
		return 0;
	}

	/**
	 * Creates a new PortletContextWrapper around the session's portlet context on every call, so
	 * repeated calls return distinct objects; returns null when no session is wrapped.
	 */
	public ServletContext getServletContext() {
		if (session != null) {
			return new PortletContextWrapper(session.getPortletContext());
		}
		return null;
	}

	public void setMaxInactiveInterval(int arg0) {
		if (session != null) session.setMaxInactiveInterval(arg0);
	}

	public int getMaxInactiveInterval() {
		if (session != null) return session.getMaxInactiveInterval();
		return 0;
	}

	public HttpSessionContext getSessionContext() {
		return null;
	}

	public Object getAttribute(String arg0) {
		if (session != null) return session.getAttribute(arg0);
		return null;
	}

	public Object getValue(String arg0) {
		return null;
	}

	public Enumeration getAttributeNames() {
		if (session != null) return session.getAttributeNames();
		return null;
	}

	public String[] getValueNames() {
		return null;
	}

	public void setAttribute(String arg0, Object arg1) {
		if (session != null) session.setAttribute(arg0, arg1);
	}

	public void putValue(String arg0, Object arg1) {
		
	}

	public void removeAttribute(String arg0) {
		if (session != null) session.removeAttribute(arg0);
	}

	public void removeValue(String arg0) {
		
	}

	public void invalidate() {
		if (session != null) session.invalidate();
	}

	public boolean isNew() {
		if (session != null) return session.isNew();
		return false;
	}
	
	

	public Object getAttribute(String arg0, int arg1) {
		return session.getAttribute(arg0, arg1);
	}

	public Enumeration getAttributeNames(int arg0) {
		return session.getAttributeNames(arg0);
	}

	public PortletContext getPortletContext() {
		return session.getPortletContext();
	}

	/**
	 * The int is a PortletSession scope constant such as PORTLET_SCOPE or APPLICATION_SCOPE,
	 * passed to the wrapped session unchanged.
	 */
	public void removeAttribute(String arg0, int arg1) {
		if (session != null) session.removeAttribute(arg0, arg1);
	}

	public void setAttribute(String arg0, Object arg1, int arg2) {
		if (session != null) session.setAttribute(arg0, arg1, arg2);
	}

	public Map getAttributeMap() {
		if (session != null) return session.getAttributeMap();
		return null;
	}

	public Map getAttributeMap(int arg0) {
		if (session != null) return session.getAttributeMap(arg0);
		return null;
	}

}
