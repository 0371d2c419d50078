/*
 * Builds a PortletExternalContextWrapper over Mojarra's ExternalContextImpl, fed with the
 * httpbridge context, request and response wrappers, and checks its behaviour. The checks cover
 * action and resource URL encoding in each phase, the request path info, session creation for
 * anonymous users, and what getContext returns. wrap is public and static and is reused by
 * PortletFacesTest. render fixes the context path to "/example" before wrapping. Init parameters
 * added to portletContext turn the optional behaviours on or off.
 */
package com.ibm.faces.portlet.httpbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;

import org.junit.Test;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;
import org.springframework.mock.web.portlet.MockResourceRequest;
import org.springframework.mock.web.portlet.MockResourceResponse;

import com.sun.faces.context.ExternalContextImpl;

/**
 * The external context's rules, over Mojarra's own ExternalContext built on the httpbridge
 * wrappers, as the portlet builds it.
 */
public class PortletExternalContextWrapperTest {

    /**
     * The view id travels under the servlet include path_info name, as a request parameter or
     * attribute. Encoded URLs carry it as "param_" followed by this name.
     */
    static final String VIEW_ID = "javax.servlet.include.path_info";

    private MockPortletContext portletContext = new MockPortletContext();

    private MockPortletConfig config = new MockPortletConfig(portletContext);

    /** The external context of a request, with the portlet's config, as the portlet makes it. */
    public static PortletExternalContextWrapper wrap(MockPortletConfig config,
            PortletRequest request, PortletResponse response) {
        // Render requests get RenderRequestWrapper and every other request gets the plain wrapper.
        // A response that is neither render nor resource is cast to MockActionResponse, so any
        // other type fails with ClassCastException.
        PortletRequestWrapper requestWrapper = request instanceof MockRenderRequest
                ? new RenderRequestWrapper((MockRenderRequest) request) : new PortletRequestWrapper(request);
        PortletResponseWrapper responseWrapper = response instanceof MockRenderResponse
                ? new RenderResponseWrapper((MockRenderResponse) response)
                : response instanceof MockResourceResponse ? new ResourceResponseWrapper((MockResourceResponse) response)
                : new ActionResponseWrapper((MockActionResponse) response);
        // The config is passed along so that init parameters on its portlet context are visible to
        // the wrapper.
        return new PortletExternalContextWrapper(new ExternalContextImpl(
                new PortletContextWrapper(config.getPortletContext()), requestWrapper, responseWrapper),
                config);
    }

    /**
     * With context path "/example", a URL such as "/example/portlet/index.jsp" loses both prefixes
     * and leaves view "/index.jsp".
     */
    private PortletExternalContextWrapper render(MockRenderRequest request) {
        request.setContextPath("/example");
        return wrap(config, request, new MockRenderResponse());
    }

    @Test
    public void encodeActionURLInRenderIsAnActionURLCarryingTheViewAndTheQuery() {
        // Traced: the view "/index.jsp" is URL-encoded as %2Findex.jsp, and each query pair
        // becomes a parameter, so a=1 becomes param_a=1 and b=two becomes param_b=two.
        String url = render(new MockRenderRequest()).encodeActionURL("/example/portlet/index.jsp?a=1&b=two");
        assertTrue(url, url.contains("urlType=action"));
        assertTrue(url, url.contains("param_" + VIEW_ID + "=%2Findex.jsp"));
        assertTrue(url, url.contains("param_a=1") && url.contains("param_b=two"));

        // A query item without "=" ("flag") and the trailing "&" produce no parameter.
        url = render(new MockRenderRequest()).encodeActionURL("/example/portlet/index.jsp?a=1&flag&");
        assertTrue(url, url.contains("param_a=1") && !url.contains("flag"));

        // In the resource phase, action URLs are still portlet action URLs.
        url = wrap(config, new MockResourceRequest(), new MockResourceResponse()).encodeActionURL("/index.jsp");
        assertTrue(url, url.contains("urlType=action") && url.contains("param_" + VIEW_ID + "=%2Findex.jsp"));
    }

