package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.plugin.desktop.common.IDestinationProgIDs;
import com.dranetor.sdk.plugin.desktop.common.IDynamicRecipientVariableMappings;
import com.dranetor.sdk.plugin.desktop.common.IPublicationDocumentVariableMappings;
import com.dranetor.sdk.plugin.desktop.common.IPublicationInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collection;

/**
 * Helper class that provides an IPublicationInfo view over the properties of
 * an InfoObject.
 */
public class PublicationInfoHelper implements IPublicationInfo
{
    /**
     * The properties that we are going to wrap
     */
    private IProperties m_properties;

    /**
     * Are we a new object that is being created?
     */
    private boolean m_isNew = false;

    /**
     * The scopebatch template artifacts SI_SCOPEBATCHDOC_ARTIFACTS
     */
    private Collection m_scopeBatchDocArtifacts;
    /**
     * The source documents SI_ARTIFACTS_SOURCEDOC
     */
    private Collection m_sourceDocIDs;
    /**
     * the set of destination selections SI_DESTINATION_PROGIDS
     */
    private IDestinationProgIDs m_destinationProgIDs;

    /**
     * Scopebatch IDs from SI_ARTIFACTS_SCOPEBATCH, loaded on first use by initScopeBatch. Only the
     * first entry is read, and setScopeBatch leaves exactly one entry.
     */
    private Collection m_scopeBatchObjects;

    /**
     * The dynamic recipients profile value mappings SI_DYNAMIC_RECIPIENTS_PROFILE_VALUE_MAPPINGS
     */
    private IDynamicRecipientVariableMappings m_dynamicRecipientVariableMappings = null;
	
	/**
     * The document variable mappings SI_PUBLICATION_DOCUMENTPROFILE_TARGETS
     */
    private IPublicationDocumentVariableMappings m_pubDocVariableMappings = null;


    /**
     * Constructor that takes a set of properties that define the actual object
     * 
     * @param properties
     *            the properties that define the actual object
     * @param isNew
     *            true if the object is being newly created
     */
    public PublicationInfoHelper( IProperties properties, boolean isNew )
    {
        // State the obvious, we wrap the properties. Nobody else needs to
        // know that we are wrapping them.
        m_properties = properties;
        // and are we a new object?
        m_isNew = isNew;
    }
    /**
     * Is this object a real Publication job, or just a filler?
     * 
     * @return true if this object is really being used; false if it is a dummy
     *         filler object
     */
    public boolean isPublicationJob() throws SDKException
    {
        return m_properties.getBoolean( PropertyIDs.SI_IS_PUBLICATION_JOB );
    }

    /**
     * Set whether this is a real Publication job or just a filler object.
     * 
     * @param value
     *            true if this object is really being used; false if it is only
     *            a dummy filler object
     */
    public void setPublicationJob( boolean value )
    {
        m_properties.setProperty( PropertyIDs.SI_IS_PUBLICATION_JOB, value );
    }

    /**
     * Reads the flag directly from the wrapped properties with nothing cached, so changes made
     * through any other holder of the same properties show up at once.
     */
    public boolean isPublicationGlobalDeliveryRuleJob() throws SDKException
    {
        return m_properties.getBoolean( PropertyIDs.SI_IS_PUBLICATION_GLOBAL_DELIVERY_RULE_JOB );
    }

    public void setPublicationGlobalDeliveryRuleJob( boolean value )
    {
        m_properties.setProperty( PropertyIDs.SI_IS_PUBLICATION_GLOBAL_DELIVERY_RULE_JOB, value );
    }

    /**
     * Flag kept directly in the wrapped properties, like the other boolean accessors here.
     */
    public boolean isShowAllDataForNullProfileValues() throws SDKException
    {
        return m_properties.getBoolean( PropertyIDs.SI_SHOW_ALL_DATA_FOR_NULL_PROFILE_VALUES );
    }

    public void setShowAllDataForNullProfileValues( boolean value ) throws SDKException
    {
        m_properties.setProperty( PropertyIDs.SI_SHOW_ALL_DATA_FOR_NULL_PROFILE_VALUES, value );
    }

    /**
     * Get the ID of the scope that this publication is operating on.
     * 
     * @return the ID of the scope that we are publishing
     * @throws SDKException
     *             if the property cannot be found
     */
    public int getScopeID() throws SDKException
    {
        IProperty scopeID = m_properties.getProperty( PropertyIDs.SI_SCOPE_ID );
        if (null != scopeID)
        {
            // The cast assumes the stored value is an Integer, as setScopeID stores it. Any other
            // type fails with ClassCastException, not PropertyNotFound.
            return ((Integer)scopeID.getValue()).intValue();
        }
        else
        {
            throw new SDKException.PropertyNotFound( PropertyIDs.SI_SCOPE_ID );
        }
    }

