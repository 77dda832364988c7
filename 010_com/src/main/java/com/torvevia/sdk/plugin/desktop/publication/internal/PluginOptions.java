/*
 * Reads a plugin's publishing options out of a property bag and answers queries about merge flags,
 * bursting modes, delivery rules and localized format names. The constructor splits the bag into
 * sub-bags and hands them to the helpers BurstingModes, DeliveryRuleOptions and
 * PublicationArtifactFormats; the public methods either forward to a helper or read the top bag
 * directly. A null or empty input bag is replaced by fresh empty bags, so no helper field is left
 * null. Bursting options are built anew on each call from the sub-bag for the requested mode.
 */
package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.torvevia.sdk.plugin.desktop.publication.IPluginBurstingModeOptions;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

/**
 * Object to store/query information about plugin options.
 *  
 */
public class PluginOptions {

	/**
	 * Never null after construction, since the constructor substitutes an empty bag when given
	 * none.
	 */
	private PropertyBag	m_optionProperties;
	private BurstingModes	m_burstingModes;
	private DeliveryRuleOptions m_deliveryRuleOptions;
	private PublicationArtifactFormats m_artifactFormatNameProperties;
	
	private class DeliveryRuleOptions
	{
		private PropertyBag m_deliveryRuleProperties;
		
		protected DeliveryRuleOptions(PropertyBag deliveryRuleProperties)
		{

			// A null delivery-rule bag becomes an empty one, so the three rule getters never
			// dereference null.
			if (deliveryRuleProperties != null)
			{
				m_deliveryRuleProperties = deliveryRuleProperties;
			}
			else
			{
				m_deliveryRuleProperties = new PropertyBag();
			}
		}
		
		public boolean isLocaleDeliveryRuleEnabled()
		{
			return m_deliveryRuleProperties.getBoolean(PropertyIDs.SI_LOCAL_DELIVERY_RULE);
		}
		
		public boolean isDocumentDeliveryRuleEnabled()
		{
			return m_deliveryRuleProperties.getBoolean(PropertyIDs.SI_DOCUMENT_DELIVERY_RULE);
		}
		
		public boolean isGlobalDeliveryRuleEnabled()
		{
			return m_deliveryRuleProperties.getBoolean(PropertyIDs.SI_GLOBAL_DELIVERY_RULE);
		}
	}
	private class BurstingModes {
		
		private PropertyBag	m_burstingProperties;
		
		protected BurstingModes( PropertyBag burstingProperties) {
			
			if ( burstingProperties != null)
				m_burstingProperties = burstingProperties;
			else
				m_burstingProperties = new PropertyBag();
		}
		
		/**
		 * Maps the numeric mode to a fetch sub-bag: 0 reads SI_FETCH_FOR_ALL, 1
		 * SI_FETCH_PER_BATCH, 2 SI_FETCH_PER_RECIPIENT. Any other value, such as 5, gives options
		 * built from null: unsupported, no dynamic recipients and a batch limit of -1.
		 */
		public IPluginBurstingModeOptions getBurstingModeOptions( long burstingMode) {
			
			if ( burstingMode == 0L )
				return new BurstingModeOptions( m_burstingProperties.getPropertyBag( PropertyIDs.SI_FETCH_FOR_ALL));
			else if ( burstingMode == 2L )
				return new BurstingModeOptions( m_burstingProperties.getPropertyBag( PropertyIDs.SI_FETCH_PER_RECIPIENT));
			else if ( burstingMode == 1L)
				return new BurstingModeOptions( m_burstingProperties.getPropertyBag(PropertyIDs.SI_FETCH_PER_BATCH));
			else
				return new BurstingModeOptions( null);
		}
	}
	
	public class BurstingModeOptions implements IPluginBurstingModeOptions {
		
		private boolean	m_supported = false;
		private boolean	m_allowDynamicRecipients = false;
		private int		m_scopeBatchLimit = -1;
		
