/*
 * Starts the launcher's embedded Tomcat once for the whole class and logs in through the
 * container's form login before any test runs. A process-wide cookie manager carries the portal
 * session and login across every request. Tests fetch the portal page with get and pull form ids,
 * the view state and URLs out of the markup with find. They post forms through submit, which
 * returns the redirect's Location rather than following it. The shared tomcat and base fields and
 * the default cookie handler tie every test to the login done in startAndLogIn.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example portlet in Pluto's portal, started in-process on a free port, driven as a browser
 * would: one test a job.
 */
public class PortalTest {

    private static Tomcat tomcat;

    private static String base;

    @BeforeClass
    public static void startAndLogIn() throws Exception {
        // Port 0 asks for any free port; base is then built from the port the connector actually
        // bound.
        tomcat = Launcher.start(0);
        base = "http://localhost:" + tomcat.getConnector().getLocalPort();
        // The default handler serves every HttpURLConnection in the JVM, so the session cookie set
        // at login is sent on all later requests; a null store keeps cookies in memory.
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        get("/pluto/portal");
        // post asserts a 302, so a failed login stops the whole class here.
        post("/pluto/j_security_check", "j_username=pluto&j_password=pluto");
    }

    @AfterClass
    public static void stop() throws Exception {
        tomcat.stop();
    }

    private static HttpURLConnection open(String path) throws Exception {
        // Absolute URLs, such as a Location header, are used as they are, and paths are resolved
        // against base. Redirects are not followed, so callers can read Location themselves.
        HttpURLConnection connection = (HttpURLConnection) new URL(path.startsWith("http") ? path : base + path).openConnection();
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        // For a status of 400 or above getInputStream throws, so the error body is read instead.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String get(String path) throws Exception {
        return read(open(path));
    }

    /** Posts the form body and answers the redirect's Location. */
    private static String post(String path, String body) throws Exception {
        HttpURLConnection connection = open(path);
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    private static String find(String regex, String page) {
        Matcher matcher = Pattern.compile(regex).matcher(page);
        assertTrue(regex + " in " + page, matcher.find());
        // Answers the first capture group with &amp; turned back into &, since URLs in the markup
        // are HTML-escaped. A miss fails with the regex and the whole page in the message.
        return matcher.group(1).replace("&amp;", "&");
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** Submits the first page's form with the given button and name; answers the Location. */
    private static String submit(String button, String name) throws Exception {
        String page = get("/pluto/portal");
        // Field names are built from the rendered, namespaced form id: form id F gives F=F,
        // F:name, F:colour=blue and, for button greet, F:greet=greet.
        String form = find("<form id=\"([^\"]+)\"", page);
        String body = enc(form) + "=" + enc(form)
                + "&" + enc(form + ":name") + "=" + enc(name)
                + "&" + enc(form + ":colour") + "=blue"
                + "&" + enc(form + ":" + button) + "=" + button
                + "&javax.faces.ViewState=" + enc(find("javax.faces.ViewState\" value=\"([^\"]+)\"", page));
        // Posts to the action URL taken from the same form tag, and answers the Location of the
        // 302.
        return post(find("<form id=\"[^\"]+\"[^>]* action=\"([^\"]+)\"", page), body);
    }

    @Test
    public void viewRendersInThePortalWithNamespacedClientIds() throws Exception {
        String page = get("/pluto/portal");
        assertTrue(page, page.contains("<title>Pluto Portal</title>"));
        // The input's id must carry the portlet's namespace before :form:name.
        assertTrue(page, page.matches("(?s).*<input id=\"viewPluto_example_faces_\\w+:form:name\".*"));
    }

    @Test
    public void formActionRunsTheLifecycleAndNavigates() throws Exception {
        // With an empty name the page reached still holds the name input; with Ada it shows the
        // greeting.
        assertTrue(get(submit("greet", "")).contains(":form:name\""));
        String page = get(submit("greet", "Ada"));
        assertTrue(page, page.contains("Hello, Ada!"));
    }

    @Test
    public void portletObjectsResolveInThePages() throws Exception {
        String page = get("/pluto/portal");
        assertTrue(page, page.contains("Hello, who are you?"));
        assertTrue(page, page.contains("Owner: Faces example owner;"));
        assertTrue(page, page.contains("team: Portal team;"));
        assertTrue(page, page.contains("user info: {}"));
        page = get(submit("greet", "Ada"));
        assertTrue(page, page.contains("Colour: blue"));
    }

    @Test
    public void linkOpensTheOtherViewAndTheImageIsServed() throws Exception {
        String page = get("/pluto/portal");
        assertTrue(get(find(":other\" href=\"([^\"]+)\"", page)).contains("<p id=\"other\">The other view</p>"));
        // Only the content type of the image response is checked; its body is not read.
        assertEquals("image/gif", open(find(":logo\" src=\"(/example/[^\"]+)\"", page)).getContentType());
    }

    @Test
    public void redirectCaseAnswersWithTheAbsoluteActionURL() throws Exception {
        // The away button must answer exactly this absolute URL on the test server as its
        // Location.
        assertEquals(base + "/wps/myportal/other.jsp", submit("away", ""));
    }

    @Test
    public void resourceURLServesTheViewAlone() throws Exception {
        String markup = get(find("id=\"part\" href=\"([^\"]+)\"", get("/pluto/portal")));
        assertTrue(markup, markup.contains("<p id=\"other\">The other view</p>"));
        // A resource request must answer the view's markup without the portal page around it.
        assertFalse(markup, markup.contains("<html"));
    }

    @Test
    public void eventPhaseKeepsTheViewTheActionEndedOn() throws Exception {
        // Only the Location is checked: after a greet it must carry the view-id parameter with the
        // value shown, set after the event phase has run.
        assertTrue(submit("greet", "Ada").contains("javax.servlet.include.path_info/0xc2Fgreeted0x2jsp"));
    }
}
