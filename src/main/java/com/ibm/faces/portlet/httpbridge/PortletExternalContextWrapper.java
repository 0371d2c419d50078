/*
 * Adapts a JSF ExternalContext so it works inside a portlet. Most calls go straight to the wrapped
 * context, while request and response lookups unwrap servlet wrappers to reach the portlet objects
 * beneath them. URL encoding depends on the response type: in an action phase, relative action
 * URLs become absolute server URLs, and under a mime response they become portlet action or render
 * URLs. Those portlet URLs carry the target path in the "javax.servlet.include.path_info"
 * parameter, which getRequestPathInfo reads back on the next request. Several maps are built on
 * first use and cached in fields for the wrapper's lifetime.
 */
package com.ibm.faces.portlet.httpbridge;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.context.ExternalContext;
import javax.portlet.ActionResponse;
import javax.portlet.MimeResponse;
import javax.portlet.PortletConfig;
import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;
import javax.portlet.PortletURL;

import com.ibm.faces.portlet.PortletConfigParameterMap;
import com.ibm.faces.portlet.PortletPreferencesMap;
import com.ibm.faces.portlet.PortletRenderParameterMap;

public class PortletExternalContextWrapper extends ExternalContext {
		
    /**
     * The wrapped context; most methods delegate to it.
     */
    private ExternalContext context = null;
    private PortletConfig portletConfig = null;
    /**
     * Lazily built map caches, each null until its getter first runs and then reused for every
     * later call on this wrapper.
     */
    private Map requestParameterMap = null;
    private Map renderParameterMap = null;
    private Map configParameterMap = null;
    private Map portletPreferencesMap = null;
    /**
     * Used only for a request with no portlet session and no user principal when session creation
     * for anonymous users is turned off; values stored here live only as long as this wrapper.
     */
    private Map anonymousSessionMap = null;
   
    /**
     * Prefixes that getServerAbsoluteURL accepts as already rooted; a path starting with neither
     * gets contextRootlogged put in front.
     */
    private String contextRoot = "/wps/portal";
    private String contextRootlogged = "/wps/myportal";
      
    private static final Logger log = Logger.getLogger(PortletExternalContextWrapper.class.getName());
    
    public PortletExternalContextWrapper(ExternalContext c,
                                         PortletConfig p) {
        super();
        context = c;
        portletConfig = p;
    }
    
    /**
     * Peels off any chain of HttpServletResponseWrapper, then returns the portlet response
     * directly or through PortletResponseWrapper, and null otherwise. encodeNamespace and
     * encodeResourceURL call methods on the result without a null check, so they need a portlet
     * response underneath.
     */
    public PortletResponse getPortletResponse(){
        Object resp = context.getResponse();
        while (resp instanceof javax.servlet.http.HttpServletResponseWrapper){
            resp = ((javax.servlet.http.HttpServletResponseWrapper)resp).getResponse();
        }
        if (resp instanceof PortletResponse){
            return (PortletResponse)resp;
        } else if (resp instanceof PortletResponseWrapper) {
            return ((PortletResponseWrapper)resp).getPortletResponse();
        }
        return null;
    }
    
    /**
     * Same unwrapping as getPortletResponse, applied to the request; getRequest, getSessionMap and
     * the preferences and render maps all depend on it.
     */
    public PortletRequest getPortletRequest(){
        Object req = context.getRequest();
        while (req instanceof javax.servlet.http.HttpServletRequestWrapper){
            req = ((javax.servlet.http.HttpServletRequestWrapper)req).getRequest();
        }
        if (req instanceof PortletRequest){
            return (PortletRequest)req;
        }else if (req instanceof PortletRequestWrapper) {
            return ((PortletRequestWrapper)req).getPortletRequest();
        }
        return null;
    }
    
    public void dispatch(String path) throws IOException{
    context.dispatch(path);    
    }
    
    /**
     * Worked cases: "wpsfacescontroller:/pages/Page.jsp" gives scheme "wpsfacescontroller" and
     * returns true; "a/b:c" gives scheme "a/b", which contains '/', and returns false; "page.jsp"
     * has no colon and returns false.
     */
    private boolean isAbsolutePath(String url){
        if (log.isLoggable(Level.FINE)){
            log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"isAbsolutePath","url is " + url);        
        }
        // Lowercasing makes the check case-insensitive, so "HTTP:" counts as well.
        url = url.toLowerCase();
        if ((url.startsWith("http:")) || (url.startsWith("https:")))
            return true;
        
