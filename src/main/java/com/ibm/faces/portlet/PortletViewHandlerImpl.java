/*
 * Decorates another ViewHandler for portlets by forwarding most calls to the wrapped handler
 * unchanged. createView lets the wrapped handler build the view, then returns a UIPortletViewRoot
 * carrying that view's id, locale and render kit id. restoreView returns the wrapped handler's
 * restored view and, unless turned off by an init parameter, replaces its saved locale with one
 * calculated for the current request. The parameter is read once, on the first restoreView call,
 * and cached in the instance. Only the one-argument constructor sets the wrapped handler that the
 * other methods rely on.
 */
package com.ibm.faces.portlet;

import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.FacesException;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

/**
 * Decorates a ViewHandler for use inside a Portlet.
 * 
 */
public class PortletViewHandlerImpl extends ViewHandler {
    /**
     * Instance of oldViewHandler
     */
    private ViewHandler oldViewHandler = null;

    /**
     * Whether restored views get their locale recalculated; read lazily from the init parameter
     */
    private Boolean updateLocale = null;

    /**
     * Default constructor
     */
    public PortletViewHandlerImpl() {
        // No wrapped handler is set here, and every method below calls oldViewHandler, so
        // instances that serve requests come from the one-argument constructor.
        super();
    }

    /**
     * Used for the decorator design pattern
     * 
     * @param oldVH represents the old ViewHandler
     */
    public PortletViewHandlerImpl(final ViewHandler oldVH) {
        super();
        // The isLoggable guard keeps the message concatenation off the path when
        // FINE logging is disabled.
        if (PortletViewHandlerImpl.log.isLoggable(Level.FINE))
            PortletViewHandlerImpl.log.logp(Level.FINE, PortletViewHandlerImpl.class.getName(),
                    "PortletViewHandlerImpl", "handler is " + oldVH);
        // This handler receives every call that this class does not change itself.
        oldViewHandler = oldVH;
    }

	/**
	 * The logger is static, so it is set when the class loads, before the constructor above can
	 * use it.
	 */
	private static final Logger log = Logger.getLogger(PortletViewHandlerImpl.class.getName());

    /**
     * @see javax.faces.application.ViewHandler#createView(javax.faces.context.FacesContext, java.lang.String)
     */
    public UIViewRoot createView(final FacesContext context,
            final String viewId) {
        if (PortletViewHandlerImpl.log.isLoggable(Level.FINE))
            PortletViewHandlerImpl.log.logp(Level.FINE, PortletViewHandlerImpl.class.getName(),
                    "createView", "viewId is " + viewId);
        UIViewRoot viewRoot = oldViewHandler.createView(context, viewId);
        // Only the view id, locale and render kit id are copied into the new root; the delegate's
        // root itself is dropped and the portlet root is what gets used.
        UIPortletViewRoot newViewRoot = new UIPortletViewRoot(viewRoot);

        if (PortletViewHandlerImpl.log.isLoggable(Level.FINE))
            PortletViewHandlerImpl.log.logp(Level.FINE, PortletViewHandlerImpl.class.getName(),
                    "createView", "newViewRoot is " + newViewRoot);

        return newViewRoot;
    }

    /**
     * @see javax.faces.application.ViewHandler#calculateLocale(javax.faces.context.FacesContext)
     */
    public Locale calculateLocale(final FacesContext context) {
        // restoreView calls this method, so overriding it in a subclass also changes the locale
        // given to restored views.
        return oldViewHandler.calculateLocale(context);
    }

    /**
     * @see javax.faces.application.ViewHandler#calculateRenderKitId(javax.faces.context.FacesContext)
     */
    public String calculateRenderKitId(final FacesContext context) {
        return oldViewHandler.calculateRenderKitId(context);
    }

    /**
     * @see javax.faces.application.ViewHandler#getActionURL(javax.faces.context.FacesContext, java.lang.String)
     */
    public String getActionURL(final FacesContext context,
            final String viewId) {
        return oldViewHandler.getActionURL(context, viewId);
    }

    /**
     * @see javax.faces.application.ViewHandler#getResourceURL(javax.faces.context.FacesContext, java.lang.String)
     */
    public String getResourceURL(final FacesContext context,
            final String path) {
        return oldViewHandler.getResourceURL(context, path);
    }

    /**
     * @see javax.faces.application.ViewHandler#renderView(javax.faces.context.FacesContext, javax.faces.component.UIViewRoot)
     */
    public void renderView(final FacesContext context,
            final UIViewRoot viewToRender) throws IOException, FacesException {
        oldViewHandler.renderView(context, viewToRender);
    }

    /**
     * @see javax.faces.application.ViewHandler#restoreView(javax.faces.context.FacesContext, java.lang.String)
     */
    public UIViewRoot restoreView(final FacesContext context,
            final String viewId) {
        if (PortletViewHandlerImpl.log.isLoggable(Level.FINE))
            PortletViewHandlerImpl.log.logp(Level.FINE, PortletViewHandlerImpl.class.getName(),
                    "restoreView", "viewId is " + viewId);

        // The flag is read on first use because the init parameter needs a FacesContext, which the
        // constructor does not have; concurrent first calls just compute the same value.
        if (updateLocale == null) {
            String update_locale = context.getExternalContext()
                    .getInitParameter(
                            "com.ibm.faces.portlet.UPDATE_LOCALE");

            // A missing parameter or exactly "true" enables the update; any other text, such as
            // "TRUE" or "false", disables it because equals is case-sensitive.
            updateLocale = new Boolean(
                    update_locale == null || update_locale.equals("true"));
            if (PortletViewHandlerImpl.log.isLoggable(Level.FINE))
                PortletViewHandlerImpl.log.logp(Level.FINE, PortletViewHandlerImpl.class.getName(), "restoreView", "updateLocale is "
                        + updateLocale);

        }

        UIViewRoot view = oldViewHandler.restoreView(context, viewId);
        if (PortletViewHandlerImpl.log.isLoggable(Level.FINE))
            PortletViewHandlerImpl.log.logp(Level.FINE, PortletViewHandlerImpl.class.getName(),
                    "restoreView", "restoreView is " + view);

        // A null view, meaning nothing could be restored, is returned untouched, and the locale is
        // reset only when the flag is on.
        if (view != null && updateLocale.booleanValue()) {
            Locale locale = calculateLocale(context);
            if (PortletViewHandlerImpl.log.isLoggable(Level.FINE))
                PortletViewHandlerImpl.log.logp(Level.FINE, PortletViewHandlerImpl.class.getName(), "restoreView", "Locale is " + locale);
            // The locale saved with the view is replaced by the one calculated for this request,
            // so a request locale that changed since the view was saved takes effect.
            view.setLocale(locale);
        }
        if (PortletViewHandlerImpl.log.isLoggable(Level.FINE))
            PortletViewHandlerImpl.log.logp(Level.FINE, PortletViewHandlerImpl.class.getName(),
                    "restoreView", "view is " + view);

        return view;
    }

    /**
     * @see javax.faces.application.ViewHandler#writeState(javax.faces.context.FacesContext)
     */
    public void writeState(final FacesContext context) throws IOException {
        // Saving state is left entirely to the wrapped handler.
        oldViewHandler.writeState(context);
    }
}
