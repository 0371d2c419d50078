package example;

import javax.faces.context.FacesContext;
import javax.portlet.ActionResponse;
import javax.xml.namespace.QName;

/**
 * The example's session bean: the name typed on the first page, greeted on the next.
 */
public class GreetingBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Publishes the event "greeted" with the name, which the portlet then processes.
     */
    public String greet() {
        ActionResponse response = (ActionResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
        response.setEvent(new QName("urn:example", "greeted"), name);
        return "greeted";
    }
}
