/*
 * Runs JSF inside a portlet by wrapping each portlet request and response in the httpbridge
 * servlet-style wrappers and building a FacesContext over them. The factories and the lifecycle
 * are looked up once in init and shared by all requests. An action runs only the lifecycle's
 * execute and passes the view id it ended on to later renders as a render parameter. Render and
 * resource requests run execute and then render in one go. Every phase that builds a context
 * releases it in a finally block.
 */
package com.ibm.faces.portlet;

import java.io.IOException;

import javax.faces.FactoryFinder;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextFactory;
import javax.faces.lifecycle.Lifecycle;
import javax.faces.lifecycle.LifecycleFactory;
import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.EventRequest;
import javax.portlet.EventResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;

import com.ibm.faces.portlet.httpbridge.ActionResponseWrapper;
import com.ibm.faces.portlet.httpbridge.EventRequestWrapper;
import com.ibm.faces.portlet.httpbridge.EventResponseWrapper;
import com.ibm.faces.portlet.httpbridge.PortletContextWrapper;
import com.ibm.faces.portlet.httpbridge.PortletRequestWrapper;
import com.ibm.faces.portlet.httpbridge.PortletResponseWrapper;
import com.ibm.faces.portlet.httpbridge.RenderRequestWrapper;
import com.ibm.faces.portlet.httpbridge.RenderResponseWrapper;
import com.ibm.faces.portlet.httpbridge.ResourceRequestWrapper;
import com.ibm.faces.portlet.httpbridge.ResourceResponseWrapper;

/**
 * The portlet that runs the Faces lifecycle through the bridge. The view id travels as the
 * request attribute or parameter javax.servlet.include.path_info; a request that carries none
 * shows the view named by the init parameter com.ibm.faces.portlet.INIT_VIEW.
 */
public class FacesPortlet extends GenericPortlet {

    /* the name under which the view id travels */
    private static final String VIEW_ID = "javax.servlet.include.path_info";

    /* the init parameter naming the first view */
    private static final String INIT_VIEW = "com.ibm.faces.portlet.INIT_VIEW";

    /**
     * Set in init and used by every request, so init must run before any phase method.
     */
    private FacesContextFactory facesContextFactory = null;

    private Lifecycle lifecycle = null;

    public void init() throws PortletException {
        facesContextFactory = (FacesContextFactory) FactoryFinder
                .getFactory(FactoryFinder.FACES_CONTEXT_FACTORY);
        LifecycleFactory lifecycleFactory = (LifecycleFactory) FactoryFinder
                .getFactory(FactoryFinder.LIFECYCLE_FACTORY);
        lifecycle = lifecycleFactory
                .getLifecycle(LifecycleFactory.DEFAULT_LIFECYCLE);
    }

    /**
     * Runs the lifecycle's execute, then hands the view that it ended on to the render phase,
     * unless the action redirected.
     */
    public void processAction(final ActionRequest request,
            final ActionResponse response) throws PortletException, IOException {
        FacesContext context = getFacesContext(new PortletRequestWrapper(request),
                new ActionResponseWrapper(response));
        try {
            lifecycle.execute(context);
            // After a redirect the response is complete, and the portlet API rejects render
            // parameters once sendRedirect has been called.
            if (!context.getResponseComplete()) {
                // The next render then restores the view that execute ended on, for example the
                // one reached by navigation, instead of the first view.
                response.setRenderParameter(VIEW_ID, context.getViewRoot().getViewId());
            }
        } finally {
            // Runs even when execute throws, so the context is released on every path.
            context.release();
        }
    }

    public void doView(final RenderRequest request, final RenderResponse response)
            throws PortletException, IOException {
        executeAndRender(getFacesContext(new RenderRequestWrapper(request),
                new RenderResponseWrapper(response)));
    }

    public void serveResource(final ResourceRequest request,
            final ResourceResponse response) throws PortletException, IOException {
        executeAndRender(getFacesContext(new ResourceRequestWrapper(request),
                new ResourceResponseWrapper(response)));
    }

    public void processEvent(final EventRequest request, final EventResponse response)
            throws PortletException, IOException {
        // Only the objects are wrapped; GenericPortlet dispatches the event to a method annotated
        // for it, and with none it copies the request's render parameters onto the response, which
        // keeps the view id the action set.
        super.processEvent(new EventRequestWrapper(request), new EventResponseWrapper(response));
    }

    /**
     * Shared by render and resource requests; the context is released even if execute or render
     * throws.
     */
    private void executeAndRender(final FacesContext context) {
        try {
            lifecycle.execute(context);
            lifecycle.render(context);
        } finally {
            context.release();
        }
    }

    /**
     * Creates the FacesContext over the httpbridge wrappers, with the first view when the request
     * names none.
     */
    private FacesContext getFacesContext(final PortletRequestWrapper request,
            final PortletResponseWrapper response) {
        // Must come before any dispatcher is asked for, because getRequestDispatcher builds its
        // context wrapper from this field.
        request.setPortletContext(getPortletContext());
        // The factory's context is wrapped so that getExternalContext answers the portlet-aware
        // wrapper; the constructor also registers the wrapper as the current instance.
        FacesContext context = new PortletFacesContext(facesContextFactory.getFacesContext(
                new PortletContextWrapper(getPortletContext()), request, response, lifecycle),
                getPortletConfig());
        // Null path info means the request names no view, so the init parameter's view is put on
        // the same request as the attribute the external context reads.
        if (context.getExternalContext().getRequestPathInfo() == null) {
            request.setAttribute(VIEW_ID, getInitParameter(INIT_VIEW));
        }
        return context;
    }
}
