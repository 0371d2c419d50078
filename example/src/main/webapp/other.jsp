<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %><%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
  <p id="other"><h:outputText value="The other view"/></p>
</f:view>
