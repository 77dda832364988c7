package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

/**
 * This class represents the InternalRole class, it can be used by anything implementing the ISecurityInternal to provide a way to internally track the
 * roles.
 */
class SecurityRole extends RoleID
{

    // Provide a listener class so the UI changes go through lazy loading
    protected AbstractSecEventListener m_loadListener = new AbstractSecEventListener(){	
        /**
          * Update the role data from the known roles
          * @param update the update event
          */
        public void update(final ISecUpdateEvent update) throws SDKException{
        	// A null update is ignored. Only type 0 events carry known roles.
        	if(update!=null){
                final int eventID = update.getType();
                if (eventID == 0) {
                    final IRoleID[] roles = update.getKnownRoles();
                    if (roles != null && roles.length > 0) {
                        for (int i = 0; i < roles.length; i++) {

                            final IRoleID roleID = roles[i];
                            // Copies title, description and CUID from the first known role with
                            // the same ID that implements IPersistRightID. The fields stay
                            // unchanged when none matches.
                            if (roleID instanceof IPersistRightID && roleID.getID() == SecurityRole.this.getID()) {
                                m_title = roleID.getTitle();
                                m_description = roleID.getDescription();
                                m_cuid = roleID.getCUID();
                                break;
                            }
                        }
                    }
                }
        		
        	}
        }
    };

    protected boolean m_dirty;

    protected List m_sources;

    private boolean m_isInherited;

    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.SecurityRole");

    /**
     * The default constructor.
     */
    public SecurityRole()
    {
    }

    public SecurityRole(final int id, final String title, final String cuid, final String description, final ISecEventListener loadListener)
    {
        this(id, title, cuid, description, null, false, loadListener);
    }

    public SecurityRole(final int id, final String title, final String cuid, final String description, final List sources, final boolean isInherited,
            final ISecEventListener loadListener)
    {
        super(id, title, description, cuid);
        m_sources = sources;
        m_isInherited = isInherited;
        // The parent listener is set before setLoaded, so the delayed-load chain is complete
        // before any getter runs.
        m_loadListener.setParent(loadListener);
        // An empty CUID is treated the same as null and keeps lazy loading on.
        if (cuid != null && !cuid.equals("")) {
            // If the CUID exists we don't do the lazy thing.
            m_loadListener.setLoaded(0);
        }
    }

    /**
     * Whether the role needs to be committed.
     *
     * @return whether the role needs to be committed
     */
    public boolean isDirty()
    {
        return this.m_dirty;
    }

    /**
     * Return the title of the role.
     *
     * @return the title of the role
     */
    public String getTitle()
    {
        // Triggers the type 0 delayed load before reading the inherited field. The two getters
        // below do the same.
        AbstractSecEventListener.ensureDelayedLoad(0, m_loadListener);
        return super.getTitle();
    }

    /**
     * Return the description of the role.
     *
     * @return the description of the role
     */
    public String getDescription()
    {
        AbstractSecEventListener.ensureDelayedLoad(0, m_loadListener);
        return super.getDescription();
    }

    /**
     * Return the CUID.
     *
     * @return the CUID
     */
    public String getCUID()
    {
        AbstractSecEventListener.ensureDelayedLoad(0, m_loadListener);
        return super.getCUID();
    }

    public List getSources()
    {
        return this.m_sources;
    }

    public boolean isInherited(){
        return this.m_isInherited;
    }

    /**
     * Saves the current role in the RightsAdmin object if it is dirty.
     *
     */
    public void saveRights(final ISecRightsAdmin rightsAdmin, final int objectID, final int principalID) throws SDKException
    {
        // Only a dirty role is written to the rights admin.
        if( m_dirty ) {
            rightsAdmin.setRole(this.getID(), principalID, objectID);
        }
    }

    /**
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(final ObjectOutput out) throws IOException
    {
        // Base fields first, then the dirty flag. readExternal reads them in the same order.
        super.writeExternal(out);
        out.writeBoolean(this.m_dirty);
    }

    /**
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        this.m_dirty = in.readBoolean();
    }

    /**
     * Helper to be used to serialize.
     */
    public void serializeHelper(final PropertyBag pb)
    {
        // Only the role ID goes into the property bag.
        pb.addItem(PropertyIDs.SI_ID, new Integer(this.getID()), 0);
    }
}
