/*
 * Maps the container's server-info string to one of the integer server-type codes declared here
 * and caches the result in a static field shared by all callers. getServerType returns the cached
 * code once it is set; otherwise it calls detectServerType, which matches vendor substrings and,
 * for Tomcat and WebSphere, a major version from parseServerVersion. Detection always leaves a
 * code of zero or more, so it runs at most once per class load, and both entry points synchronize
 * on the class. isServlets23Server then groups three of the codes.
 */
package com.dranetor.report.web.shared;

import javax.servlet.ServletContext;

/**
 * This class provides server type information
 *
 */
public class ServerInfo
{
    public static final int ServerUnidentified = 0;
    public static final int ServerApacheTomcat3 = 1;
    public static final int ServerApacheTomcat4Up = 2;
    public static final int ServerWebLogic60 = 3;
    public static final int ServerWebLogic61Up = 4;
    public static final int ServerWebSphere35 = 5;
    public static final int ServerWebSphere4 = 6;
    public static final int ServerWebSphere5Up = 7;

    /**
     * Equals the number of type codes above, 0 through 7.
     */
    private static final int ServerTypeCount = 8;

    //cache the server type to avoid repeated detection
    private static int cachedServerType = -1;

    /**
     * Reads the digits after the first '/' up to the next '.', else the next space, else the end;
     * "Tomcat/4.1.24" yields "4", giving 4.
     */
    private static int parseServerVersion( String serverInfo )
    {
        // Stays -1 when there is no '/' or nothing follows it.
        int majorVersion = -1;

        //Identify the location of the version string.
        int versionStart = serverInfo.indexOf( '/' );
        if ( versionStart > -1 )
        {
            //skip the '.' delimiter and minor version
            int versionEnd = serverInfo.indexOf( '.', versionStart );

            if ( versionEnd == -1 )
                versionEnd = serverInfo.indexOf( ' ', versionStart );

            if ( versionEnd == -1 )
                versionEnd = serverInfo.length();

            // Needs at least one character after the slash; text that is not an integer makes
            // Integer.valueOf throw NumberFormatException.
            if ( versionEnd > ( versionStart + 1 ) )
                majorVersion = Integer.valueOf( serverInfo.substring( versionStart + 1, versionEnd ) );
        }

        return majorVersion;
    }

    /**
     * Detect application server type
     *
     * @param servletContext
     * @return
     */
    private static synchronized int detectServerType( ServletContext servletContext )
    {
        // Reset first so an unmatched or null string still leaves 0, which stops getServerType
        // from detecting again.
        cachedServerType = ServerUnidentified;

        if ( servletContext != null )
        {
            String serverInfo = servletContext.getServerInfo();

            if ( serverInfo != null )
            {
                if ( serverInfo.indexOf( "Tomcat" ) != -1 )
                {
                    int majorVersion = parseServerVersion( serverInfo );

                    // Tomcat versions below 3, or an unparsed -1, stay unidentified.
                    if ( majorVersion == 3 )
                    {
                        cachedServerType = ServerApacheTomcat3;
                    }
                    else if ( majorVersion >= 4 )
                    {
                        cachedServerType = ServerApacheTomcat4Up;
                    }
                }
                else if ( serverInfo.indexOf( "WebLogic" ) != -1 )
                {
                    // Checked before "WebLogic Server", so a string containing both maps to
                    // ServerWebLogic60.
                    if ( serverInfo.indexOf( "WebLogic 6" ) != -1 )
                    {
                        cachedServerType = ServerWebLogic60;
                    }
                    else if ( serverInfo.indexOf( "WebLogic Server" ) != -1 )
                    {
                        cachedServerType = ServerWebLogic61Up;
                    }
                }
                else if ( serverInfo.indexOf( "IBM WebSphere Application Server" ) != -1 )
                {
                    int majorVersion = parseServerVersion( serverInfo );

                    if ( majorVersion == 3 )
                    {
                        cachedServerType = ServerWebSphere35;
                    }
                    else if ( majorVersion == 4 )
                    {
                        cachedServerType = ServerWebSphere4;
                    }
                    else if ( majorVersion >= 5 )
                    {
                        cachedServerType = ServerWebSphere5Up;
                    }
                }
                else if ( serverInfo.equalsIgnoreCase( "WebSphere" ) )
                {
                    cachedServerType = ServerWebSphere5Up;
                }
            }
        }

        return cachedServerType;
    }

    /**
     * @param servletContext
     * @return
     */
    public static synchronized int getServerType( ServletContext servletContext )
    {
        // -1 means detection has not yet run.
        if ( cachedServerType != -1 )
            return cachedServerType;

        return detectServerType( servletContext );
    }

    /**
     * @param serverType
     * @return
     */
    public static boolean isServlets23Server( int serverType )
    {
        // True only for codes 2, 4 and 7.
        return ( serverType == ServerApacheTomcat4Up || serverType == ServerWebLogic61Up ||
            serverType == ServerWebSphere5Up );
    }
}