    /**
     * Set the ID of the scope that this publication is to operate on.
     * 
     * @param scopeID
     *            the ID of the scope that we are publishing
     */
    public void setScopeID( int scopeID )
    {
        // Boxed as Integer so that getScopeID can cast it back.
        m_properties.setProperty( PropertyIDs.SI_SCOPE_ID, new Integer( scopeID ) );
    }

    /**
     * Get the multi pass bursting.
     * 
     * @return (long) multi pass bursting
     * @throws SDKException
     *             if the property cannot be found
     */
    public long getMultiPassBursting() throws SDKException
    {
        IProperty multiPassBursting = m_properties.getProperty( PropertyIDs.SI_MULTIPASSBURSTING );

        if (multiPassBursting != null)
        {
            // The value must be a Long. An Integer stored under this ID would fail the cast.
            return ((Long)multiPassBursting.getValue()).longValue();
        }
        else
        {
            throw new SDKException.PropertyNotFound( PropertyIDs.SI_MULTIPASSBURSTING );
        }
    }

    /**
     * Set the multi pass bursting.
     * 
     * @param multiPassBursting
     *            the multi pass bursting value
     */
    public void setMultiPassBursting( long multiPassBursting )
    {
        // Stored as Long to match the cast in getMultiPassBursting.
        m_properties.setProperty( PropertyIDs.SI_MULTIPASSBURSTING, new Long( multiPassBursting ) );
    }

    /**
     * Set an indicator of whether this object is a plug-in artifact of the
     * publication parent.
     * 
     * @param bIsPluginArtifact
     *            true if we want to be designated as a plug-in artifact of the
     *            publication parent
     */
    public void setPluginArtifact( boolean bIsPluginArtifact )
    {
        m_properties.setProperty( PropertyIDs.SI_IS_PLUGIN_ARTIFACT, bIsPluginArtifact );
    }

    /**
     * Get an indicator of whether this object is a plug-in artifact of the
     * publication parent.
     * 
     * @return true if we are designated as a plug-in artifact of the publication
     *         parent; false otherwise
     * @throws SDKException
     *             if the property cannot be found
     */
    public boolean isPluginArtifact() throws SDKException
    {
        return m_properties.getBoolean( PropertyIDs.SI_IS_PLUGIN_ARTIFACT );
    }

    /**
     * Get the collection of scopebatch template artifacts. Directly changing
     * the returned reference will result in local PropertyBag being changed,
     * but the changes will not be posted back to the CMS unless this object is
     * persisted via IInfoStore.commit(IInfoObjects)
     * 
     * @return the set of scopebatch template artifacts
     */
    public Collection getScopeBatchDocArtifacts() throws SDKException
    {
        if (null == m_scopeBatchDocArtifacts)
        {
            // Created on first use and cached. Every later call returns this same instance, so
            // edits made through it act on one shared collection.
            m_scopeBatchDocArtifacts = new ObjectRelatives();

            ((ObjectRelatives)m_scopeBatchDocArtifacts).initialize(
                    PropertyIDs.SI_SCOPEBATCHDOC_ARTIFACTS, m_properties, false, m_isNew );
        }

        return m_scopeBatchDocArtifacts;
    }

    /**
     * Convert a property name into its Integer ID; null for a null or empty name
     */
    static public Integer name2ObjectID( String name )
    {
        // Null and zero-length names return null before PropertyIDs is asked.
        if (name == null || name.length() < 1) return null;
        return PropertyIDs.nameToID( name );
    }

    /**
     * Get the set of destination selections. Modifying the returned
     * IDestinationProgIDs reference directly changes the entries in the
     * PropertyBag; the changes are not made permanent in the CMS until the
     * object is committed via IInfoStore.commit( )
     * 
     * @return a set of selected destinations
     */
    public IDestinationProgIDs getDestinationProgIDs()
    {
        if (null == m_destinationProgIDs)
        {
            // The cast requires the wrapped IProperties to be a PropertyBag. Any other
            // implementation throws ClassCastException here.
            PropertyBag destProgIDsBag = ((PropertyBag)m_properties).getPropertyBag( PropertyIDs.SI_DESTINATION_PROGIDS );
            if (null == destProgIDsBag)
            {
                // When the entry is absent, an empty array is added under SI_DESTINATION_PROGIDS.
                // The returned view then always has a bag to write into, and the property exists
                // even if nothing is ever selected.
                destProgIDsBag = ((PropertyBag)m_properties).addArray( PropertyIDs.SI_DESTINATION_PROGIDS ).getPropertyBag();
            }
            m_destinationProgIDs = new DestinationProgIDs( destProgIDsBag );
        }
        return m_destinationProgIDs;
    }

