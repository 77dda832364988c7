/*
 * Implements an enterprise node as an info object whose data lives in its property bag. initialize
 * marks the node as a system object under a fixed parent. Server and install relations are wrapped
 * on first use in ObjectRelatives sets read from the node's properties, and placeholders in a
 * NameValuePairs over a nested bag. Commit-event listeners chain to the base listener. Before
 * commit, a new node creates its server set. setInstallID replaces the install set with one ID.
 */
package com.torvevia.sdk.plugin.desktop.enterprisenode.internal;

import com.torvevia.sdk.plugin.desktop.common.INameValuePairs;
import com.torvevia.sdk.plugin.desktop.common.internal.NameValuePairs;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Set;

class EnterpriseNode extends AbstractInfoObject implements IEnterpriseNode
{
	/**
	 * Created on first use by getServers and then reused. The value of isNew() at that moment is
	 * passed to the relation set.
	 */
	private Set m_ServerInstanceIDSet;
	/**
	 * Created on first use by initInstalls and shared by getInstallID and setInstallID.
	 */
	private Set m_installSet;
	NameValuePairs m_placeholders;
	public EnterpriseNode()
	{
	}
	
	public void initialize (ISecuritySession pluginMgr, IInfoObjects infoObjs, ObjectID_Ex objID, short loadTypeLevel)throws SDKException
	{	
		super.initialize(pluginMgr, infoObjs, objID, loadTypeLevel);
		
		// Enterprise nodes are system objects kept in a fixed parent folder.
		setProperty (PropertyIDs.SI_SYSTEM_OBJECT,     java.lang.Boolean.TRUE);
		
		setProperty(PropertyIDs.SI_PARENT_CUID, "ATvEG0bT3opIppAfXbfeGMw");
		setProperty(PropertyIDs.SI_PARENTID, new Integer(59));
	}
    
	
	public com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener getInfoObjectEventListener(final int eventType)
    {
       // The base listener is captured so both replacement listeners can hand it back through
       // getSuperEventListener. Every other event type gets it unchanged.
       final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(eventType);
       
       // After-commit events (type 5) get a listener that does nothing itself.
       if (eventType == IInfoObjectEvent.CeEventType.AFTER_COMMIT)
	   {
		   return new AbstractInfoObjectEventListener()
		   {
			   protected void processEvent(IInfoObjectEvent event_) throws SDKException
			   {
				   
			   }
			   protected IInfoObjectEventListener getSuperEventListener()
			   {
				   return superListener;
			   }
		   };
	   }
       else if (eventType == IInfoObjectEvent.CeEventType.PREPARE_COMMIT)
	   {
		   // For the before-commit event (type 2), a node that is still new creates its server
		   // relation set. Existing nodes do nothing here.
		   return new AbstractInfoObjectEventListener()
		   {
			   protected void processEvent(IInfoObjectEvent event_) throws SDKException
			   {
				   if (EnterpriseNode.this.isNew())
				   {
					   getServers();  // Load the server list of a new node before it is saved.
				   }
			   }
			   protected IInfoObjectEventListener getSuperEventListener()
			   {
				   return superListener;
			   }
		   };
	   }
       
       return superListener;
    }
	
	public String getHostName() 
	{
		// Read from the properties on each call, not cached.
		return properties().getString(PropertyIDs.SI_SERVER_NAME);
	}

	public Set getServers() throws SDKException 
	{	
		if (m_ServerInstanceIDSet == null)
		{
			// Bound to the SI_SERVER4ENTNODE relation in this node's properties. Creating it only
			// once means later calls return the same set along with any edits made to it.
			m_ServerInstanceIDSet = new ObjectRelatives();
			((ObjectRelatives) m_ServerInstanceIDSet).initialize(PropertyIDs.SI_SERVER4ENTNODE, properties(), false, isNew());
		}

		return m_ServerInstanceIDSet;
	}
	
	private Set initInstalls()throws SDKException
	{
		if (m_installSet == null)
		{
			m_installSet = new ObjectRelatives();
			((ObjectRelatives) m_installSet).initialize(PropertyIDs.SI_ENTNODE_INSTALL, properties(), false, isNew());
		}

		return m_installSet;
	}
	
	public int getInstallID() throws SDKException
	{
		// initInstalls stores the set in m_installSet itself, so its return value is not needed
		// here.
		if (m_installSet == null)
		{
			initInstalls();
		}

		// Only a set with exactly one entry yields an ID. For example, {42} returns 42, while an
		// empty set or a set of two returns 0.
		if (m_installSet.size() == 1)
		{
			return ((Integer) m_installSet.toArray()[0]).intValue();
		}
		else
			return 0;
	}

	public void setInstallID(int data) throws SDKException
	{
		if (m_installSet == null)
		{
			initInstalls();
		}

		// Clearing first leaves exactly one entry, so a following getInstallID returns data.
		// Storing 0 reads back the same as having no install.
		m_installSet.clear();
		m_installSet.add(new Integer(data));
	}

	public INameValuePairs getPlaceholders() 
	{
		if (m_placeholders == null)
		{
			PropertyBag bag = (PropertyBag)properties().getProperties(PropertyIDs.SI_PLACEHOLDERS);
			// A missing placeholder array is added to the node's bag, so edits through the
			// returned pairs land in the node's properties.
			if (bag == null)
			{
				bag =((PropertyBag)properties()).addArray(PropertyIDs.SI_PLACEHOLDERS).getPropertyBag();
			}
			// Cached, so later calls return the same pairs over the same bag.
			m_placeholders = new NameValuePairs(bag);
		}
		
		return(INameValuePairs)m_placeholders;
	}
	
	public String getUserName()
	{
		return properties().getString(PropertyIDs.SI_USERNAME);
	}
}
