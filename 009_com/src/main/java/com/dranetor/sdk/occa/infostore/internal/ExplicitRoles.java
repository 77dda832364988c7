/*
 * Keeps an info object's explicitly assigned roles, keyed by Integer role ID, in the value map,
 * removed map and delayed-load listener inherited from AbstractRoleSet. add and update build dirty
 * ExplicitRole entries and take title, CUID and description from the known roles through
 * findRoleByID. addNew builds the same entry with all three left empty. get, iterator and size run
 * ensureDelayedLoad before reading. remove leaves a RemovedRole tombstone, and saveRights sends
 * the tombstones to the rights admin before the surviving roles.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IExplicitRole;
import com.dranetor.sdk.occa.infostore.IExplicitRoles;
import com.dranetor.sdk.occa.infostore.IRoleID;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Iterator;

public class ExplicitRoles extends AbstractRoleSet implements IExplicitRoles 
{

    public ExplicitRoles() 
    {
    }

    
    public ExplicitRoles( ISecuritySession securitySession, IRoleID[] knownRoles, ISecEventListener eventListener )
    {
        super( securitySession, knownRoles, eventListener );
    }

    
    /**
     * @see com.dranetor.sdk.occa.infostore.IExplicitRoles#add(int)
     */
    public IExplicitRole add( int id )
            throws SDKException 
    {
        // If the ID is already present, the existing role is returned unchanged, so calling add
        // twice neither duplicates nor resets it.
        IExplicitRole role = (IExplicitRole) getValue( new Integer( id ) );
        
        if ( role == null ) 
        {
            IRoleID persistRole = findRoleByID( id );
            // These blanks are kept when the ID is not among the known roles, so an unknown ID
            // gives a role whose title, CUID and description are all "".
            String title = "";
            String cuid = "";
            String desc = "";
            
            if ( persistRole != null ) 
            {
                title = persistRole.getTitle();
                cuid = persistRole.getCUID();
                desc = persistRole.getDescription();
            }
            
            ExplicitRole newRole = new ExplicitRole( id, title, cuid, desc, m_loadListener );
            // A dirty entry is one that importRole will not replace, so roles added locally
            // survive a later import.
            newRole.m_dirty = true;

            addValue( newRole );
            return newRole;
        }
        
        return role;
    }

    
    /**
     *  Adds a new role thats not in the persistent store, without looking up the persisted role information.
     * @param id
     * @return  The new IExplicitRole
     *
     * @throws SDKException
     */
    public IExplicitRole addNew(int id) throws SDKException {
    	
        // findRoleByID is skipped here, so a new entry always has empty title, CUID and
        // description.
        IExplicitRole role = (IExplicitRole) getValue(new Integer(id));                
        if (role == null) {             

            ExplicitRole newRole;
        	newRole = new ExplicitRole(id,"","","",m_loadListener);            
            newRole.m_dirty = true;    
   
            addValue(newRole);                        
            return newRole;
        }      
        
        return role;    	
    }
    
    
    public IExplicitRole get( int id )
    {
        // Reads call ensureDelayedLoad on m_loadListener first; add, addNew and remove look up
        // values without it.
        AbstractSecEventListener.ensureDelayedLoad( 1, m_loadListener );
        return (IExplicitRole) getValue( new Integer( id ) );
    }

    
    public Iterator iterator()
    {
        AbstractSecEventListener.ensureDelayedLoad( 1, m_loadListener );
        return super.iterator();
    }

    
    public void remove( int id )
    {
        // A RemovedRole for the same ID is passed in so that saveRights can later issue the
        // server-side removal.
        super.removeValue( new Integer( id ), new RemovedRole( id ), false );
    }

    
    public int size()
    {
        AbstractSecEventListener.ensureDelayedLoad( 1, m_loadListener );
        return super.size();
    }

    
    protected Object getKey( Object right )
    {
        // The argument must be a RoleID or this cast throws ClassCastException; the Integer key
        // matches the keys that get, add and remove build.
        RoleID rightId = (RoleID) right;
        return new Integer( rightId.getID() );
    }

    
    protected Object createRemovedEntry( Object role )
    {
        SecurityRole secRole = (SecurityRole) role;
        return new RemovedRole( secRole.getID() );
    }

    
    /**
     * Overridden to use the persisted role information for missing roles
     */
    protected void update( Object delta )
    {
        SecurityRole deltaRole = (SecurityRole) delta;
        int id = deltaRole.getID();
        // Only a missing role is created; when the ID already exists nothing from the delta is
        // copied onto it.
        SecurityRole role = (SecurityRole) getValue( new Integer( id ) );
        
        if ( role == null ) 
        {
            IRoleID roleID = findRoleByID( id );
            String title = "";
            String cuid = "";
            String desc = "";
            
            if ( roleID != null ) 
            {
                title = roleID.getTitle();
                cuid = roleID.getCUID();
                desc = roleID.getDescription();
            }
            
            ExplicitRole newRole = new ExplicitRole( id, title, cuid, desc, m_loadListener );
            newRole.m_dirty = true;

            addValue( newRole );
        }
    }

    
    void importRole( IExplicitRole role ) throws SDKException
    {
        String title = "";
        String cuid = "";
        String desc = "";
        IRoleID persistRole = findRoleByID( role.getID() );
        if ( persistRole != null ) 
        {
            title = persistRole.getTitle();
            cuid = persistRole.getCUID();
            desc = persistRole.getDescription();
        }
        
        // The role is imported only when no entry exists or the existing one is clean, so local
        // changes win over imported ones; only the argument's ID is used, and the other fields
        // come from the known roles.
        SecurityRole ar = (SecurityRole) getValue( new Integer( role.getID() ) );
        if ( ar == null || !ar.isDirty() )
        {
            ExplicitRole roleCP = new ExplicitRole( role.getID(), title, cuid, desc, m_loadListener );
            importValue( roleCP );
        }
    }

    
    void saveRights( ISecRightsAdmin rightsAdmin, int objectID, int principalID )
            throws SDKException 
    {
        
        // Removals are written before the current roles, each through RemovedRole.saveRights.
        Iterator iter = m_removed.values().iterator();
        while ( iter.hasNext() ) 
        {
            RemovedRole pr = (RemovedRole) iter.next();
            pr.saveRights( rightsAdmin, objectID, principalID );
        }

        iter = m_values.values().iterator();
        while ( iter.hasNext() ) 
        {
            SecurityRole pr = (SecurityRole) iter.next();
            pr.saveRights( rightsAdmin, objectID, principalID );
        }
    }
    
    
    public void serializeHelper(PropertyArrayHelper arrayhelper)
    {
        // this.iterator() is used so that the delayed load runs first; each role is serialized
        // into its own new bag appended to the array.
        Iterator itr = this.iterator();
        while (itr.hasNext())
        {
            SecurityRole role = (SecurityRole)itr.next();
            PropertyBag bag = arrayhelper.add(null, Property.BAG).getPropertyBag();
            role.serializeHelper(bag);
        }
    }
    
    
    /**
     * Tombstone for a removed role. It is created dirty, always reports isRemoved, and on save
     * calls removeRole with the role ID, the principal and then the object, the reverse of the
     * order of its own parameters.
     */
    static class RemovedRole extends AbstractRight2
    {
    	
       public RemovedRole()
        {
        }


       public RemovedRole(int id)
        {
            super(id, "", "", 0, null, null);
            m_dirty = true;
        }


        protected boolean isRemoved()
        {
            return true;
        }


        void saveRights(ISecRightsAdmin rightsAdmin, int objectID, int principalID) throws SDKException 
        {
        
        	rightsAdmin.removeRole(m_id, principalID, objectID);
        }
    }

}
