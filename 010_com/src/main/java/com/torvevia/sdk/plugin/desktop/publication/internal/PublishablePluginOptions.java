package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.torvevia.sdk.plugin.desktop.publication.IPluginBurstingModeOptions;
import com.torvevia.sdk.plugin.desktop.publication.IPublishablePluginOptions;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IInfoStoreSecurity;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Entry point for managing and querying publishing information for CMS infoobject plugins.
 * 
 */
public class PublishablePluginOptions implements IPublishablePluginOptions
{

    /**
     * Our cache of publishable plugin options.  This is a static so it will exist for the life of the plugin.  
     * It is synchronized to one HashMap to avoid multiple synchronization on same type.  The entries to this
     * are uniquely keyed by the CMS name and the plugin kind.
     */
    private static HashMap m_pluginToOptionMap = new HashMap();

    /**
     * Our cache of publishable plugins.  This is a static so it will exist for the life of the plugin.
     */
    private static HashMap m_cmsToPluginMap = new HashMap();

	/**
	 * Static method to retrieve the publishing options for an infoobject plugin.
	 * 
	 * @param session A valid security session.
	 * @param pluginName The object kind to query options for.
	 * @return A valid, non-null, object describing the plugin's options.
	 */
	public static IPublishablePluginOptions getPublishablePluginOptions( ISecuritySession session, String pluginName) throws SDKException {
	    
	    /*
	     * Create an unqiue key consisting of the APSN name and plugin.
	     */
	    if ( session != null)
	    {
		    String apsn = session.getAPSName();
	        // For example, APS name "cms1" and plugin "Kind.A" give the key "cms1_Kind.A". The
	        // same plugin on another CMS is cached separately.
	        String key = apsn + "_" + pluginName;
	        
	        // The check and the fill happen under one lock, so concurrent callers for one key
	        // build the options once. The query in the constructor runs while the lock is held.
	        synchronized ( m_pluginToOptionMap)
	        {
	            // Check and see if we already know about this plugin.
	            if ( m_pluginToOptionMap.containsKey(key))
	            {
	                return (IPublishablePluginOptions) m_pluginToOptionMap.get( key);
	            }
		        // The InfoStore is created only on a cache miss.
		        IInfoStore infoStore = (IInfoStore)InfoStoreFactory.getFactory().makeOCCA( "", session);
	            return getPublishablePluginOptions( key, infoStore, pluginName);
	        }
	    }
	    else
	    {
	        // Without a session, default options are returned and not cached, and no query is
	        // made.
	        return new PublishablePluginOptions(pluginName, null);
	    }
	}

	/**
	 * Static method to retrieve the publishing options for an infoobject plugin.
	 * 
	 * @param infoStore A valid InfoStore.
	 * @param pluginName The object kind to query options for.
	 * @return A valid, non-null, object describing the plugin's options.
	 */
	public static IPublishablePluginOptions getPublishablePluginOptions( IInfoStore infoStore, String pluginName) throws SDKException {
	    
	    /*
	     * Create an unqiue key consisting of the APSN name and plugin.
	     */
	    if ( infoStore != null)
	    {
			// The InfoStore must also implement IInfoStoreSecurity, or this cast throws
			// ClassCastException.
			ISecuritySession session = ((IInfoStoreSecurity) infoStore).getSecuritySession();
		    String apsn = session.getAPSName();
	        String key = apsn + "_" + pluginName;
	        
	        synchronized ( m_pluginToOptionMap)
	        {
	            // Check and see if we already know about this plugin.
	            if ( m_pluginToOptionMap.containsKey(key))
	            {
	                return (IPublishablePluginOptions) m_pluginToOptionMap.get( key);
	            }
	            return getPublishablePluginOptions( key, infoStore, pluginName);
	        }
	    }
	    else
	    {
	        return new PublishablePluginOptions(pluginName, null);
	    }
	}

	/**
	 * Routine to return a list of plugin objects that can be scheduled via publications.
	 * 
	 * @param session
	 * @return
	 * @throws SDKException
	 */
	public static List getPublishablePlugins( ISecuritySession session) throws SDKException
	{
	    // An empty list is returned for a null session, and that result is not cached.
	    List kinds = new ArrayList();
	    if ( session != null)
	    {
	        // The cache is keyed by CMS name.
		    String apsn = session.getAPSName();

	        synchronized ( m_cmsToPluginMap)
	        {
	            // Check and see if we already know the plugins of this CMS.
	            if ( m_cmsToPluginMap.containsKey(apsn))
	            {
	                // The cached list itself is returned, so every caller shares it. Changes made
	                // by one caller show in later calls.
	                return (List) m_cmsToPluginMap.get( apsn);
	            }
	            
	            IInfoStore infoStore = (IInfoStore)InfoStoreFactory.getFactory().makeOCCA( "", session);
	            // If no InfoStore is made, nothing is cached and the next call tries again.
	            if ( infoStore != null)
	            {
	                kinds = queryForPlugins( infoStore);
	                m_cmsToPluginMap.put( apsn, kinds);
	            }
	        }
	    }
	    return kinds;
	}
	
