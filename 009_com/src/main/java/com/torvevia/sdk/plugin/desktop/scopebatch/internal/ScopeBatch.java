/*
 * Scope batch plugin object built on the schedulable-object base. initialize seeds its properties
 * with defaults. Scopes, artifacts and the publication, post-processing, distribution and
 * per-document scheduling states are each built on first request from a sub-bag of properties()
 * and cached in a field. Later calls therefore return the same wrapper, and writes through it land
 * in this object's properties. Simple flags are read and written directly on properties() without
 * caching.
 */
package com.torvevia.sdk.plugin.desktop.scopebatch.internal;

import com.torvevia.sdk.plugin.desktop.scopebatch.ISchedulingDocumentState;
import com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatch;
import com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchDistributionState;
import com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchPostProcessingState;
import com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchState;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.common.IScopeBatchScopes;
import com.dranetor.sdk.plugin.desktop.common.internal.ScopeBatchScopes;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collection;

/**
 * The scope batch object represents the basic scope batch definition for a designer
 * or other clients. 
 *
 */


public class ScopeBatch 
	extends AbstractSchedulableObject
	implements IScopeBatch 
{	
	/**
	 * Wrapper caches filled on first request by the matching getter; null means not yet built.
	 */
	private IScopeBatchScopes m_scopes = null;
	private Collection m_artifacts;
	private IScopeBatchState m_state = null;
	private SchedulingDocumentStates m_schedulingState = null;
	private IScopeBatchDistributionState m_distributionState = null;
	private IScopeBatchPostProcessingState m_postProcessingState = null;

	/**
	 * The constructor sets nothing, so a new instance gets its defaults only from initialize.
	 */
	public ScopeBatch()
	{
	}

	public void initialize(ISecuritySession session,
			IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException
	{
		// Base initialization runs first, and then this type's defaults are written into the
		// object's properties.
		super.initialize(session, collection, id, type);
		properties().setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.FALSE);
		// Every scope batch gets the same fixed parent CUID.
		properties().setProperty(PropertyIDs.SI_PARENT_CUID, "AR7QX6oTAqpLn1M6b8hsYjM");
		// BAG | NO_COPY are the property flags of the principals list
		properties().add(PropertyIDs.SI_PROFILE_PRINCIPALS, null, IProperty.BAG | IProperty.NO_COPY);
		// A freshly initialized batch therefore reports true from getIsRegenerateArtifacts until
		// setIsRegenerateArtifacts changes it.
		properties().setProperty(PropertyIDs.SI_REGENERATE_ARTIFACTS, Boolean.TRUE);
		properties().setProperty(PropertyIDs.SI_CHILD_INSTANCE, Boolean.TRUE);
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatch#getScopes()
	 */
	public IScopeBatchScopes getScopes() throws SDKException
	{
		if ( m_scopes == null )
		{
			// Fetches the sub-bag under the scopes key with the flag set to true and wraps it
			// once; later calls skip this and return the cached ScopeBatchScopes.
			PropertyBag scopesBag = (PropertyBag)properties().getProperties(PropertyIDs.SI_SCOPEBATCH_SCOPES, true);
			m_scopes = new ScopeBatchScopes(scopesBag);
		}
		return m_scopes;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatch#getIsDynamicRecipeintsScopeBatch()
	 */
	public boolean getIsDynamicRecipeintsScopeBatch() throws SDKException
	{
		return properties().getBoolean(PropertyIDs.SI_IS_DYNAMICRECIPIENTS_SCOPES);
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatch#setIsDynamicRecipeintsScopeBatch(boolean)
	 */
	public void setIsDynamicRecipeintsScopeBatch(boolean value) throws SDKException
	{
		properties().setProperty(PropertyIDs.SI_IS_DYNAMICRECIPIENTS_SCOPES, value);
	}	
	
	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatch#getArtifacts()
	 */
	public Collection getArtifacts() throws SDKException
	{
		if(m_artifacts == null)
		{
			// The field is typed Collection, so the cast is needed to call initialize. The
			// relatives are bound to the artifacts key of properties() and are told whether this
			// object is new.
			m_artifacts = new ObjectRelatives();
			((ObjectRelatives)m_artifacts).initialize(PropertyIDs.SI_SCOPEBATCH_ARTIFACTS,  properties(),  false,  isNew());
		}
		return m_artifacts;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatch#getPublicationServiceState()
	 */
	public IScopeBatchState getPublicationServiceState() throws SDKException
	{
		if(m_state == null)
		{
			// The overall publication state wraps the last-state sub-bag, while the
			// post-processing and distribution states below use their own sub-bags.
			PropertyBag stateBag = (PropertyBag)properties().getProperties(PropertyIDs.SI_PUBLICATION_LAST_STATE, true);
			m_state = new ScopeBatchState(stateBag);
		}
		return m_state;
	}

	
	/*
	 * (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatch#getSchedulingDocumentState()
	 */
	public ISchedulingDocumentState getSchedulingDocumentState(int documentID)
	{
		// Unlike the other state getters, this caches the collection of all document states rather
		// than a single state. Each call then looks up the entry for documentID, and the method
		// declares no SDKException.
		if(m_schedulingState == null)
		{
			PropertyBag documentsBag = (PropertyBag)properties().getProperties(PropertyIDs.SI_PUBLICATION_LAST_STATE_SCHEDULING_DOCUMENTS, true);
			m_schedulingState = new SchedulingDocumentStates(documentsBag);
		}
		return m_schedulingState.get(documentID);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatch#getPostProcessingState()
	 */
	public IScopeBatchPostProcessingState getPostProcessingState() throws SDKException
	{
		if(m_postProcessingState == null)
		{
			PropertyBag postProcessingStateBag = (PropertyBag) properties().getProperties(PropertyIDs.SI_PUBLICATION_LAST_STATE_POST_PROCESSING, true);
			m_postProcessingState = new ScopeBatchPostProcessingState(postProcessingStateBag);
		}
		return m_postProcessingState;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatch#getDistributionState()
	 */
	public IScopeBatchDistributionState getDistributionState() throws SDKException
	{
		if(m_distributionState == null)
		{
			PropertyBag stateBag = (PropertyBag) properties().getProperties(PropertyIDs.SI_PUBLICATION_LAST_STATE_DISTRIBUTION, true);
			m_distributionState = new ScopeBatchDistributionState(stateBag);
		}
		return m_distributionState;
	}
	
	/* (non-Javadoc)
	 * Indicates whether or not unmanaged destinations are allowed for this plugin.
	 * It overrides the method in AbstractSchedulableObject.
	 * 
	 * @see com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject#isUnmanagedDestinationSupported()
	 * 
	 * @return boolean
	 */	
	public boolean isUnmanagedDestinationSupported()
	{
		// Always true, so this plugin accepts unmanaged destinations.
		return true;
	}	
	

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatch#getIsRegenerateArtifacts()
	 */
	public boolean getIsRegenerateArtifacts()
	{
		// Read from properties() on each call with no cached copy, so it reflects the latest
		// setter call.
		return properties().getBoolean(PropertyIDs.SI_REGENERATE_ARTIFACTS);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatch#setIsRegenerateArtifacts(boolean)
	 */
	public void setIsRegenerateArtifacts(boolean value) throws SDKException
	{
		properties().setProperty(PropertyIDs.SI_REGENERATE_ARTIFACTS, value);
	}
}