    /**
     * Get the collection of source document artifacts. Directly changing the
     * returned reference will result in local PropertyBag being changed, but
     * the changes will not be posted back to the CMS unless this object is
     * persisted via IInfoStore.commit(IInfoObjects)
     * 
     * @return the set of source documents
     */
    public Collection getSourceDocuments() throws SDKException
    {
        if (null == m_sourceDocIDs)
        {
            m_sourceDocIDs = new ObjectRelatives();
            ((ObjectRelatives)m_sourceDocIDs).initialize( PropertyIDs.SI_ARTIFACTS_SOURCEDOC, m_properties, false, m_isNew );
        }

        return m_sourceDocIDs;

    } // getSourceDocuments()

    /**
     * Load up the scopebatch artifact instance variable
     * 
     * @throws SDKException
     */
    private void initScopeBatch() throws SDKException
    {
        if (null == m_scopeBatchObjects)
        {
            m_scopeBatchObjects = new ObjectRelatives();
            ((ObjectRelatives)m_scopeBatchObjects).initialize( PropertyIDs.SI_ARTIFACTS_SCOPEBATCH,
                    m_properties, false, m_isNew );
        }

    } // end initScopeBatch()

    /**
     * Returns the first scopebatch ID, or 0 when the collection is empty. Callers cannot tell an
     * empty collection from a stored ID of 0.
     */
    public int getScopeBatch() throws SDKException
    {

        int scopeBatchObjectID = 0;
        initScopeBatch();
        if (!m_scopeBatchObjects.isEmpty())
        {
            // Assumes the collection holds Integer IDs, which is what setScopeBatch adds.
            scopeBatchObjectID = ((Integer)(m_scopeBatchObjects.iterator().next())).intValue();
        }

        return scopeBatchObjectID;

    } // getScopeBatch()
    
    /**
     * Replaces all existing entries, so the collection ends with exactly one ID. For example, [12,
     * 15] becomes [7] after setScopeBatch(7).
     */
    public void setScopeBatch( int scopeBatchID ) throws SDKException
    {
        initScopeBatch();
        // Keep only the one scopebatch ID
        if (!m_scopeBatchObjects.isEmpty()) m_scopeBatchObjects.clear();
        m_scopeBatchObjects.add( new Integer( scopeBatchID ) );
    }

    /**
     * Walks SI_DYNAMIC_RECIPIENTS_PROFILE_VALUE_MAPPINGS, then SI_VARIABLE_MAPPINGS, adding each
     * level that is missing. The resulting view is cached for later calls.
     */
    public IDynamicRecipientVariableMappings getDynamicRecipientVariableMappings() throws SDKException
	{
		if (null == m_dynamicRecipientVariableMappings)
		{
			PropertyBag dynamicRecipientVariableMappingBag = getDynamicRecipientProfileValueMappingsBag();
			// in the above dynamicRecipientVariableMappingBag, get the SI_VARIABLE_MAPPINGS
			PropertyBag dynaReciVariableMappingsBag = dynamicRecipientVariableMappingBag.getPropertyBag( PropertyIDs.SI_VARIABLE_MAPPINGS );
			if (null == dynaReciVariableMappingsBag)
			{
                // The nested item is added with the same third argument, BAG, that is used
                // for its parent bag. Its value is taken as the new bag.
                dynaReciVariableMappingsBag = (PropertyBag)dynamicRecipientVariableMappingBag.addItem( PropertyIDs.SI_VARIABLE_MAPPINGS, null,
						Property.BAG ).getValue();
			}
			m_dynamicRecipientVariableMappings = new DynamicRecipientVariableMappings( dynaReciVariableMappingsBag );
		}
		return m_dynamicRecipientVariableMappings;

	} // end getDynamicRecipientVariableMappings()

