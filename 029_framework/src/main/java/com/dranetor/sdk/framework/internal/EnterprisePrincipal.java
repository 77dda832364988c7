package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.framework.IEnterprisePrincipal;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Locale;

/**
 * The implementation of the Java Security "Principal" identifying an Enterprise
 * user.
 */
public class EnterprisePrincipal implements IEnterprisePrincipal
{
    private static final long serialVersionUID = 0L;
    private String m_token;
    private String m_userName;
    private String m_clusterName;

    /**
     * The constructor does not set this field. It stays null until setSession is called. It plays
     * no part in equals, hashCode or toString.
     */
    private ISecuritySession m_session;

    /**
     * Construct a new Enterprise principal identifying the user and cluster
     * 
     * @param token
     *            The Enterprise logon token produced by the Content Management
     *            Security Server upon a successful logon
     * @param user
     *            The username for the user
     * @param clusterName
     *            The CORBA object name of the Content Management Security Server
     */
    EnterprisePrincipal(String token, String user, String clusterName)
    {
        m_token = token;
        m_userName = user;
        m_clusterName = clusterName;
    }

    String getToken()
    {
        return m_token;
    }

    ISecuritySession getSession()
    {
        return m_session;
    }

    void setSession(ISecuritySession session)
    {
        m_session = session;
    }

    /**
     * Get the name of this Enterprise principal
     * 
     * @return a String that is the enterprise user identification name
     */
    public String getName()
    {
        return m_userName;
    }

    /**
     * Enterprise usernames are case-insensitive
     * 
     * @param obj
     *            the object to be compared
     * @return true if the identity represented by the specified object is this
     *         object (for example the security context)
     */
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        } 
        else if (obj instanceof EnterprisePrincipal)
        {
            EnterprisePrincipal newObj = (EnterprisePrincipal) obj;
            // Identity is the user name plus the cluster name, both compared without case. The
            // token and session are ignored, so two logons of the same user on the same cluster
            // are equal.
            return m_userName.equalsIgnoreCase(newObj.m_userName) && m_clusterName.equalsIgnoreCase(newObj.m_clusterName);
        } 
        else
        {
            return false;
        }
    }

    /**
     * Usernames are compared case-insenstively
     */
    public int hashCode()
    {
        // Locale.ENGLISH keeps the hash independent of the default locale, such as Turkish dotted
        // and dotless i. That keeps it in step with the case-insensitive equals.
        return m_userName.toUpperCase(Locale.ENGLISH).hashCode() + m_clusterName.toUpperCase(Locale.ENGLISH).hashCode();
    }

    /**
     * @return The Username and cms delimited by an @ sign (UserName@CMSHost).
     */
    public String toString()
    {
        final String output;
        
        // A cluster name that already starts with '@' is appended as is, so "bob" and "@cms" give
        // "bob@cms", not "bob@@cms".
        if (m_clusterName.startsWith("@"))
        {
            output = m_userName + m_clusterName;
        }
        else
        {
            output = m_userName + "@" + m_clusterName;
        }
        return output;
    }
}