		protected BurstingModeOptions( PropertyBag options) {
			
			if ( options != null) {
				
				m_supported = options.getBoolean( PropertyIDs.SI_SUPPORTED);
				m_allowDynamicRecipients = options.getBoolean( PropertyIDs.SI_ALLOW_DYNAMIC_RECIPIENTS);
				
				// The getItem check keeps getInt from being called for a key the bag does not
				// hold.
				if ( options.getItem( PropertyIDs.SI_SCOPEBATCH_SIZE_LIMIT) != null)
					m_scopeBatchLimit = options.getInt( PropertyIDs.SI_SCOPEBATCH_SIZE_LIMIT);
			}
		}
		
		public boolean isSupported() {
			return m_supported;
		}

		public boolean isDynamicRecipientAllowed() {
			return m_allowDynamicRecipients;
		}
		
		public int getScopeBatchSizeLimit() {
			/*
			 * Stays -1 when the options carry no batch size limit.
			 */
			return m_scopeBatchLimit;
		}
	}
	
	protected PluginOptions( PropertyBag optionProperties) {
		// Null and a bag of size 0 both take the default branch. A non-empty bag may still lack
		// the bursting or delivery-rule sub-bag; those helpers then fall back to an empty bag of
		// their own.
		if ( (optionProperties != null) && (optionProperties.size() > 0))
		{
			m_optionProperties	= optionProperties;
			PropertyBag burstingProperties = optionProperties.getPropertyBag( PropertyIDs.SI_BURSTING_MODE);
			m_burstingModes = new BurstingModes( burstingProperties);
			m_deliveryRuleOptions = new DeliveryRuleOptions(optionProperties.getPropertyBag(PropertyIDs.SI_DELIVERY_RULE_OPTIONS));
			m_artifactFormatNameProperties = new PublicationArtifactFormats(optionProperties.getPropertyBag(PropertyIDs.SI_FORMAT_NAME));
		}
		else
		{
			// No options given; fall back to empty defaults.
			m_optionProperties	= new PropertyBag();
			m_burstingModes = new BurstingModes( new PropertyBag());
			m_deliveryRuleOptions = new DeliveryRuleOptions(new PropertyBag());
			m_artifactFormatNameProperties = new PublicationArtifactFormats(new PropertyBag());
		}
	}
	
	/**
	 * The merge, resolution and personalization flags are read straight from the top-level bag,
	 * not from any sub-bag.
	 */
	public boolean isPDFMergeEnabled() {
		return m_optionProperties.getBoolean( PropertyIDs.SI_PDF_MERGE);
	}
	
	/**
	 * Determine whether merging of MHTML files is enabled.
	 * 
	 * @return true if MHTML merging is enabled, false otherwise.
	 */
	public boolean isMHTMLMergeEnabled() {
		return m_optionProperties.getBoolean( PropertyIDs.SI_MHTML_MERGE);
	}
	
	public boolean isProfileResolutionEnabled() {
		return m_optionProperties.getBoolean( PropertyIDs.SI_PROFILE_RESOLUTION);
	}
	
	public boolean isPersonalizationEnabled() {
		return m_optionProperties.getBoolean( PropertyIDs.SI_PERSONALIZATION);
	}
	
	/**
	 * The mode value is passed through unchanged to BurstingModes.
	 */
	public IPluginBurstingModeOptions getBurstingModeOptions( long burstingMode) {
		return m_burstingModes.getBurstingModeOptions( burstingMode);
	}
	
	public boolean isLocaleDeliveryRuleEnabled() {
		return m_deliveryRuleOptions.isLocaleDeliveryRuleEnabled();
	}
	
	public boolean isDocumentDeliveryRuleEnabled() {
		return m_deliveryRuleOptions.isDocumentDeliveryRuleEnabled();
	}
	
	public boolean isGlobalDeliveryRuleEnabled() {
		return m_deliveryRuleOptions.isGlobalDeliveryRuleEnabled();
	}
	
	public String getFormatDefinitionClass()
	{
		return m_optionProperties.getString( PropertyIDs.SI_FORMAT_DEFINITION_CLASS);
	}
	
	/**
	 * Delegates to the formats helper built from the SI_FORMAT_NAME sub-bag in the constructor.
	 */
	public String getLocalizedFormatName( String formatName, Locale locale)
	{
		return m_artifactFormatNameProperties.getLocalizedFormatName(formatName, locale);
	}
}
