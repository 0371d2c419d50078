/*
 * Tests four portlet Faces classes over a Mojarra FacesContextImpl whose external context comes
 * from PortletExternalContextWrapperTest.wrap: the variable resolver, the render parameter map,
 * the view root's client id and the view handler's restoreView. Factory names are registered once
 * per class, before any context is built. Each test builds its own request, response and context
 * from the Spring portlet mocks. The portlet context and config are instance fields, and JUnit
 * makes a new instance for each test method, so init parameters added in one test do not reach
 * another.
 */
package com.ibm.faces.portlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import javax.faces.FactoryFinder;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.el.VariableResolver;
import javax.faces.event.PhaseListener;
import javax.faces.lifecycle.Lifecycle;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockPortletPreferences;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

import com.ibm.faces.portlet.httpbridge.PortletExternalContextWrapperTest;
import com.sun.faces.context.FacesContextImpl;

/**
 * The variable resolver, the render parameter map, the view root's client id and the view
 * handler's restoreView, over a Faces context whose external context is the portlet's.
 */
public class PortletFacesTest {

    /**
     * A fresh mock for each test; init parameters added here steer the classes under test for the
     * rest of that test only.
     */
    private MockPortletContext portletContext = new MockPortletContext();

    /**
     * The config wraps the same portletContext, so context init parameters added later are still
     * seen through it.
     */
    private MockPortletConfig config = new MockPortletConfig(portletContext);

    /**
     * Runs once, before any context is made, so the FacesContextImpl instances built below can
     * obtain an application and a render kit factory through FactoryFinder.
     */
    @BeforeClass
    public static void factories() {
        FactoryFinder.setFactory(FactoryFinder.RENDER_KIT_FACTORY, "com.sun.faces.renderkit.RenderKitFactoryImpl");
        FactoryFinder.setFactory(FactoryFinder.APPLICATION_FACTORY, "com.sun.faces.application.ApplicationFactoryImpl");
    }

    /**
     * The lifecycle is a do-nothing stub, and getPhaseListeners answers null, because no test here
     * runs any phase.
     */
    private FacesContext faces(PortletRequest request, PortletResponse response) {
        return new FacesContextImpl(PortletExternalContextWrapperTest.wrap(config, request, response),
                new Lifecycle() {
                    public void addPhaseListener(PhaseListener listener) {
                    }

                    public void removePhaseListener(PhaseListener listener) {
                    }

                    public PhaseListener[] getPhaseListeners() {
                        return null;
                    }

                    public void execute(FacesContext facesContext) {
                    }

                    public void render(FacesContext facesContext) {
                    }
                });
    }

    @Test
    public void resolverAnswersThePortletNamesAndHandsOnTheRest() throws Exception {
        // A context init parameter is expected under the "portletContext" map, and a config init
        // parameter under the "portletConfig" map.
        portletContext.addInitParameter("example.team", "Portal team");
        config.addInitParameter("example.owner", "Faces example owner");
        MockRenderRequest request = new MockRenderRequest(portletContext);
        MockPortletPreferences preferences = new MockPortletPreferences();
        preferences.setValue("greeting", "Hello");
        request.setPreferences(preferences);
        request.setParameter("colour", "blue");
        // The USER_INFO request attribute is the map expected behind "portletUserInfo".
        request.setAttribute(PortletRequest.USER_INFO, Collections.singletonMap("user.name.given", "Ada"));
        FacesContext context = faces(request, new MockRenderResponse());
        // The delegate answers every name with "original " plus that name, so a result with that
        // prefix shows the name was handed on rather than answered by the portlet resolver.
        VariableResolver resolver = new PortletVariableResolver(new VariableResolver() {
            public Object resolveVariable(FacesContext facesContext, String name) {
                return "original " + name;
            }
        });

        assertEquals("Hello", ((Map) resolver.resolveVariable(context, "portletPreferences")).get("greeting"));
        assertEquals("Faces example owner", ((Map) resolver.resolveVariable(context, "portletConfig")).get("example.owner"));
        assertEquals("Portal team", ((Map) resolver.resolveVariable(context, "portletContext")).get("example.team"));
        assertEquals("blue", ((Map) resolver.resolveVariable(context, "portletRenderParam")).get("colour"));
        assertEquals("Ada", ((Map) resolver.resolveVariable(context, "portletUserInfo")).get("user.name.given"));
        // "greeting" exists as a preference, but a bare name still goes to the delegate.
        // "portletOther" has the portlet prefix but is none of the five names, so it is handed on
        // as well.
        assertEquals("original greeting", resolver.resolveVariable(context, "greeting"));
        assertEquals("original portletOther", resolver.resolveVariable(context, "portletOther"));
    }