	public static List getPublishablePlugins( IInfoStore infoStore) throws SDKException
	{
	    List kinds = new ArrayList();
	    if ( infoStore != null)
	    {
			ISecuritySession session = ((IInfoStoreSecurity) infoStore).getSecuritySession();
			
	        // The cache is keyed by CMS name.
		    String apsn = session.getAPSName();

	        synchronized ( m_cmsToPluginMap)
	        {
	            // Check and see if we already know the plugins of this CMS.
	            if ( m_cmsToPluginMap.containsKey(apsn))
	            {
	                return (List) m_cmsToPluginMap.get( apsn);
	            }
	            
                kinds = queryForPlugins( infoStore);
                m_cmsToPluginMap.put( apsn, kinds);
	        }
	    }
	    return kinds;
		
	}
	
    private PluginOptions m_publishingOptions;

    /**
     * Constructor.
     * 
     * @param kind The kind of plugin that we are to use.
     */
    public PublishablePluginOptions( String kind, IInfoStore infoStore) throws SDKException {
    	
    	// These defaults stay when infoStore is null or the query finds no plugin, so every getter
    	// still works.
    	m_publishingOptions = new PluginOptions(new PropertyBag());
    	
	    if ( infoStore != null)
	    {
	        // Do a query to get the publication information; quotes in the kind are escaped.
	        String safeKind = (kind == null) ? null : kind.replace( "'", "''");
	        String queryStr =
	                "SELECT SI_PUBLICATION_FEATURES FROM CI_SYSTEMOBJECTS WHERE SI_PLUGIN_OBJECT=1 AND SI_PLUGIN_KIND='" + safeKind + "'";
	        IInfoObjects publishableObjects = infoStore.query( queryStr);
			
			// When no plugin matches, the defaults are kept and nothing is thrown. A matching
			// plugin without a features bag throws PublishingNotSupported.
			if ( publishableObjects.size() > 0)
			{
				// Only the first match is used.
				IInfoObject info = (IInfoObject)publishableObjects.get( 0);
				PropertyBag features = ((PropertyBag)info.properties()).getPropertyBag(PropertyIDs.SI_PUBLICATION_FEATURES);
				
				if ( features != null)
				{
					PluginOptions options = new PluginOptions( features.getPropertyBag(PropertyIDs.SI_OPTIONS));
					if ( options != null)
					{
						m_publishingOptions = options;
					}
				}
				else
				{
				    throw new SDKException.PublishingNotSupported( kind);
				}
			}
	    }
	}
	
    /**
     * Callers hold the m_pluginToOptionMap lock. Options built without an InfoStore are not
     * stored. If the constructor throws, nothing is cached.
     */
    private static IPublishablePluginOptions getPublishablePluginOptions( String key, IInfoStore infoStore, String kind) throws SDKException {
        
        IPublishablePluginOptions result  = (IPublishablePluginOptions) m_pluginToOptionMap.get(key);
        if ( result != null)
        {
            return result;
        }
        
        result = new PublishablePluginOptions( kind, infoStore);
        if ( infoStore != null)
        {
            m_pluginToOptionMap.put( key, result);
        }
        return result;
    }
    
    /**
     * Kinds are returned in query order. A null InfoStore gives an empty list.
     */
    private static ArrayList queryForPlugins( IInfoStore infoStore) throws SDKException
    {
        ArrayList kinds = new ArrayList();
        if ( infoStore != null)
        {	
	        String queryStr = "SELECT SI_KIND FROM CI_SYSTEMOBJECTS " +
							  "WHERE SI_PLUGIN_OBJECT=1 AND SI_PLUGIN_OBJECTS_CAN_BE_SCHEDULED_IN_PUBLICATIONS=1";
	        IInfoObjects objs = infoStore.query( queryStr);
	        for ( int i = 0; i < objs.size(); ++i)
	        {
	            IInfoObject scheduleablePlugin = (IInfoObject) objs.get(i);
	            String scheduleableKind = scheduleablePlugin.getKind();
	            kinds.add( scheduleableKind);
	        }
        }
        
        return kinds;
    }
	
	public boolean isPDFMergeEnabled() {
		return m_publishingOptions.isPDFMergeEnabled();
	}
	
	/**
	 * Determine whether merging of MHTML files is enabled.
	 * 
	 * @return true if MHTML merging is enabled, false otherwise.
	 */
	public boolean isMHTMLMergeEnabled() {
		return m_publishingOptions.isMHTMLMergeEnabled();
	}
	
	public boolean isProfileResolutionEnabled() {
		return m_publishingOptions.isProfileResolutionEnabled();
	}
	
	public boolean isPersonalizationEnabled() {
		return m_publishingOptions.isPersonalizationEnabled();
	}
	
	public boolean isLocaleDeliveryRuleEnabled()
	{
		return m_publishingOptions.isLocaleDeliveryRuleEnabled();
	}
	
	public boolean isDocumentDeliveryRuleEnabled()
	{
		return m_publishingOptions.isDocumentDeliveryRuleEnabled();
	}
	
	public boolean isGlobalDeliveryRuleEnabled()
	{
		return m_publishingOptions.isGlobalDeliveryRuleEnabled();
	}
	
	public IPluginBurstingModeOptions getBurstingModeOptions( long bustingMode) {
		return m_publishingOptions.getBurstingModeOptions( bustingMode);
	}
	
	public String getFormatDefinitionClass()
	{
		return m_publishingOptions.getFormatDefinitionClass();
	}
	
	public String getLocalizedFormatName( String formatName, Locale locale)
	{
		return m_publishingOptions.getLocalizedFormatName( formatName, locale);
	}
}
