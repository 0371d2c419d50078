package example;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

/**
 * Starts Apache Pluto's portal and the example portlet application in embedded Tomcat, from the
 * folders that the build leaves in target/. The portal's first page holds the example portlet;
 * its user is pluto, password pluto. The portal's sample portlets, which are not deployed here, are
 * taken off its pages.
 */
public class Launcher {

    public static Tomcat start(int port) throws Exception {
        File portal = new File("target/pluto");
        File pages = new File(portal, "WEB-INF/pluto-portal-driver-config.xml");
        String config = new String(Files.readAllBytes(pages.toPath()), StandardCharsets.UTF_8);
        if (!config.contains("context=\"/example\"")) {
            config = config.replace("<render-config default=\"About Apache Pluto\">",
                    "<render-config default=\"Example\">\n"
                    + "    <page name=\"Example\" uri=\"/WEB-INF/themes/pluto-default-theme.jsp\">\n"
                    + "      <portlet context=\"/example\" name=\"faces\"/>\n"
                    + "    </page>")
                    .replaceAll("\\s*<portlet context=\"/testsuite\"[^>]*>", "");
            Files.write(pages.toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
        tomcat.setPort(port);
        tomcat.addUser("pluto", "pluto");
        tomcat.addRole("pluto", "pluto");
        Context pluto = tomcat.addWebapp("/pluto", portal.getAbsolutePath());
        pluto.setCrossContext(true);
        pluto.setSessionCookiePath("/");
        Context example = tomcat.addWebapp("/example", new File("target/example").getAbsolutePath());
        example.setSessionCookiePath("/");
        tomcat.start();
        return tomcat;
    }

    public static void main(String[] args) throws Exception {
        Tomcat tomcat = start(Integer.getInteger("port", 8080).intValue());
        System.out.println("Open http://localhost:" + tomcat.getConnector().getLocalPort()
                + "/pluto/portal and log in as pluto, password pluto");
        tomcat.getServer().await();
    }
}
