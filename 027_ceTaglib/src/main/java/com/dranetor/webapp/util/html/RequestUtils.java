package com.dranetor.webapp.util.html;

import com.dranetor.webapp.exception.WebException;

import javax.servlet.jsp.PageContext;

/**
 * Sets and removes page attributes in a scope named as in the JSP tags:
 * "page", "request", "session" or "application".
 */
public class RequestUtils
{
    private RequestUtils()
    {
    }

    /**
     * Stores value under name in the named scope; a null scope is page scope.
     * @throws WebException if the scope name is none of the four
     */
    public static void setAttribute(PageContext pageContext, String name, Object value, String scope)
            throws WebException
    {
        int s = (scope == null) ? PageContext.PAGE_SCOPE : toScope(scope);
        pageContext.setAttribute(name, value, s);
    }

    /**
     * Removes name from the named scope; a null scope removes it from every scope.
     * @throws WebException if the scope name is none of the four
     */
    public static void removeAttribute(PageContext pageContext, String name, String scope)
            throws WebException
    {
        if (scope == null)
            pageContext.removeAttribute(name);
        else
            pageContext.removeAttribute(name, toScope(scope));
    }

    private static int toScope(String scope) throws WebException
    {
        if ("page".equalsIgnoreCase(scope))
            return PageContext.PAGE_SCOPE;
        if ("request".equalsIgnoreCase(scope))
            return PageContext.REQUEST_SCOPE;
        if ("session".equalsIgnoreCase(scope))
            return PageContext.SESSION_SCOPE;
        if ("application".equalsIgnoreCase(scope))
            return PageContext.APPLICATION_SCOPE;
        throw new WebException("unknown scope: " + scope);
    }
}
