<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %><%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
  <p id="greeted"><h:outputText value="#{portletPreferences.greeting}, #{greeting.name}!"/>
    Colour: <h:outputText value="#{portletRenderParam.colour}"/></p>
</f:view>
