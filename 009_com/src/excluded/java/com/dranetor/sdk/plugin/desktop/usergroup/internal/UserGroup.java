/*
 * Represents a user group whose member users, subgroups, parent groups and aliases are exposed as
 * views over its property bag, each built lazily. initialize marks every group set up through it
 * as a system object whose parent is folder id 20. The type-2 event listener builds a new group's
 * subgroup and member sets when an event is processed, and hands the superclass listener back
 * through getSuperEventListener. Each getter checks its cached field, adds the backing property if
 * it is absent, then caches a UserGroupAssociates (selector 0, 1 or 2) or a UserGroupAliases
 * wrapper. All four getters are synchronized on the group, so concurrent first calls build only
 * one wrapper.
 */
package com.dranetor.sdk.plugin.desktop.usergroup.internal;

import com.torvevia.sdk.plugin.desktop.common.internal.AbstractPrincipal;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.internal.UserGroupAssociates;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroup;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAliases;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Set;

class UserGroup extends AbstractPrincipal implements IUserGroup {
	/**
	 * Cached views, each null until its getter first succeeds; a getter that catches SDKException
	 * leaves its field null and returns null, so the next call tries again.
	 */
	private Set m_users;
	private Set m_parents;
	private Set m_subGroups;
	private IUserGroupAliases m_aliases;

	public UserGroup() {
		super();
	}

    public void initialize(ISecuritySession session, IInfoObjects owner, ObjectID_Ex entityID, short kind) throws SDKException {
        super.initialize(session,owner,entityID,kind);        
        // force system object.
        setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
        // Runs after super.initialize; the parent id written here is always
        // SEC_ID_USERGROUP_FOLDER, 20.
        setProperty(PropertyIDs.SI_PARENTID, SEC_ID_USERGROUP_FOLDER);

    }
 
    // get the listener for this generic entity given the listener type(s) it supports
    // see the AbstractInfoObjectEventListener class for more info.
    public IInfoObjectEventListener getInfoObjectEventListener(int listenerType)
    {
        // get the listener that is provided by the super class
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(listenerType);
        
        // if this is the listener type we support...
        if( listenerType == 2)
        {
           // create a new listener to wrap the one provided by the super class 
            return new AbstractInfoObjectEventListener()
            {
                // Acts only for new groups: the two getter calls add empty SI_SUBGROUPS and
                // SI_GROUP_MEMBERS properties if they are absent and cache their views; parent
                // groups are not touched here.
                protected void processEvent(IInfoObjectEvent event) throws SDKException
                {
                    if(isNew()) {
                    	getSubGroups();
                    	getUsers();
                    }
                }
                
                // Returns the superclass listener captured before this wrapper was made, so the
                // wrapper stays linked to it.
                protected IInfoObjectEventListener getSuperEventListener()
                {
                   return superListener; 
                }                           
            };
        }
        else
        {
            // other listener types are left to the super class listener
            return superListener;
        }
    }
	/**
	 * Builds the subgroup set with selector 0 on first call; isNew() is passed through so the
	 * wrapper knows whether the group is new.
	 */
	public synchronized Set getSubGroups() {	   
		if (m_subGroups == null) {
			try { 
				if (properties().getProperty(PropertyIDs.SI_SUBGROUPS) == null) {
					// Adds an empty SI_SUBGROUPS entry, using the same flag value as the other two
					// member properties, so the wrapper always has a property to bind to.
					properties().add(PropertyIDs.SI_SUBGROUPS, null, 134217728);
				}
				m_subGroups = new UserGroupAssociates(0,properties(),isNew());
			}
			catch (SDKException s) {
				// ignore and return null list
			}
		}
		return m_subGroups;
	}

	/**
	 * Same pattern as getSubGroups, with selector 1 over SI_GROUP_MEMBERS.
	 */
	public synchronized Set getUsers() {
		if (m_users == null) {
			try {
				if (properties().getProperty(PropertyIDs.SI_GROUP_MEMBERS) == null) {
					properties().add(PropertyIDs.SI_GROUP_MEMBERS, null, 134217728);
				}
				m_users = new UserGroupAssociates(1,properties(),isNew());
			}
			catch (SDKException s) {
				// ignore and return null list
			}
		}
		return m_users;
	}

	/**
	 * Same pattern, with selector 2 over SI_USERGROUPS; unlike the other two getters, the event
	 * listener does not call it.
	 */
	public synchronized Set getParentGroups() {
		if (m_parents == null) {
		    try {
				if (properties().getProperty(PropertyIDs.SI_USERGROUPS) == null) {
					properties().add(PropertyIDs.SI_USERGROUPS, null, 134217728);
				}
				m_parents = new UserGroupAssociates(2, properties(), isNew());
			} catch (SDKException e) {
				// ignore and return null value
			}
		}
		return m_parents;
	}

	/**
	 * Has no catch, unlike the set getters: the SI_ALIASES bag is fetched or, if missing, added as
	 * an array property whose bag is then used, and the wrapper also receives the session.
	 */
	public synchronized IUserGroupAliases getAliases() {
		if (m_aliases == null) {
			final PropertyBag props = (PropertyBag) this.properties();
			PropertyBag aliases = props.getPropertyBag(PropertyIDs.SI_ALIASES);
			if (aliases == null) {
				Property p = props.addArray(PropertyIDs.SI_ALIASES);

				aliases = p.getPropertyBag();
			}
			m_aliases = new UserGroupAliases(aliases,getSession());
		}
		return m_aliases;
	}

	/**
	 * Folder id that initialize writes into SI_PARENTID.
	 */
	public static final Integer SEC_ID_USERGROUP_FOLDER = new Integer(20);
}
