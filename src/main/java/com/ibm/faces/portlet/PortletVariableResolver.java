package com.ibm.faces.portlet;

import com.ibm.faces.portlet.httpbridge.PortletExternalContextWrapper;
import com.ibm.faces.portlet.httpbridge.PortletRequestWrapper;
import com.ibm.faces.portlet.httpbridge.PortletResponseWrapper;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.el.VariableResolver;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * The implementation of VariableResolver.
 * 
 * This first checks whether a variable exists that matches one of the Portlet objects that Portlets must manage. If so, it returns a reference to the appropriate values for that class.
 * 
 * Otherwise it delegates the resolution to the original javax.faces.el.VariableResolver.
 */

public class PortletVariableResolver extends VariableResolver {

	/* The VariableResolver to delegate to if we can't resolve the object*/
    private VariableResolver originalResolver = null;

    /**
     * Constructor of the PortletVariableResolver, which accepts a VariableResolver as a parameter
     * 
     * @param parent represents the parent resolver that will be called if this env is not a Portlet
     */

    public PortletVariableResolver(final VariableResolver parent) {
        originalResolver = parent;
    }

    /*The common prefix. All variables starting with this string will be handled by this method*/
    private static final String COMMON_PREFIX = "portlet";

    /* The variable name resolved by this classes resolveVariable to a map of the portlet preferences*/
    private static final String PORTLET_PREFERENCES = "portletPreferences";

    /*single instance of javax.portlet.PortletConfig*/
    private static final String PORTLET_CONFIG = "portletConfig";

    /*single instance of javax.portlet.PortletContext*/
    private static final String PORTLET_CONTEXT = "portletContext";

    /*all render parameters*/
    private static final String PORTLET_RENDER_PARAM = "portletRenderParam";

    /*all userInfo for the portlet*/
    private static final String PORTLET_USER_INFO = "portletUserInfo";
	private static final Logger log = Logger.getLogger(PortletVariableResolver.class.getName());

    /**
     * This method resolves variable in an EL expression based on its respective context
     * 
     * @param context represents FacesContext for the request being processed
     * @param variable represents name of the variable being resolved
     * @see javax.faces.el.VariableResolver#resolveVariable(javax.faces.context.FacesContext, java.lang.String)
     */

    public Object resolveVariable(final FacesContext context,
            final String variable) {
		// The isLoggable guard skips the message concatenation when FINE is off.
		if (PortletVariableResolver.log.isLoggable(Level.FINE))
			PortletVariableResolver.log.logp(Level.FINE, PortletVariableResolver.class.getName(),
					"resolveVariable", "varName " + variable);
        // Only names starting with "portlet" are tested, and each must match a constant exactly.
        // Any other name, a null context or a null variable goes to the original resolver.
        if (context != null && variable != null
                && variable.startsWith(COMMON_PREFIX)) {
            ExternalContext extContext = context.getExternalContext();
            if (variable.equals(PORTLET_PREFERENCES)) {
                return getPortletPreferencesMap(extContext);
            }
            // portletConfig resolves here only when the external context is a
            // PortletExternalContextWrapper. Otherwise it falls through to the original resolver.
            if (variable.equals(PORTLET_CONFIG)
                    && context.getExternalContext() instanceof PortletExternalContextWrapper){
                PortletExternalContextWrapper ec = (PortletExternalContextWrapper) context
                        .getExternalContext();
                return ec.getConfigParameterMap();

            }
            if (variable.equals(PORTLET_CONTEXT)) {

                // portletContext yields the external context's init parameters, not the portlet
                // config's.
                return getInitParameterMap(extContext);
            }
            if (variable.equals(PORTLET_RENDER_PARAM)) {
                return getRenderParameterMap(extContext);
            }
            if (variable.equals(PORTLET_USER_INFO)) {
                // This is the USER_INFO request attribute; it is null when that attribute is not
                // set.
                return getRequestMap(extContext).get(
                        PortletRequest.USER_INFO);
            }

        }

        return originalResolver.resolveVariable(context, variable);
    }

    /**
     * This method collects all the initialization parameters available for the portlet context
     * 
     * @param extContext represents ExternalContext object for the request being processed
     * @return the map of all the init parameters
     *  
     */
    public Map getInitParameterMap(final ExternalContext extContext) {
        return extContext.getInitParameterMap();
    }

    /**
     * This method collects of all the request attributes available to the portlet request
     * 
     * @param extContext represents ExternalContext object for the request being processed
     * @return all the request attributes
     */
    public Map getRequestMap(final ExternalContext extContext) {
        return extContext.getRequestMap();
    }

    /**
     * This method returns the PortletRequest object from the External context
     * @param externalContext represents ExternalContext for the request being processed
     * @return the PortletRequest object, or null if none is found
     */

    public PortletRequest getPortletRequest(
            final ExternalContext externalContext) {
        // Servlet request wrappers are peeled off first. A portlet request or
        // PortletRequestWrapper nested inside them is still found. Anything else yields null.
        Object request;
        // unwrap servlet request wrappers
        for (request = externalContext.getRequest(); request instanceof HttpServletRequestWrapper; request = ((HttpServletRequestWrapper) request)
                .getRequest())
            ;
        if (request instanceof PortletRequest)
            return (PortletRequest) request;
        if (request instanceof PortletRequestWrapper)
            return ((PortletRequestWrapper) request).getPortletRequest();
        else
            return null;
    }

    /**
     * Returns the instance of the PortletPreferencesMap for the context in the external context
     * @param extContext represents ExternalContext for the request being processed
     * @return the object of the PortletPreferencesMap for the context
     */

    public Map getPortletPreferencesMap(final ExternalContext extContext) {

        // A new map is built on every resolution, around the preferences of the current portlet
        // request.
        return new PortletPreferencesMap(
                getPortletRequest(extContext).getPreferences());
    }

    /**
     * This method returns the RenderParameterMap for the context in the external context
     * @param extContext represents ExternalContext for the request being processed
     * @return the instance of RenderParameterMap
     */

    public Map getRenderParameterMap(final ExternalContext extContext) {

        // This is built fresh for each lookup. Whether get or put has an effect depends on the
        // request and response types kept by PortletRenderParameterMap.
        return new PortletRenderParameterMap(
                getPortletRequest(extContext), getPortletResponse(extContext));

    }

    /**
     * The method returns the PortletResponse object for the context in the external context
     * @param extContext represents ExternalContext for the request being processed
     * @return the PortletResponse object, or null if none is found
     */

    public PortletResponse getPortletResponse(final ExternalContext extContext) {
        // This is the same unwrapping as getPortletRequest, applied to the response.
        Object response;
        // unwrap servlet response wrappers
        for (response = extContext.getResponse(); response instanceof HttpServletResponseWrapper; response = ((HttpServletResponseWrapper) response)
                .getResponse())
            ;
        if (response instanceof PortletResponse)
            return (PortletResponse) response;
        if (response instanceof PortletResponseWrapper)
            return ((PortletResponseWrapper) response).getPortletResponse();
        else
            return null;
    }

}
