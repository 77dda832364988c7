/*
 * Runs a two-pass client login for the LDAP plugin. setClientParasSeq parses the client properties
 * into an LdapConfiguration and stores it for the current thread. startLogin logs the user on
 * through LdapLogon and writes a first message carrying the returned signature. continueLogin
 * reads the server's reply and writes a base64 signed context. Per-thread state lives in a
 * ThreadLocal SessionHolder, so the three calls must run in that order on one thread. Each message
 * is three newline-joined fields ended by a zero byte, and a pass returns 1 after the first
 * message and 2 after the second.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.dranetor.celib.encryption.IEncryptor;
import com.dranetor.celib.properties.PropertyIDs;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.AbstractSecurityPlugIn;
import com.dranetor.sdk.occa.security.internal.ISecurityPlugIn;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;

public class LdapAuthPlugIn extends AbstractSecurityPlugIn implements ISecurityPlugIn
{
    private static final Logger2 log = LoggerFactory.getLogger( "com.dranetor.sdk.plugin.authentication.ldap.internal.LDAPAuthentication" );
    /**
     * Holds one SessionHolder per thread, so each thread sees only its own configuration and login
     * session; a login started on one thread cannot be continued from another.
     */
    private static ThreadLocal sessionHolder = new ThreadLocal();
    private static IEncryptor cipher = new com.dranetor.celib.encryption.Encryptor();
    private static final String separator = new String( ":" );

    public LdapAuthPlugIn()
    {
    }

    public boolean needParams()
    {
        return true;
    }

    public long getPackageVersion()
    {
        return (long)2;
    }

    public void initPackage() throws SDKException 
    {
    }

    public void termPackage() 
    {
    }

    /**
     * Replaces this thread's configuration with one built from the properties. SDKExceptions pass
     * through unchanged; any other exception, such as a NumberFormatException from a numeric
     * property, is rethrown as an ERROR_GENERIC security error.
     */
    public void setClientParasSeq( property[] props ) throws SDKException 
    {
        try
        {
            setCurrentConfig( readClientProperties( props ) );
        }
        catch( SDKException e )
        {
            throw e;
        }
        catch( Exception e )
        {
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, e );
        }
    }

    /**
     * First pass. The configuration is null here if setClientParasSeq was not called on this
     * thread. The signature from logonUser is written by generateClientContext, which returns 1.
     */
    public int startLogin( String principal, String credentials, String hostingService, OutputStream out ) throws SDKException 
    {
        if( log.isDebugEnabled() )
        {
            log.debug( "startLogin(): enter" );
        }
        try
        {
            LdapConfiguration config = getCurrentConfig();
            LdapLogon logon = new LdapLogon( config );
            String signature = logon.logonUser( principal, credentials );
            return generateClientContext( signature, null, out );
        }
        catch( SDKException e )
        {
            throw e;
        }
        catch( Exception e )
        {
            // throwSecurityError always throws, so the exit log and the return of -1 below never
            // run; the return only satisfies the compiler.
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, e );
            if( log.isDebugEnabled() )
            {
                log.debug( "startLogin(): exit" );
            }
            return -1;
        }
    }

    /**
     * Second pass. It needs the LoginSession that startLogin left on this same thread, and the
     * non-null challenge selects the second branch of generateClientContext.
     */
    public int continueLogin( byte[] challenge, OutputStream out ) throws SDKException 
    {
        try
        {
            return generateClientContext( null, challenge, out );
        }
        catch( SDKException e )
        {
            throw e;
        }
        catch( Exception e )
        {
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, e );
            return -1;
        }
    }

    /**
     * Chooses the pass by whether data is null. The first pass writes the signature and stores a
     * session, then returns 1. The second pass reads that session, writes the signed context,
     * clears the session and returns 2.
     */
    private int generateClientContext( String signature, byte[] data, OutputStream out ) throws SDKException 
    {
        if( log.isDebugEnabled() )
        {
            log.debug( "GenerateClientContext(): enter" );
        }
        if( data == null ) // no data -> first pass -> write the signature
        {
            // The first two fields are the placeholder "0", so the first message is "0\n0\n" +
            // signature + a zero byte.
            String unused = new String( "0" );
            writeCredentials( unused, unused, signature, out );
            LoginSession session = new LoginSession();
            // The upper-cased signature is kept as the user name for the second pass; for example
            // "jdoe" is stored as "JDOE".
            session.setUserName( signature.toUpperCase() );
            setCurrentSession( session );
            if( log.isDebugEnabled() )
            {
                log.debug( "GenerateClientContext(): exit with NEEDS_CONTINUE" );
            }
            return 1;
        }
        // data present -> second pass -> write the signed context

        // obtain user name from the session info
        LoginSession session = getCurrentSession();
        // A null session means no first pass ran on this thread. throwSecurityError throws, so
        // nothing below ever runs with a null session.
        if( session == null )
        {
            if( log.isDebugEnabled() )
            {
                log.debug( "GenerateClientContext(): no session info avaiable" );
            }
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, null );
        }

        // The reply is split into at most three newline fields. The third keeps any further
        // newlines, and fields the reply lacks stay null.
        String[] fromServer = new String[3];
        splitTokenFields( data, fromServer );

        // The signature is replaced by the LdapErrors message at index 2, whatever startLogin
        // produced.
        signature = LdapErrors.getMessage( 2 );
        String token = session.getUserName();
        String machine = getLocalHostAddress();
        String signedContext = buildSignedContext( signature, token, machine, fromServer[2] );
        // The reply's first two fields are written back in swapped order, second then first,
        // followed by the signed context.
        writeCredentials( fromServer[1], fromServer[0], signedContext, out );
        // Clearing the session makes a repeated continueLogin without a new startLogin fail the
        // null check above.
        setCurrentSession( (LoginSession)null );
        
        if( log.isDebugEnabled() )
        {
            log.debug( "GenerateClientContext(): exit with GRANTED" );
        }
        return 2;
    }

    /**
     * Drops the reply's last byte, which matches the zero terminator writeCredentials appends. An
     * empty array gives length -1, and fromUtf8Bytes turns the resulting exception into a security
     * error.
     */
    private void splitTokenFields( byte[] tokenBytes, String[] fields ) throws SDKException 
    {
        String tokenString = LoginMessageCodec.fromUtf8Bytes( tokenBytes, 0, tokenBytes.length - 1 ); // strip trailing zero
        LoginMessageCodec.splitInto( tokenString, LoginMessageCodec.NEWLINE, fields );
    }

    /**
     * Joins the three fields with newlines, encodes them as UTF-8 and appends one zero byte. A
     * null field is written as the text "null", because join appends through StringBuffer. An
     * IOException becomes SDKException.Unexpected.
     */
    private void writeCredentials( String first, String second, String content, OutputStream out ) throws SDKException 
    {
        String[] elements = new String[3];
        elements[0] = first;
        elements[1] = second;
        elements[2] = content;

        String message = LoginMessageCodec.join( elements, LoginMessageCodec.NEWLINE );

        try
        {
            byte[] bytes = LoginMessageCodec.toUtf8Bytes(message.toString());
            out.write( bytes );
            out.write( 0 );
        }
        catch( IOException e )
        {
            throw new SDKException.Unexpected(e);
        }
    }

    private String buildSignedContext( String signature, String userName, String localHostAddress, String expectedSignature ) throws SDKException 
    {
        String elements[] = new String[4];
        elements[0] = signature;
        elements[1] = userName;
        elements[2] = localHostAddress;
        elements[3] = signature;

        String context = LoginMessageCodec.join( elements, separator );

        try
        {
            String signedContext = encodeBase64( context );

            StringBuffer buffer = new StringBuffer( signedContext );
            buffer.append( expectedSignature );
            String base64UserData = buffer.toString();

            // A null expectedSignature is appended as the text "null" before the second encoding.
            return encodeBase64( base64UserData );
        }
        catch( Exception e )
        {
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, e );
        }
        return null;
    }

    /**
     * Maps each property whose numeric ID matches a known constant onto one configuration field;
     * unknown IDs are ignored, and a repeated ID overwrites the earlier value. Numeric fields use
     * Integer.parseInt, so a non-numeric value throws. An empty array leaves the configuration at
     * its defaults, which isValid then judges.
     */
    private LdapConfiguration readClientProperties( property[] props ) throws SDKException 
    {
        LdapConfiguration config = new LdapConfiguration();
        // ssl and referral refer to objects held by config, so assigning their fields fills in the
        // returned configuration.
        SslSettings ssl = config.sslSettings;
        LDAPSSLParameters referral = config.referralSettings;

        for( int i = 0; i < props.length; ++i )
        {
            int propID = PropertyIDs.getID( props[i].name );

            if( propID == LdapConfiguration.AVAILABILITY_ID )
            {
                config.authMode = Integer.parseInt( props[i].value.extract_wstring() );
            }
            else if( propID == LdapConfiguration.HOST_AND_PORT_ID )
            {
                config.hostAndPort = new String( props[i].value.extract_wstring() );
            }
            else if( propID == LdapConfiguration.BASE_DN_ID )
            {
                config.baseDN = new String( props[i].value.extract_wstring() );
            }
            else if( propID == LdapConfiguration.REFERRAL_DN_ID )
            {
                config.adminDN = new String( props[i].value.extract_wstring() );
            }
            else if( propID == LdapConfiguration.REFERRAL_PWD_ID )
            {
                // The value arrives wrapped and is decoded by LoginMessageCodec.unwrapMessage
                // before being stored in keyDBPath. An undecodable value throws a security error.
                config.keyDBPath = LoginMessageCodec.unwrapMessage( props[i].value.extract_wstring() );
            }
            else if( propID == LdapConfiguration.APS_ADMIN_DN_ID )
            {
                config.serverAdminPassword = new String( props[i].value.extract_wstring() );
            }
            else if( propID == LdapConfiguration.APS_ADMIN_PWD_ID )
            {
                config.referralAdminPassword = LoginMessageCodec.unwrapMessage( props[i].value.extract_wstring() );
            }
            else if( propID == LdapConfiguration.MAX_REFERRAL_HOPS_ID )
            {
                config.availability = Integer.parseInt( props[i].value.extract_wstring() );
            }
            else if( propID == LdapConfiguration.AUTH_TYPE_ID )
            {
                config.referralHops = Integer.parseInt( props[i].value.extract_wstring() );
            }
            else if( propID == LDAPSSLParameters.CERTIFICATE_DB_PATH_ID )
            {
                String prop = LDAPHostInfoHelper.findHostWithFile( props[i].value.extract_wstring(), false, "cacerts" );
                // The File(parent, child) constructor appends "cacerts" to the directory returned
                // by findHostWithFile, or yields the bare file name if that result is null.
                referral.trustStorePath = new File( prop, "cacerts" ).getPath();
            }
            else if( propID == LDAPSSLParameters.KEY_DB_PATH_ID )
            {
                String prop = LDAPHostInfoHelper.findHostWithFile( props[i].value.extract_wstring(), false, ".keystore" );
                referral.keyStorePath = new File( prop, ".keystore" ).getPath();
            }
            else if( propID == LdapConfiguration.SEC_MOD_PATH_ID )
            {
                config.clientCertificateNickName = new String( props[i].value.extract_wstring() );
            }
            else if( propID == SslSettings.PROTOCOL_ID )
            {
                ssl.protocol = new String( props[i].value.extract_wstring() );
            }
            else if( propID == SslSettings.KEY_STORE_TYPE_ID )
            {
                ssl.keyStoreType = new String( props[i].value.extract_wstring() );
            }
            else if( propID == SslSettings.TRUST_STORE_TYPE_ID )
            {
                ssl.trustStoreType = new String( props[i].value.extract_wstring() );
            }
            else if( propID == SslSettings.KEY_MANAGER_ALGORITHM_ID )
            {
                ssl.keyManagerAlgorithm = new String( props[i].value.extract_wstring() );
            }
            else if( propID == SslSettings.TRUST_MANAGER_ALGORITHM_ID )
            {
                ssl.trustManagerAlgorithm = new String( props[i].value.extract_wstring() );
            }
            else if( propID == SslSettings.PROVIDER_ID )
            {
                ssl.provider = new String( props[i].value.extract_wstring() );
            }
            else if( propID == SslSettings.CIPHER_SUITES_ID )
            {
                ssl.cipherSuites = new String( props[i].value.extract_wstring() );
            }
            else if( propID == SslSettings.SOCKET_FACTORY_ID )
            {
                ssl.socketFactory = new String( props[i].value.extract_wstring() );
            }
            else if( propID == SslSettings.KEY_ALIAS_ID )
            {
                ssl.keyAlias = new String( props[i].value.extract_wstring() );
            }
            else if( propID == SslSettings.SECURE_RANDOM_ALGORITHM_ID )
            {
                ssl.secureRandomAlgorithm = new String( props[i].value.extract_wstring() );
            }
            else if( propID == LDAPSSLParameters.CLIENT_CERT_NICKNAME_ID )
            {
                referral.certificateNickname = LDAPHostInfoHelper.findHostWithFile( props[i].value.extract_wstring(), false, null );
            }
            else if( propID == LDAPSSLParameters.KEY_DB_PWD_ID )
            {
                referral.keyStorePassword = LDAPHostInfoHelper.findHostWithFile( props[i].value.extract_wstring(), true, null );
                // The key store and trust store are given the same password.
                referral.trustStorePassword = referral.keyStorePassword;
            }
            else if( propID == LDAPSSLParameters.SSL_SERVER_AUTH_STRENGTH_ID )
            {
                referral.authType = Integer.parseInt( props[i].value.extract_wstring() );
            }
        }

        // Rejects the whole configuration rather than storing a partial one; throwSecurityError
        // throws, so return is reached only for a valid configuration.
        if( !config.isValid() )
        {
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, null );
        }
        return config;
    }

    /**
     * Returns null, not an error, when this thread has no holder yet.
     */
    private LdapConfiguration getCurrentConfig() throws SDKException 
    {
        try
        {
            SessionHolder holder = (SessionHolder)sessionHolder.get();
            return holder == null ? null : holder.config;
        }
        catch( Exception e )
        {
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, e );
        }
        return null;
    }

    private LoginSession getCurrentSession() throws SDKException 
    {
        try
        {
            SessionHolder holder = (SessionHolder)sessionHolder.get();
            return holder == null ? null : holder.session;
        }
        catch( Exception e )
        {
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, e );
        }
        return null;
    }

    /**
     * Creates the holder on first use and changes only its config, leaving any session already
     * stored intact; setCurrentSession mirrors this for the session.
     */
    private void setCurrentConfig( LdapConfiguration config ) throws SDKException 
    {
        try
        {
            SessionHolder holder = (SessionHolder)sessionHolder.get();
            if( holder == null )
            {
                holder = new SessionHolder();
            }
            holder.config = config;
            sessionHolder.set( holder );
        }
        catch( Exception e )
        {
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, e );
        }
    }

    private void setCurrentSession( LoginSession session ) throws SDKException 
    {
        try
        {
            SessionHolder holder = (SessionHolder)sessionHolder.get();
            if( holder == null )
            {
                holder = new SessionHolder();
            }
            holder.session = session;
            sessionHolder.set( holder );
        }
        catch( Exception e )
        {
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, e );
        }
    }

    private void clearSession()
    {
        try
        {
            SessionHolder holder = (SessionHolder)sessionHolder.get();
            sessionHolder.set( null );
        }
        catch( Exception e )
        {
        }
    }

    private String getLocalHostAddress() throws SDKException 
    {
        try
        {
            InetAddress addr = InetAddress.getLocalHost();
            return addr.getHostAddress();
        }
        catch( Exception e )
        {
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, e );
        }
        return null;
    }

    /**
     * Encodes the text as UTF-8 and then as standard padded base64 using java.util.Base64.
     */
    private String encodeBase64( String text ) throws SDKException 
    {
        try
        {
            byte[] applet2 = LoginMessageCodec.toUtf8Bytes( text );
            StringBuffer buffer = new StringBuffer( java.util.Base64.getEncoder().encodeToString( applet2 ) );
            return buffer.toString();
        }
        catch( Exception e )
        {
            LdapErrors.throwSecurityError( LdapErrors.ERROR_GENERIC, null, e );
        }
        return null;
    }

    public class LoginSession
    {
        private String userName;
        private String token;

        public LoginSession()
        {
        }

        public void setUserName( String un )
        {
            userName = un;
        }

        public String getUserName()
        {
            return userName;
        }

        public void setToken( String token )
        {
            this.token = token;
        }

        public String getToken()
        {
            return token;
        }
    }

    /**
     * The single object kept in the ThreadLocal. config is set by setClientParasSeq, and session
     * is set by the first pass and cleared by the second.
     */
    public class SessionHolder
    {
        public LdapConfiguration config;
        public LoginSession session;
    }
}
