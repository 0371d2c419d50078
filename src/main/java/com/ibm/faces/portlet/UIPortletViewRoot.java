package com.ibm.faces.portlet;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.component.NamingContainer;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

/**
 * View root that always generates the same root clientId, derived from the portlet namespace, so relative paths keep working. It is also a NamingContainer, so a page can be reused multiple times.
 * 
 * 
 */
public class UIPortletViewRoot extends UIViewRoot implements NamingContainer {

    /**
     * Creates a portlet view root with the viewId, locale and render kit id of the given view
     * 
     * @param view represents the view root to copy from
     */
    public UIPortletViewRoot(final UIViewRoot view) {
        super();
        if (UIPortletViewRoot.log.isLoggable(Level.FINE))
            UIPortletViewRoot.log.logp(Level.FINE, UIPortletViewRoot.class.getName(),
                    "UIPortletViewRoot", "viewRoot is " + view);
        // Only these three properties are copied. Children and any other state of the given view
        // are not.
        setViewId(view.getViewId());
        setLocale(view.getLocale());
        setRenderKitId(view.getRenderKitId());
    }

    /**
     * Constructor of the Class
     */
    public UIPortletViewRoot() {
        super();
    }

	private static final Logger log = Logger.getLogger(UIPortletViewRoot.class.getName());

    /**
     * Returns a string that always generates the same root client Id
     * 
     * @see javax.faces.component.UIViewRoot#getClientId(javax.faces.context.FacesContext)
     */
    public String getClientId(final FacesContext context) {
        if (UIPortletViewRoot.log.isLoggable(Level.FINE))
            UIPortletViewRoot.log.logp(Level.FINE, UIPortletViewRoot.class.getName(),
                    "getClientId", "context is " + context);
        /* Get the same portlet namespace that is used in HTML rendering */
        String portletId = context.getExternalContext().encodeNamespace("");
        if (UIPortletViewRoot.log.isLoggable(Level.FINE))
            UIPortletViewRoot.log.logp(Level.FINE, UIPortletViewRoot.class.getName(),
                    "getClientId", "clientId is view" + portletId);
        // The result depends only on the portlet namespace. It is the same for every view of one
        // portlet and differs between portlets: for a namespace "ns1" it is "viewns1". As this
        // root is a NamingContainer, its client id becomes the prefix of the client ids beneath
        // it.
        return "view" + portletId;
    }

}
