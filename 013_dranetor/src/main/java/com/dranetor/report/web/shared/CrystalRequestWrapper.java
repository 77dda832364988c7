package com.dranetor.report.web.shared;

import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Wrap a HttpServletRequest.
 */
public class CrystalRequestWrapper
{
    // members
    private HttpServletRequest request = null;

    /**
     * The request must be non-null, because every method below dereferences it without a check.
     */
    public CrystalRequestWrapper(HttpServletRequest request)
    {
        this.request = request;
    }

    /**
     * Get the locale
     * 
     * @return Locale locale
     */
    public Locale getLocale()
    {
        return request.getLocale();
    }

    /**
     * Gets the HTTP request method (GET or POST).
     * 
     * @return String The HTTP request method (GET or POST).
     */
    public String getMethod()
    {
        return request.getMethod();
    }

    /**
     * Gets the request URI.
     * 
     * @return String The request URI.
     */
    public String getRequestURI()
    {
        return request.getRequestURI();
    }

    /**
     * Gets the scheme part of the URL (http, https).
     * 
     * @return String The scheme part of the URL (http, https).
     */
    public String getScheme()
    {
        return request.getScheme();
    }

    /**
     * Gets the server name of the URL.
     * 
     * @return String The server name part of the URL.
     */
    public String getServerName()
    {
        return request.getServerName();
    }

    /**
     * Gets the port of the URL.
     * 
     * @return int The port of the URL.
     */
    public int getServerPort()
    {
        // The port is returned as-is, so URLs built from it always carry an explicit port.
        return request.getServerPort();
    }

    /**
     * Gets the servlet path of the request.
     * 
     * @return String The servlet path.
     */
    public String getServletPath()
    {
        return request.getServletPath();
    }

    /**
     * Gets the HttpSession associated with the request.
     * 
     * @return HttpSession The HttpSession associated with the request.
     */
    public HttpSession getSession()
    {
        // The no-argument servlet getSession creates a session when none exists yet.
        return request.getSession();
    }
    
    /**
     * Checks if the request has a query string
     * 
     * @return boolean True when request has a query string, false otherwise
     */
    public boolean hasQueryString()
    {
        // Only a null query string counts as absent.
        return (request.getQueryString() != null);
    }

    /**
     * Whether the protocol used is https or not.
     * 
     * @return boolean True when is a secure protocol, false otherwise
     */
    public boolean isSecure()
    {
        // SmartTagDeviceAdaptor uses this flag to choose between http and https when it builds
        // absolute URLs.
        return request.isSecure();
    }    
}