    @Test
    public void renderParametersAreReadInRenderAndSetInAction() {
        MockRenderRequest renderRequest = new MockRenderRequest();
        renderRequest.setParameter("colour", "blue");
        // For a render request, get reads the request's parameters. A put returns null and leaves
        // get unchanged, so "blue" is still read after putting "red".
        Map render = new PortletRenderParameterMap(renderRequest, new MockRenderResponse());
        assertEquals("blue", render.get("colour"));
        assertNull(render.put("colour", "red"));
        assertEquals("blue", render.get("colour"));

        // For an action, put sets a render parameter on the response, while get still reads the
        // action request, which has none, so it returns null.
        MockActionResponse response = new MockActionResponse();
        Map action = new PortletRenderParameterMap(new MockActionRequest(), response);
        action.put("colour", "green");
        assertEquals("green", response.getRenderParameter("colour"));
        assertNull(action.get("colour"));
    }

    @Test
    public void viewRootClientIdIsViewAndTheNamespaceInTheActionPhase() {
        MockActionResponse response = new MockActionResponse();
        response.setNamespace("ns1");
        FacesContext context = faces(new MockActionRequest(), response);
        // The client id is "view" followed by the response namespace, so "view" + "ns1" gives
        // "viewns1".
        assertEquals("viewns1", new UIPortletViewRoot().getClientId(context));
    }

    @Test
    public void restoreViewUpdatesTheLocaleUnlessTheInitParameterIsNotTrue() {
        // With no UPDATE_LOCALE parameter, the German locale of the restored view is replaced by
        // calculateLocale's French.
        FacesContext context = faces(new MockRenderRequest(), new MockRenderResponse());
        assertEquals(Locale.FRENCH, new PortletViewHandlerImpl(new RestoringViewHandler())
                .restoreView(context, "/index.jsp").getLocale());

        // With the parameter set to "false", the restored view keeps its German locale.
        portletContext.addInitParameter("com.ibm.faces.portlet.UPDATE_LOCALE", "false");
        assertEquals(Locale.GERMAN, new PortletViewHandlerImpl(new RestoringViewHandler())
                .restoreView(context, "/index.jsp").getLocale());
        // A null restored view comes back as null, with no locale set on it.
        assertNull(new PortletViewHandlerImpl(new RestoringViewHandler()).restoreView(context, null));
    }

    /** Restores a German view for any view id, calculates French. */
    private static class RestoringViewHandler extends ViewHandler {
        public UIViewRoot restoreView(FacesContext context, String viewId) {
            // A null view id gives a null view, which lets the null case of the wrapping handler
            // be tested.
            if (viewId == null) {
                return null;
            }
            UIViewRoot view = new UIViewRoot();
            view.setLocale(Locale.GERMAN);
            return view;
        }

        public Locale calculateLocale(FacesContext context) {
            return Locale.FRENCH;
        }

        /**
         * The remaining abstract methods are stubs that return null or do nothing.
         */
        public String calculateRenderKitId(FacesContext context) {
            return null;
        }

        public UIViewRoot createView(FacesContext context, String viewId) {
            return null;
        }

        public String getActionURL(FacesContext context, String viewId) {
            return null;
        }

        public String getResourceURL(FacesContext context, String path) {
            return null;
        }

        public void renderView(FacesContext context, UIViewRoot viewToRender) throws IOException {
        }

        public void writeState(FacesContext context) throws IOException {
        }
    }
}
