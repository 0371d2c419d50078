<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %><%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %><%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>
<f:view>
  <h:form id="form">
    <p><h:outputText value="#{portletPreferences.greeting}"/>, who are you?
      <h:inputText id="name" value="#{greeting.name}" required="true"/>
      Colour: <h:inputText id="colour" value="#{portletRenderParam.colour}"/>
      <h:commandButton id="greet" value="Greet" action="#{greeting.greet}"/>
      <h:commandButton id="away" value="Away" action="away" immediate="true"/></p>
  </h:form>
  <p>Owner: <h:outputText value="#{portletConfig['example.owner']}"/>;
    team: <h:outputText value="#{portletContext['example.team']}"/>;
    user info: <h:outputText value="#{portletUserInfo}"/></p>
  <p><h:outputLink id="other" value="/other.jsp"><h:outputText value="Other view"/></h:outputLink>
    <h:graphicImage id="logo" url="images/logo.gif"/>
    <a id="part" href="<portlet:resourceURL><portlet:param name="javax.servlet.include.path_info" value="/other.jsp"/></portlet:resourceURL>">Other view alone</a></p>
</f:view>
