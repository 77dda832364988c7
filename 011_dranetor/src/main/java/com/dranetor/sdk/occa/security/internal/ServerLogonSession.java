/*
 * A SecuritySession variant that marks itself as a server logon session. isServerLogonSession
 * returns true. buildPropertyBag adds SI_SERVER_LOGON_SESSION set to true on top of the parent's
 * bag. All constructor values are passed to SecuritySession unchanged.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.attributes.IAttributeHolder;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.Serializable;

class ServerLogonSession extends SecuritySession implements ISecuritySession, Serializable, IAttributeHolder {
    ServerLogonSession(String aps, String cluster, String userURI, String logonToken,
            IProperties storedValues) throws SDKException {
        super(aps, cluster, userURI, logonToken, storedValues);
    }

    public ServerLogonSession() {
    }

    public boolean isServerLogonSession() {
        return true;
    }

    protected PropertyBag buildPropertyBag() {
        // The parent's bag is built first so the flag is added on top of its entries.
        PropertyBag ret = super.buildPropertyBag();

        ret.addItem(PropertyIDs.SI_SERVER_LOGON_SESSION, new Boolean(true), 0);

        return ret;
    }
}