        // not starting with http(s):, might be our custom scheme i.e.
        // "wpsfacescontroller:/pages/Page.jsp"
        
        
        int i = url.indexOf(":");
        if (i == -1)
            return false;    // not a scheme delimiter
  
        String scheme = url.substring(0, i);
        if (log.isLoggable(Level.FINE))
            log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"encodeActionURL","scheme is " + scheme);
        
        // until we wrestle with the details of RFC scheme names vs.
        // filesystem path chars and/or SESSIONS, assume that all these
        // delimiter, query string char are part of a filesystem path
        
        if (scheme.indexOf(";") != -1) return false;
        if (scheme.indexOf("/") != -1) return false;
        if (scheme.indexOf("#") != -1) return false;
        if (scheme.indexOf("?") != -1) return false;
        if (scheme.indexOf(" ") != -1) return false;
        
        // looks like the url starts with a legit <scheme>:
        return true;
    }
    
    /**
     * Resolves a relative URL against the directory of the current view (servlet path plus path
     * info). Example: pathInfo "/pages/a/View.jsp" gives view "/portlet/pages/a/View.jsp" and
     * directory "/portlet/pages/a"; then "../b.jsp" climbs once, giving "/portlet/pages/b.jsp".
     */
    private String getPathFromURL(String url){
    	if (log.isLoggable(Level.FINE))
            log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"getPathFromURL","url is " + url);
    	
    	String pathInfo = this.getRequestPathInfo();
		String servletPath = this.getRequestServletPath();
		String currentViewId = pathInfo;
		// getRequestServletPath always returns "/portlet", so this branch is the one taken here.
		if (servletPath != null) {
	        if (pathInfo != null) {
	            currentViewId = servletPath + pathInfo;
	        }
	        else {
	            currentViewId = servletPath;
	        }
		}

		// Keeps only the text before the last '/', which is the directory holding the view.
		currentViewId = currentViewId.substring(0, currentViewId.lastIndexOf('/'));

		if (url.startsWith("./")) {
			url = url.substring(2);
		}

		//If we meet any ..see if we can remove ..
		while (url.startsWith("../") || url.startsWith("/..")) {		
			url = url.substring(3);
			currentViewId = currentViewId.substring(0, Math.max(currentViewId.lastIndexOf('/'), 0));
		}
		// A URL that already starts with '/' is treated as rooted and is not joined to the view
		// directory.
		if (!url.startsWith("/")) {
			url = currentViewId + "/" + url;
		}
		
		if (log.isLoggable(Level.FINE))
			log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"getPathFromURL","url is " + url);
		
		return url;
    }
    
    private String getServerAbsoluteURL(String path) {    	
        if (log.isLoggable(Level.FINE))
            log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"getServerAbsoluteURL","path is " + path);
        
        path = this.getPathFromURL(path);         
             
        StringBuffer sb = new StringBuffer(path.length() + 20);
        if (!(path.startsWith(contextRoot)) && !(path.startsWith(contextRootlogged))) {
        	path = contextRootlogged + path;
        }
        return sb.append(getPortletRequest().getScheme())
        .append("://")
        .append(getPortletRequest().getServerName())
        .append(":")
        .append(getPortletRequest().getServerPort())
        .append(path).toString();
    }
    
    /**
     * Example: "/ctx/portlet/pages/x.jsp?a=1" with context path "/ctx" splits into params "a=1",
     * query "?a=1" and url "/pages/x.jsp". Because the test is n>0, a '?' at index 0 is not
     * treated as a query separator.
     */
    public String encodeActionURL(String url) {
    	if (log.isLoggable(Level.FINE))
            log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"encodeActionURL","url is " + url);
    	
        String params=null;
        String query="";
        int n = url.indexOf('?');
        if(n>0){
            params = url.substring(n+1);
            query = url.substring(n);
            url = url.substring(0,n);
        }
        
        // Stripping the context path and then the servlet path leaves only the view path, the same
        // form getRequestPathInfo produces on the way back.
        if (url.startsWith(getRequestContextPath()))
            url = url.substring(getRequestContextPath().length());
		
        if (url.startsWith(getRequestServletPath()))
            url = url.substring(getRequestServletPath().length());
        
        // An action response cannot build a portlet URL here, so a plain string is returned: a URL
        // with a scheme keeps it, and any other is made server-absolute. A URL containing "//"
        // skips both and falls through to the final return.
        if (getPortletResponse() instanceof ActionResponse){           
            if (!(url.indexOf("//") != -1)) {                    
                if (isAbsolutePath(url)) {
                	return url + query;
                } else {
                	if (log.isLoggable(Level.FINE)){
                        log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"encodeActionURL","The absolute url returned is " + url);
                    }
                	return getServerAbsoluteURL(url) + query;
                }
            }            
        }else if(getPortletResponse() instanceof MimeResponse){
            // Under a render or resource response, an action URL is created that carries the view
            // path as a parameter for getRequestPathInfo to read on the next request.
            PortletURL actionURL =((MimeResponse)getPortletResponse()).createActionURL();
            if(null!=url)
                actionURL.setParameter(
                "javax.servlet.include.path_info",url);
            // Query pairs become separate portlet URL parameters; the raw query string is not
            // appended in this branch.
            if(null!=params)
                addParams(params,actionURL);
            String actionURLValue = actionURL.toString();
            if (log.isLoggable(Level.FINE))
                log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"encodeActionURL","actionURL is " + actionURLValue);                    
            return actionURLValue;
        }
        
        if (log.isLoggable(Level.FINE))
            log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"encodeActionURL","The URL is " + url);
        
        // Reached for an action response whose URL contains "//", or for a response of neither
        // type.
        return url + query;
        
    }//encodeActionURL
    
    public String encodeNamespace(String name){
    	if (log.isLoggable(Level.FINE))
            log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"encodeNamespace","name is " + name);
    	
        // The portlet response's namespace is put in front of the name, so names stay distinct
        // from those of other portlets on the same page.
        String ns = getPortletResponse().getNamespace();
        String nsName = ns+name;
        if (log.isLoggable(Level.FINE))
            log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"encodeNamespace()","namespace is " + nsName);
        
        return nsName;
    }
    
    public String encodeResourceURL(String url){
    	if (log.isLoggable(Level.FINE))
            log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"encodeResourceURL","url is " + url);
    	
        // encode absolute only when the URL's protocol is http/https
        String protocol = getURLProtocol (url);
        // getURLProtocol returns the letters before the first ':' or null, so a scheme such as
        // "mailto" comes back unencoded, while no scheme or an http/https scheme goes on.
        if (protocol != null && !protocol.startsWith("http"))
            return url; // skip encoding...
        
        // Only a URL without "//" can be turned into a render URL for a JSP.
        if (url.indexOf("//") == -1) {
        
            String params=null;
            String jspUrl = url;
            int n = url.indexOf('?');
            if(n>0){
                params = url.substring(n+1);
                jspUrl = url.substring(0,n);
            }
            
            // A JSP target becomes a portlet render URL with the path parameter and copied query
            // pairs, mirroring the mime branch of encodeActionURL; the cast requires the response
            // to be a MimeResponse.
            if(jspUrl.endsWith(".jsp")){
                url = jspUrl;
                
                if (url.startsWith(getRequestContextPath()))
                    url = url.substring(getRequestContextPath().length());
                
                if (url.startsWith(getRequestServletPath()))
                    url = url.substring(getRequestServletPath().length());
                
                PortletURL actionURL =((MimeResponse)getPortletResponse()).createRenderURL();
                
                if(null!=url)
                    
                    actionURL.setParameter(
                    "javax.servlet.include.path_info",url);
                
                if(null!=params)
                    
                    addParams(params,actionURL);
                
                return actionURL.toString();
                
            }
        }
        
        // Example: "images/a.gif" with no include context path attribute and request context path
        // "/ctx" becomes "/ctx/images/a.gif" before encoding.
        if (!(url.startsWith("/"))) {
            if (url.indexOf(':') == -1) {
                String path = (String) getPortletRequest().getAttribute("javax.servlet.include.context_path");
                if (path == null)
                    path = getRequestContextPath(); // no include in the resource phase
                url = path + "/" + url;
                if (log.isLoggable(Level.FINE))
                    log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"encodeResourceURL()","url is " + url);
            }
        }
        
        // Every URL that reaches this point, absolute or not, goes through the portlet response's
        // encodeURL.
        url = getPortletResponse().encodeURL(url);
        
        if (log.isLoggable(Level.FINE))
            log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"encodeResourceURL","url is " + url);
            
            return url;
        
        
    }//encodeResourceURL
    
    
    
    /**
     * Splits "name=value" pairs on '&' with no URL decoding. Trace of "a=1&&b=2": it sets a=1 and
     * moves pos1 to 4; there the '&' at 4 comes before the '=' at 6, so the pair is skipped; then
     * it sets b=2 and pos1 becomes -1, which ends the loop.
     */
    private void addParams(String params,
    PortletURL portletUrl){
        if(params!=null)
            if(params.indexOf("=")>-1){
                int pos1=0;
                int pos2=0;
                String name=null;
                String value=null;
                
                while(pos1>-1){
                    pos2=params.indexOf("=",pos1);
                    int end=params.indexOf("&",pos1);
                    if(pos2==-1 || (end>-1 && end<pos2)){
                        // a pair without '=', such as the empty one after a trailing '&', is no parameter
                        pos1=(end==-1) ? -1 : end+1;
                        continue;
                    }
                    name=params.substring(pos1,pos2);
                    // Only the next '&' after the '=' ends the value, so "a=b=c" sets a to "b=c".
                    pos1=params.indexOf("&",pos2);
                    if(pos1==-1)
                        value = params.substring(pos2+1);
                    else{
                        value = params.substring(pos2+1,pos1);
                        pos1++;
                    }
                    portletUrl.setParameter(name,value);
                }
                
            }
    }
    
    public java.util.Map getApplicationMap() {
        return context.getApplicationMap();
    }
    
    public String getAuthType() {
        return context.getAuthType();
    }
    
    /**
     * By default returns the portlet context held by the wrapped context's PortletContextWrapper;
     * with the init parameter set to "true", in any case, it returns the wrapped context's own
     * object.
     */
    public Object getContext() {
        String s = getInitParameter("com.ibm.faces.portlet.EXTCONTEXT_RETURN_SERVLETCONTEXT");
        if (s!=null && s.toLowerCase().equals("true"))
            return context.getContext();
        return ((PortletContextWrapper)context.getContext()).getPortletContext();
    }
    
    public String getInitParameter(String name) {
        return context.getInitParameter(name);
    }
    
    public Map getInitParameterMap() {
        return context.getInitParameterMap();
    }
    
    public String getRemoteUser() {
        return context.getRemoteUser();
    }
    
    /**
     * Returns the unwrapped portlet request instead of the wrapped context's request, so it may be
     * null.
     */
    public Object getRequest() {
        return getPortletRequest();
    }
    
    public String getRequestContextPath() {
        return context.getRequestContextPath();
    }
    
    public java.util.Map getRequestCookieMap() {
        return context.getRequestCookieMap();
    }
    
    public java.util.Map getRequestHeaderMap() {
        return context.getRequestHeaderMap();
    }
    
    public java.util.Map getRequestHeaderValuesMap() {
        return context.getRequestHeaderValuesMap();
    }
    
    public java.util.Locale getRequestLocale() {
    	if (log.isLoggable(Level.FINE))
            log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"getRequestLocale","requestLocale is " + context.getRequestLocale());
    	
        return context.getRequestLocale();
    }
    
    public java.util.Iterator getRequestLocales() {
    	 if (log.isLoggable(Level.FINE))
             log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"getRequestLocales","requestLocales is " + context.getRequestLocales());
    	
        return context.getRequestLocales();
    }
    
    public java.util.Map getRequestMap() {
        return context.getRequestMap();
    }
    
    /**
     * Built from the wrapped context on first call and then cached.
     */
    public java.util.Map getRequestParameterMap() {
        if (null == requestParameterMap)
            requestParameterMap = new PortletRequestParameterMap(context);
        
        return requestParameterMap;
    }
    
    public java.util.Iterator getRequestParameterNames() {
        return context.getRequestParameterNames();
    }
    
    public java.util.Map getRequestParameterValuesMap() {
        return context.getRequestParameterValuesMap();
    }
    
    public String getRequestPathInfo() {
        // Read the include path info from the request attributes, falling back to the request parameters;
        // the context path and servlet path prefixes are stripped off
        String s;
        // A request attribute takes precedence; the parameter fallback picks up the path that
        // encodeActionURL or encodeResourceURL put on the URL. Example: "/ctx/portlet/pages/x.jsp"
        // with context "/ctx" becomes "/pages/x.jsp".
        s = (String) getRequestMap().get("javax.servlet.include.path_info");
        if (s == null) {
            s = (String) getRequestParameterMap().get("javax.servlet.include.path_info");
        }
        if (s != null) {

            if (s.startsWith(getRequestContextPath())) {
                s = s.substring(getRequestContextPath().length());
            }
            if (s.startsWith(getRequestServletPath())) {
                s = s.substring(getRequestServletPath().length());
            }
        }
        if (log.isLoggable(Level.FINE))
            log.logp(Level.FINE,PortletExternalContextWrapper.class.getName(),"getRequestPathInfo","requestPath is " + s);

        return s;
    }
    
    /**
     * A fixed servlet path, used for prefix stripping in the encode methods and getRequestPathInfo
     * and as the start of the view path in getPathFromURL.
     */
    public String getRequestServletPath() {
        return "/portlet";
    }
    
    public java.net.URL getResource(String path) throws java.net.MalformedURLException{
        return context.getResource(path);
    }
    
    public java.io.InputStream getResourceAsStream(String path){
        return context.getResourceAsStream(path);
    }
    
    public java.util.Set getResourcePaths(String path) {
        return context.getResourcePaths(path);
    }
    
    public Object getResponse() {
        return getPortletResponse();
    }
    
    public Object getSession(boolean create) {
        return context.getSession(create);
    }
    
    /**
     * An existing session or a logged-in user always gets the real map. Otherwise an already
     * cached transient map is reused; if the init parameter is "false" in any case, a new HashMap
     * is cached and returned; if it is absent or has any other value, the real map is returned,
     * which may create a session.
     */
    public java.util.Map getSessionMap() {
        PortletRequest req = getPortletRequest();
        if (req.getPortletSession(false) != null || req.getUserPrincipal() != null) {
            return context.getSessionMap();
        }
        if (anonymousSessionMap!= null) return anonymousSessionMap;
        String s = getInitParameter("com.ibm.faces.portlet.CREATE_SESSION_FOR_ANONYMOUS_USER");
        if (s!= null && s.toLowerCase().equals("false")) {
            // return a transient session map instead
            anonymousSessionMap = new HashMap();
            return anonymousSessionMap;
        }
        
        // otherwise return the real session map, which will create and use a session
        return context.getSessionMap();
    }
    
    public java.security.Principal getUserPrincipal() {
        return context.getUserPrincipal();
    }
    
    public boolean isUserInRole(String role) {
        return context.isUserInRole(role);
    }
    
    public void log(String message) {
        context.log(message);
    }
    
    public void log(String message, Throwable t) {
        context.log(message, t);
    }
    
    public void redirect(String url) throws java.io.IOException{
        context.redirect(url);
    }

    /**
     * The method returns the Protocol of the URL passed in as param; for example: http or https.
     * 
     * If there is no protocol, it will return null;
     *
     */ 
    public String getURLProtocol (String url) {
        StringBuffer protocol = new StringBuffer();
        char[] urlch = url.toCharArray();
        int len  = urlch.length;
        
        for (int i =0; i<len; i++) {
            if (urlch[i] == ':')
                return protocol.toString();
            if (!Character.isLetter(urlch[i]))
                return null; // not a protocol
            
            protocol.append(urlch[i]); // it is a letter. append it
        }
        
        
        return null;
        
    }// getURLProtocol
    
    /**
     * Built from the portlet request and response current at the first call and cached afterwards.
     */
    public Map getRenderParameterMap(){
        if(renderParameterMap==null)
            renderParameterMap = new PortletRenderParameterMap(
            getPortletRequest(),
            getPortletResponse());
        
        return renderParameterMap;
    }
    
    /**
     * Built from the PortletConfig given to the constructor.
     */
    public Map getConfigParameterMap(){
        if(null==configParameterMap){
            configParameterMap = new PortletConfigParameterMap(portletConfig);
        }
        return configParameterMap;
    }
    
    /**
     * Wraps the preferences of the request current at the first call; later calls return the same
     * map.
     */
    public Map getPortletPreferencesMap(){
        if(null==portletPreferencesMap){
            portletPreferencesMap = new PortletPreferencesMap(getPortletRequest().getPreferences());
        }
        return portletPreferencesMap;
    }
}