    @Test
    public void encodeActionURLInActionIsTheAbsoluteServerURL() {
        // In the action phase the result is absolute: http, server name and port from the request,
        // then "/wps/myportal". "/example/portlet/greeted.jsp?x=1" drops both prefixes. A relative
        // "next.jsp" resolves against the current view's folder "/sub/" and gets "/portlet" in
        // front. "../next.jsp" climbs one folder from there.
        MockActionRequest request = new MockActionRequest();
        request.setContextPath("/example");
        request.setServerName("portal.test");
        request.setServerPort(9080);
        request.setParameter(VIEW_ID, "/sub/index.jsp");
        PortletExternalContextWrapper context = wrap(config, request, new MockActionResponse());
        assertEquals("http://portal.test:9080/wps/myportal/greeted.jsp?x=1",
                context.encodeActionURL("/example/portlet/greeted.jsp?x=1"));
        assertEquals("http://portal.test:9080/wps/myportal/portlet/sub/next.jsp", context.encodeActionURL("next.jsp"));
        assertEquals("http://portal.test:9080/wps/myportal/portlet/next.jsp", context.encodeActionURL("../next.jsp"));
    }

    @Test
    public void encodeResourceURLBranches() {
        MockRenderRequest request = new MockRenderRequest();
        // The include context_path attribute is set alongside the context path that render() sets.
        request.setAttribute("javax.servlet.include.context_path", "/example");
        PortletExternalContextWrapper context = render(request);

        // A path under "/example/portlet" becomes a render URL carrying the view id and the query.
        // A relative path gets the context path in front. A URL with a scheme such as mailto comes
        // back unchanged.
        String view = context.encodeResourceURL("/example/portlet/other.jsp?x=y");
        assertTrue(view, view.contains("urlType=render") && view.contains("param_" + VIEW_ID + "=%2Fother.jsp"));
        assertTrue(view, view.contains("param_x=y"));
        assertEquals("/example/images/logo.gif", context.encodeResourceURL("images/logo.gif"));
        assertEquals("mailto:someone@example.org", context.encodeResourceURL("mailto:someone@example.org"));

        // The resource phase prefixes relative paths and builds render URLs in the same way.
        MockResourceRequest resource = new MockResourceRequest();
        resource.setContextPath("/example");
        context = wrap(config, resource, new MockResourceResponse());
        assertEquals("/example/images/logo.gif", context.encodeResourceURL("images/logo.gif"));
        view = context.encodeResourceURL("/example/portlet/other.jsp");
        assertTrue(view, view.contains("urlType=render") && view.contains("param_" + VIEW_ID + "=%2Fother.jsp"));
    }

    @Test
    public void requestPathInfoPrefersTheAttributeAndStripsThePrefixes() {
        MockRenderRequest request = new MockRenderRequest();
        // The parameter holds the full path, and the "/example" and "/portlet" prefixes are
        // removed, giving "/other.jsp".
        request.setParameter(VIEW_ID, "/example/portlet/other.jsp");
        PortletExternalContextWrapper context = render(request);
        assertEquals("/other.jsp", context.getRequestPathInfo());

        // Once the attribute is set it wins over the parameter. The same context object sees the
        // change, so the value is read from the request on each call.
        request.setAttribute(VIEW_ID, "/index.jsp");
        assertEquals("/index.jsp", context.getRequestPathInfo());

        // With neither the parameter nor the attribute present, the path info is null.
        assertNull(render(new MockRenderRequest()).getRequestPathInfo());
    }

    @Test
    public void anonymousUsersGetASessionUnlessTheInitParameterSaysFalse() {
        MockRenderRequest request = new MockRenderRequest();
        // By default, writing to the session map creates a portlet session on the request, even
        // though no user is set on the mock.
        render(request).getSessionMap().put("k", "v");
        assertNotNull(request.getPortletSession(false));

        // With "false", the session map still stores and returns values, but no portlet session is
        // created on the request.
        portletContext.addInitParameter("com.ibm.faces.portlet.CREATE_SESSION_FOR_ANONYMOUS_USER", "false");
        request = new MockRenderRequest();
        PortletExternalContextWrapper context = render(request);
        context.getSessionMap().put("k", "v");
        assertEquals("v", context.getSessionMap().get("k"));
        assertNull(request.getPortletSession(false));
    }

    @Test
    public void contextIsThePortletContextUnlessTheServletContextIsAskedFor() {
        // By default getContext returns the portlet context itself. With
        // EXTCONTEXT_RETURN_SERVLETCONTEXT "true" it returns a PortletContextWrapper, which hands
        // back that same portlet context.
        assertSame(portletContext, render(new MockRenderRequest()).getContext());

        portletContext.addInitParameter("com.ibm.faces.portlet.EXTCONTEXT_RETURN_SERVLETCONTEXT", "true");
        Object context = render(new MockRenderRequest()).getContext();
        assertSame(portletContext, ((PortletContextWrapper) context).getPortletContext());
    }
}
