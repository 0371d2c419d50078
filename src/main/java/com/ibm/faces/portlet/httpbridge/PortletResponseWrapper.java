/*
 * Adapts a PortletResponse to HttpServletResponse for servlet-oriented code. URL encoding, cookies
 * and headers forward to the portlet response, with headers becoming its properties. Redirects go
 * to an ActionResponse. Writer, stream, content type, buffer and locale calls reach a
 * MimeResponse, meaning a render or resource response, and otherwise answer null, 0 or false or do
 * nothing. Status, errors, date and int headers, content length and setLocale are ignored. Each
 * phase's subclass adds its own portlet type.
 */
package com.ibm.faces.portlet.httpbridge;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Locale;

import javax.portlet.ActionResponse;
import javax.portlet.MimeResponse;
import javax.portlet.PortletResponse;
import javax.portlet.ResourceResponse;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * Shows a portlet response to servlet-based code as an HttpServletResponse. Headers become
 * portlet properties; output calls go to the MimeResponse where the response is one.
 */
public class PortletResponseWrapper implements HttpServletResponse {

	private PortletResponse response = null;

	public PortletResponseWrapper(PortletResponse response) {
		this.response = response;
	}

	public PortletResponse getPortletResponse() {
		return response;
	}

	public String encodeURL(String url) {
		return response.encodeURL(url);
	}

	public void addCookie(Cookie cookie) {
		// The portlet API takes cookies as a property of the response.
		response.addProperty(cookie);
	}

	public void setHeader(String name, String value) {
		// setProperty replaces any earlier value of the name, while addHeader's addProperty adds
		// one more.
		response.setProperty(name, value);
	}

	public void addHeader(String name, String value) {
		response.addProperty(name, value);
	}

	/**
	 * Only an action response can redirect.
	 */
	public void sendRedirect(String location) throws IOException {
		((ActionResponse) response).sendRedirect(location);
	}

	public PrintWriter getWriter() throws IOException {
		// Action and event responses have no body, so there is no writer to answer.
		if (response instanceof MimeResponse) return ((MimeResponse) response).getWriter();
		return null;
	}

	public ServletOutputStream getOutputStream() throws IOException {
		if (!(response instanceof MimeResponse)) return null;
		final OutputStream out = ((MimeResponse) response).getPortletOutputStream();
		// Only the single-byte write is overridden, so array writes go through OutputStream's
		// default, one call per byte.
		return new ServletOutputStream() {
			public void write(int b) throws IOException {
				out.write(b);
			}
		};
	}

	public String getContentType() {
		if (response instanceof MimeResponse) return ((MimeResponse) response).getContentType();
		return null;
	}

	public void setContentType(String type) {
		if (response instanceof MimeResponse) ((MimeResponse) response).setContentType(type);
	}

	public String getCharacterEncoding() {
		if (response instanceof MimeResponse) return ((MimeResponse) response).getCharacterEncoding();
		return null;
	}

	public void setCharacterEncoding(String charset) {
		// Among portlet responses only a resource response can set its encoding; the call does
		// nothing for render responses.
		if (response instanceof ResourceResponse) ((ResourceResponse) response).setCharacterEncoding(charset);
	}

	public Locale getLocale() {
		if (response instanceof MimeResponse) return ((MimeResponse) response).getLocale();
		return null;
	}

	public int getBufferSize() {
		if (response instanceof MimeResponse) return ((MimeResponse) response).getBufferSize();
		// Responses without a body report a buffer size of 0.
		return 0;
	}

	public void setBufferSize(int size) {
		if (response instanceof MimeResponse) ((MimeResponse) response).setBufferSize(size);
	}

	public void flushBuffer() throws IOException {
		if (response instanceof MimeResponse) ((MimeResponse) response).flushBuffer();
	}

	public void resetBuffer() {
		if (response instanceof MimeResponse) ((MimeResponse) response).resetBuffer();
	}

	public void reset() {
		if (response instanceof MimeResponse) ((MimeResponse) response).reset();
	}

	public boolean isCommitted() {
		if (response instanceof MimeResponse) return ((MimeResponse) response).isCommitted();
		// Action and event responses always answer false, since they have no output to commit.
		return false;
	}

	public void setLocale(Locale locale) {
	}

	public void setContentLength(int length) {
	}

	public boolean containsHeader(String name) {
		return false;
	}

	public String encodeRedirectURL(String url) {
		return null;
	}

	public String encodeUrl(String url) {
		return null;
	}

	public String encodeRedirectUrl(String url) {
		return null;
	}

	public void sendError(int status, String message) throws IOException {
	}

	public void sendError(int status) throws IOException {
	}

	public void setDateHeader(String name, long date) {
	}

	public void addDateHeader(String name, long date) {
	}

	public void setIntHeader(String name, int value) {
	}

	public void addIntHeader(String name, int value) {
	}

	public void setStatus(int status) {
	}

	public void setStatus(int status, String message) {
	}

}
