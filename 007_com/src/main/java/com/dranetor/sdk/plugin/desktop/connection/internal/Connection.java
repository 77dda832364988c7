/*
 * A read-only view of a connection info object in which each getter looks up one property by ID
 * and returns it as a string, date or int. A missing property is logged and raised as an unchecked
 * exception, so no getter ever returns null or a default. Plugin initialization is refused
 * outright.
 */
package com.dranetor.sdk.plugin.desktop.connection.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.Property;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.connection.IConnection;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Date;

class Connection extends AbstractInfoObject implements IConnection
{
    /**
     * Unlike the folder plugins, this override never calls super.initialize, so no session,
     * collection or ID is stored before the exception is thrown.
     */
    @Override
    public void initialize(final ISecuritySession session, final IInfoObjects collection, final ObjectID_Ex id, final short type) throws SDKException
    {
        // Connection objects cannot be initialized through the plugin mechanism
        throw new SDKException.PluginInitialization("CrystalEnterprise.Connection");
    }

    @Override
    public String getUserAlias()
    {
        // Every getter follows this pattern: fetch by property ID, cast to Property, then read the
        // typed value. A null lookup means the property is absent from this object.
        final Property aliasProp = (Property) this.getProperty(PropertyIDs.LOGON_ALIAS);
        if (aliasProp != null) {
            return aliasProp.getString();
        }
        // Logging before throwing leaves a record even if the caller catches the unchecked
        // exception. The exception carries the missing property ID, so a handler can tell which
        // field failed.
        Connection.LOG.error("Logon alias property cannot be found");
        throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.LOGON_ALIAS);
    }

    @Override
    public String getUserID()
    {
        final Property userIdProp = (Property) this.getProperty(PropertyIDs.USERID);
        if (userIdProp != null) {
            return userIdProp.getString();
        }
        Connection.LOG.error("User ID property cannot be found");
        throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.USERID);
    }

    @Override
    public String getCMSName()
    {
        final Property apsNameProp = (Property) this.getProperty(PropertyIDs.SI_APSNAME);
        if (apsNameProp != null) {
            return apsNameProp.getString();
        }
        Connection.LOG.error("CMS Name property cannot be found");
        throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.SI_APSNAME);
    }

    @Override
    public String getApsName()
    {
        // Delegates to getCMSName, so both names read SI_APSNAME and fail in the same way when it
        // is absent.
        return this.getCMSName();
    }

    @Override
    public Date getLastAccess()
    {
        final Property lastAccessProp = (Property) this.getProperty(PropertyIDs.LAST_ACCESS);
        if (lastAccessProp != null) {
            // The Date comes straight from the property. Only absence is checked here, not the
            // value itself.
            return lastAccessProp.getDate();
        }
        Connection.LOG.error("Last access date property cannot be found");
        throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.LAST_ACCESS);
    }

    @Override
    public Date getLastLogon()
    {
        final Property lastLogonTimeProp = (Property) this.getProperty(PropertyIDs.LASTLOGONTIME);
        if (lastLogonTimeProp != null) {
            return lastLogonTimeProp.getDate();
        }
        Connection.LOG.error("Last logon time property cannot be found");
        throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.LASTLOGONTIME);
    }

    @Override
    public int getFailedLogonCount()
    {
        final Property failedLogonCountProp = (Property) this.getProperty(PropertyIDs.FAILEDLOGONCOUNT);
        if (failedLogonCountProp != null) {
            // A zero returned by getInt is a real count, which differs from the missing-property
            // case, since that case throws instead of returning 0.
            return failedLogonCountProp.getInt();
        }
        Connection.LOG.error("Failed logon count property cannot be found");
        throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.FAILEDLOGONCOUNT);
    }

    @Override
    public String getAuthenticationMethod()
    {
        final Property authenticationMethodProp = (Property) this.getProperty(PropertyIDs.SI_AUTHEN_METHOD);
        if (authenticationMethodProp != null) {
            return authenticationMethodProp.getString();
        }
        Connection.LOG.error("Authentication method property cannot be found");
        throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.SI_AUTHEN_METHOD);
    }

    /**
     * Shared by all instances and assigned once in the static initializer under a literal
     * class-name string, which does not follow a rename or move of the class.
     */
    private static final ILogger LOG;
    
    static {
        LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.connection.internal.Connection");
    }
}
