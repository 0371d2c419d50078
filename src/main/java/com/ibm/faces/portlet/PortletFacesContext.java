/*
 * Wraps the FacesContext made by the factory so that JSF and EL see a portlet-aware external
 * context, while every other call goes straight to the delegate. The constructor needs the
 * delegate already built. It registers the wrapper as the thread's current FacesContext and in the
 * delegate's EL context, so code reaching FacesContext by either route gets the wrapper. Release
 * is forwarded to the delegate.
 */
package com.ibm.faces.portlet;

import java.util.Iterator;

import javax.el.ELContext;
import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.application.FacesMessage.Severity;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseStream;
import javax.faces.context.ResponseWriter;
import javax.faces.render.RenderKit;
import javax.portlet.PortletConfig;

import com.ibm.faces.portlet.httpbridge.PortletExternalContextWrapper;

/**
 * The FacesContext of a portlet request: it delegates to the FacesContext that JSF created, but
 * answers getExternalContext with a PortletExternalContextWrapper around that context's own.
 * JSF 1.2 has no FacesContextWrapper, so every method is delegated here.
 */
class PortletFacesContext extends FacesContext {

    /* the FacesContext created by the FacesContextFactory */
    private FacesContext context = null;

    /* the ExternalContext that JSF and EL see */
    private ExternalContext externalContext = null;

    /**
     * The external context wrapper is built once per FacesContext around the delegate's own, with
     * the portlet config handed on to it.
     */
    PortletFacesContext(final FacesContext context, final PortletConfig config) {
        this.context = context;
        externalContext = new PortletExternalContextWrapper(context.getExternalContext(), config);
        // setCurrentInstance is a protected static of FacesContext, reachable because this class
        // extends it; without it getCurrentInstance would answer the delegate and its unwrapped
        // external context.
        setCurrentInstance(this);
        // EL resolvers fetch the FacesContext from the EL context, so the wrapper replaces the
        // delegate there too.
        context.getELContext().putContext(FacesContext.class, this);
    }

    public ExternalContext getExternalContext() {
        return externalContext;
    }

    /**
     * This is the delegate's EL context, into which the constructor has already put this wrapper.
     */
    public ELContext getELContext() {
        return context.getELContext();
    }

    public Application getApplication() {
        return context.getApplication();
    }

    public Iterator getClientIdsWithMessages() {
        return context.getClientIdsWithMessages();
    }

    public Severity getMaximumSeverity() {
        return context.getMaximumSeverity();
    }

    public Iterator getMessages() {
        return context.getMessages();
    }

    public Iterator getMessages(final String clientId) {
        return context.getMessages(clientId);
    }

    public void addMessage(final String clientId, final FacesMessage message) {
        context.addMessage(clientId, message);
    }

    public RenderKit getRenderKit() {
        return context.getRenderKit();
    }

    public boolean getRenderResponse() {
        return context.getRenderResponse();
    }

    public void renderResponse() {
        context.renderResponse();
    }

    public boolean getResponseComplete() {
        return context.getResponseComplete();
    }

    public void responseComplete() {
        context.responseComplete();
    }

    public ResponseStream getResponseStream() {
        return context.getResponseStream();
    }

    public void setResponseStream(final ResponseStream responseStream) {
        context.setResponseStream(responseStream);
    }

    public ResponseWriter getResponseWriter() {
        return context.getResponseWriter();
    }

    public void setResponseWriter(final ResponseWriter responseWriter) {
        context.setResponseWriter(responseWriter);
    }

    public UIViewRoot getViewRoot() {
        return context.getViewRoot();
    }

    public void setViewRoot(final UIViewRoot root) {
        context.setViewRoot(root);
    }

    public void release() {
        context.release();
    }
}