    /**
     * Looks up the top-level bag and adds an empty one when the lookup returns null.
     */
    private PropertyBag getDynamicRecipientProfileValueMappingsBag() throws SDKException
    {
        // Get the top level dynamic recipients profile value mappings bag
        PropertyBag boeDocProfileTargetsBag = (PropertyBag)this.m_properties.getProperties( PropertyIDs.SI_DYNAMIC_RECIPIENTS_PROFILE_VALUE_MAPPINGS, true );
        if (null == boeDocProfileTargetsBag)
        {
            boeDocProfileTargetsBag = (PropertyBag)this.m_properties
                    .add( PropertyIDs.SI_DYNAMIC_RECIPIENTS_PROFILE_VALUE_MAPPINGS, null, IProperty.BAG ).getValue();
        }
        
        return boeDocProfileTargetsBag;
    }
    /**
     * Get the variable mapping info for documents in CMS (report objects)
     */
    public IPublicationDocumentVariableMappings getPublicationDocumentVariableMappings()
            throws SDKException
    {
        if (null == m_pubDocVariableMappings)
        {
           	// Same two-level walk as the dynamic recipient mappings, but rooted at
           	// SI_PUBLICATION_DOCUMENTPROFILE_TARGETS.
           	PropertyBag boeDocProfileTargetsBag = getBOEDocProfileTargetsBag();
           	// in the boeDocProfileTargetsBag, get the SI_VARIABLE_MAPPINGS
			PropertyBag boeVariableMappingsBag = boeDocProfileTargetsBag.getPropertyBag( PropertyIDs.SI_VARIABLE_MAPPINGS );
			if (null == boeVariableMappingsBag)
			{
                boeVariableMappingsBag = (PropertyBag)boeDocProfileTargetsBag.addItem( PropertyIDs.SI_VARIABLE_MAPPINGS, null,
						Property.BAG ).getValue();
			}
			m_pubDocVariableMappings = new PublicationDocumentVariableMappings( boeVariableMappingsBag, null );
		}
		return m_pubDocVariableMappings;

    } // end getPublicationDocumentVariableMappings()

    /**
     * Looks up the top-level bag and adds an empty one when the lookup returns null.
     */
    private PropertyBag getBOEDocProfileTargetsBag()
            throws SDKException
    {
        // Get the top level BOEDocProfileTargets bag
        PropertyBag boeDocProfileTargetsBag = (PropertyBag)this.m_properties.getProperties( PropertyIDs.SI_PUBLICATION_DOCUMENTPROFILE_TARGETS, true );
        if (null == boeDocProfileTargetsBag)
        {
            boeDocProfileTargetsBag = (PropertyBag)this.m_properties
                    .add( PropertyIDs.SI_PUBLICATION_DOCUMENTPROFILE_TARGETS, null, IProperty.BAG ).getValue();
        }
        return boeDocProfileTargetsBag;
    }


    /**
     * Replace the variable mapping info for documents in CMS (report objects)
     */
    public void setPublicationDocumentVariableMappings(
            IPublicationDocumentVariableMappings variableMappings ) throws SDKException
    {
        // Goes through the getter so that the target bag and the cached view exist first. Clearing
        // before addAll means only the given mappings remain afterwards.
        IPublicationDocumentVariableMappings myVarMappings = getPublicationDocumentVariableMappings();
        if (variableMappings == myVarMappings) return;
        myVarMappings.clear();
        myVarMappings.addAll(variableMappings);
        
    } // end setPublicationDocumentVariableMappings(IPublicationDocumentVariableMappings)


    /**
     * A missing SI_ARTIFACT_PARENT_ID throws PropertyNotFound instead of returning a default. A
     * non-Integer value fails the cast.
     */
    public int getArtifactParentID() throws SDKException
    {
        IProperty scopeID = m_properties.getProperty( PropertyIDs.SI_ARTIFACT_PARENT_ID );
        if (null != scopeID)
        {
            return ((Integer)scopeID.getValue()).intValue();
        }
        else
        {
            throw new SDKException.PropertyNotFound( PropertyIDs.SI_ARTIFACT_PARENT_ID );
        }
    }

    /**
     * Set the ID of this artifact's parent object.
     * 
     * @param artifactParentID
     *            the ID of the artifact's parent object
     */
    public void setArtifactParentID( int artifactParentID )
    {
        // Boxed as Integer to match the cast in getArtifactParentID.
        m_properties.setProperty( PropertyIDs.SI_ARTIFACT_PARENT_ID, new Integer( artifactParentID ) );
    }

    /**
     * Simple accessor to get the data member for Format.
     * 
     * @return the format, or null if it is not set
     */
    public String getFormat()
    {
        // Unlike the numeric getters, a missing SI_FORMAT returns null instead of throwing.
        IProperty prop = m_properties.getProperty( PropertyIDs.SI_FORMAT );
        if (prop == null) return null;
        return (String)(prop.getValue());
    }

    /**
     * Simple accessor to set the data member for Format.
     * 
     * @param value
     *            the format as a string
     */
    public void setFormat( String value )
    {
        m_properties.setProperty( PropertyIDs.SI_FORMAT, value );
    }


}
// END public class PublicationInfoHelper implements IPublicationInfo
