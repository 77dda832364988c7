/*
 * Wraps one right's property bag as a read-only IRestrictedRight. The constructor copies each
 * value it needs once, fills defaults for missing kinds and resolves the kind to a numeric type
 * through the plugin manager. The getters then return these cached fields without reading the
 * properties again.
 */
package com.torvevia.sdk.plugin.desktop.licenserestriction.internal;

import com.torvevia.sdk.plugin.desktop.licenserestriction.IRestrictedRight;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.SecurityValidator;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class RestrictedRight implements IRestrictedRight {

    private IPluginMgr m_pluginMgr;
    private int m_baseID;
    private String m_kind;
    private boolean m_isOwner;
    private boolean m_isSystem;
    private String m_applicableKind;
    private short m_typeID;


    /**
     * Throws SDKException if reading a property or resolving the type ID fails.
     */
    public RestrictedRight(IPluginMgr pluginMgr, IProperties props) throws SDKException {
        m_pluginMgr    = pluginMgr;

        m_baseID       = props.getInt(PropertyIDs.SI_ID);
        m_kind         = props.getString(PropertyIDs.SI_RIGHT_KIND);
        // A missing kind becomes the empty string, so getRightPluginKind never returns null and
        // the empty-type check below gets a non-null value.
        if (m_kind == null) m_kind = "";
        m_isOwner      = props.getBoolean(PropertyIDs.SI_OWNER_RIGHT);
        m_isSystem     = props.getBoolean(PropertyIDs.SI_SYSTEM_RIGHT);
        m_applicableKind = props.getString(PropertyIDs.SI_RIGHT_APPLIES_TO_KIND);
        // A null or empty applicable kind defaults to "Any", so a right without
        // SI_RIGHT_APPLIES_TO_KIND shows applicableKind=Any.
        if (m_applicableKind == null || "".equals(m_applicableKind)) m_applicableKind = "Any";

        // An empty right kind maps to type 0
        m_typeID = (SecurityValidator.isEmptyType(m_kind)) ?
                   (short) 0
                   : SecurityValidator.getRightTypeID(m_pluginMgr, m_kind);
    }

    @Override
    public int getBaseID() {
        return m_baseID;
    }


    @Override
    public String getRightPluginKind() {
        return m_kind;
    }


    @Override
    public int getRightPluginType() {
        // The stored short widens to int, and it is 0 whenever the kind is empty.
        return m_typeID;
    }


    @Override
    public String getApplicableKind() {
        return m_applicableKind;
    }


    @Override
    public boolean isOwner() {
        return m_isOwner;
    }


    @Override
    public boolean isSystemRight() {
        return m_isSystem;
    }


    /**
     * Lists the cached fields but not the type ID, e.g.
     * right=5;kind=;owner=false;system=true;applicableKind=Any.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder(127);
        sb.append("right="); sb.append(getBaseID());
        sb.append(";kind="); sb.append(getRightPluginKind());
        sb.append(";owner="); sb.append(isOwner());
        sb.append(";system="); sb.append(isSystemRight());
        sb.append(";applicableKind="); sb.append(getApplicableKind());
        return sb.toString();
    }


    @Override
    @Deprecated
    public int getID() {
        // Returns the same value as getBaseID.
        return m_baseID;
    }
}
