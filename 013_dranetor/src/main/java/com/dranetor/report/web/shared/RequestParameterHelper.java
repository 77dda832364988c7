package com.dranetor.report.web.shared;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * This helper class is created to isolate servlet API related code from viewer JSP request parsing library.
 *
 */
public final class RequestParameterHelper
{
    private ServletContext servletContext = null;
    private HttpServletRequest request = null;
    private CharacterEncodingUtility encodingUtility = null;
    private Locale locale = null;

    /**
     * @param request
     * @param servletContext
     * @param locale
     */
    public RequestParameterHelper( HttpServletRequest request, ServletContext servletContext, Locale locale )
    {
        this.request = request;
        this.servletContext = servletContext;
        this.locale = locale;
    }

    /**
     * @param paramName
     * @return
     * @throws UnsupportedEncodingException
     * @throws WebReportingException
     */
    public String getParameterFromRequest( String paramName ) throws UnsupportedEncodingException,
        WebReportingException
    {
        // Without an explicit encoding, the value is decoded as UTF-8.
        return getParameterFromRequest( paramName, "UTF-8" );
    }

    /**
     * Because of the inconsistency between different Servlet container's character encoding
     * implementation, especially GET requests (with query strings), this method is invented to
     * work around this problem. Sometimes, especially for non-ASCII characters, miss-interpretation
     * of characters may cause extreme inconvenience. So instead of the regular way of retrieving
     * request parameters with the request.getParameter() call, this method tries to provide the
     * consistent behavior of returning a properly encoded value of the specified parameter.
     * Normally, this method will return the proper String representation of the parameter in the
     * UTF-8 encoding, but that can be overridden by the specified encoding.
     *
     * @param paramName Parameter of the request.
     * @param encoding Normally this value is UTF-8
     * @return Properly encoded String value of the parameter.
     * @throws UnsupportedEncodingException
     * @throws WebReportingException
     */
    public String getParameterFromRequest( String paramName, String encoding )
        throws UnsupportedEncodingException, WebReportingException
    {
        String requestValue = null;

        // A null or empty name returns null without touching the request.
        if ( ( paramName != null ) && ( paramName.length() > 0 ) )
        {
            int serverType = ServerInfo.getServerType( this.servletContext );

            // courtesy to Servlet 2.3 servers
            if ( ServerInfo.isServlets23Server( serverType )
                && ( ( request.getCharacterEncoding() == null ) || ( !request.getCharacterEncoding()
                    .equals( "ISO-8859-1" ) ) ) )
            {
                // The servlet API ignores setCharacterEncoding once parameters have been read, so
                // this must run before getParameter. With ISO-8859-1 each byte maps to one char,
                // which lets the value be decoded again below.
                request.setCharacterEncoding( "ISO-8859-1" );
            }

            if ( request.getMethod().equals( "POST" ) )
            {
                requestValue = request.getParameter( paramName );
            }
            else
            {
                //GET
                Hashtable requestHash = null;

                // For GET, the raw query string is parsed here rather than trusting the
                // container's decoding. With no query string the value stays null.
                if ( request.getQueryString() != null )
                    requestHash = StaticStrings.parseArgument( request.getQueryString(), false );

                if ( requestHash != null )
                    requestValue = (String)requestHash.get( paramName );

            }
            

            // work around the mystery of Servlet character encoding, we may notice
            // some inconsistent logic getting into this block conditionally. however, it
            // might not even be necessary if the encoding of query string is fixed to UTF-8
            // as JAVADOC.
            if ( !ServerInfo.isServlets23Server( serverType ) )
            {
                // This is created on first use and reused for later calls on the same helper.
                if ( encodingUtility == null )
                {
                    encodingUtility = new CharacterEncodingUtility( servletContext, locale );
                }

                requestValue = encodingUtility.convertToInternal( requestValue );
            }
            
            // convert to String first
            requestValue = URLEncodingUtility.urlDecode( requestValue, "ISO-8859-1" );

            // convert again if we what specified encoding is not ISO-8859-1
            if ( ( requestValue != null ) && ( !"ISO-8859-1".equals( encoding ) ) )
            {
                // Each ISO-8859-1 char is one byte, so re-decoding restores multibyte text. For
                // example, "Ã©" (bytes C3 A9) becomes "é" under UTF-8. An unknown encoding name
                // throws UnsupportedEncodingException.
                requestValue = new String( requestValue.getBytes( "ISO-8859-1" ), encoding );
            }
        }

        return requestValue;
    }
}
