/*
 * Turns LDAP plugin failures into the SDK's security exception, with error IDs given as decimal
 * strings of numeric codes and resolved against the server message bundle. It also keeps a small
 * table of fixed texts for lookup by index.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;

public class LdapErrors
{
    /**
     * Indexed from zero by getMessage; LdapAuthPlugIn uses the entry at index 2 as the signature
     * text.
     */
    private static final String[] MESSAGES =
    {
        "NT Authorization required. The credentials passed do not match the credentials for this user.",
        "Token is complete and invalid, impersonation failed.",
        "Token is incomplete and requires the full context to be acquired."
    };
    private static final String BASE_NAME = ServerMsgResourcesBundle.getBaseName();
    /**
     * Each ID is the decimal text of its code, so ERROR_GENERIC is "49400".
     */
    public static final String ERROR_GENERIC = Integer.toString( 49400 );
    public static final String ERROR_CONFIG_LOAD = Integer.toString( 49401 );
    public static final String ERROR_CERTIFICATE = Integer.toString( 49402 );
    public static final String ERROR_KEYSTORE = Integer.toString( 49403 );
    public static final String ERROR_HOST = Integer.toString( 49404 );
    public static final String ERROR_PROTOCOL = Integer.toString( 49405 );
    public static final String ERROR_SERVER = Integer.toString( 49406 );
    public static final String ERROR_PORT = Integer.toString( 49407 );
    public static final String ERROR_SEARCH = Integer.toString( 49408 );
    public static final String ERROR_USER = Integer.toString( 49409 );
    public static final String ERROR_PASSWORD = Integer.toString( 49410 );
    public static final String ERROR_GROUP = Integer.toString( 49411 );
    public static final String ERROR_ATTRIBUTE = Integer.toString( 49412 );
    public static final String ERROR_ROLE = Integer.toString( 49413 );
    public static final String ERROR_TIMEOUT = Integer.toString( 49414 );
    public static final String ERROR_BIND = Integer.toString( 49415 );
    public static final String ERROR_CONNECT = Integer.toString( 49416 );
    public static final String ERROR_SSL = Integer.toString( 49417 );
    public static final String ERROR_RETRY = Integer.toString( 49418 );
    public static final String ERROR_LOCAL_HOST = Integer.toString( 49419 );
    public static final String ERROR_ENCRYPTION = Integer.toString( 49420 );
    public static final String ERROR_UNEXPECTED = Integer.toString( 42008 );

    public LdapErrors()
    {
    }

    /**
     * Never returns normally, so callers still need an unreachable return afterwards to satisfy
     * the compiler.
     */
    public static void throwSecurityError( String errorID, String[] args, Exception cause ) throws SDKException 
    {
        throw new SDKException.SecurityError( BASE_NAME, errorID, args, cause );
    }

    /**
     * Any index outside the table, negative or too large, yields null; with three entries,
     * getMessage(3) returns null.
     */
    public static String getMessage( int index )
    {
        return 0 <= index && index < MESSAGES.length ? MESSAGES[index] : null;
    }
}
