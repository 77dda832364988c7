package com.torvevia.sdk.plugin.desktop.publication;

import java.util.Locale;

/**
 * The publishing features of an InfoObject plug-in: how its documents can be merged, personalized,
 * delivered and burst when a publication holds them.
 */
public interface IPublishablePluginOptions
{
    /**
     * @return true if the PDF documents of the plug-in can be merged
     */
    public boolean isPDFMergeEnabled();

    /**
     * @return true if the MHTML documents of the plug-in can be merged
     */
    public boolean isMHTMLMergeEnabled();

    /**
     * @return true if profiles can be resolved for the plug-in's documents
     */
    public boolean isProfileResolutionEnabled();

    /**
     * @return true if the plug-in's documents can be personalized
     */
    public boolean isPersonalizationEnabled();

    /**
     * @return true if the locale delivery rule can be used
     */
    public boolean isLocaleDeliveryRuleEnabled();

    /**
     * @return true if the document delivery rule can be used
     */
    public boolean isDocumentDeliveryRuleEnabled();

    /**
     * @return true if the global delivery rule can be used
     */
    public boolean isGlobalDeliveryRuleEnabled();

    /**
     * @param burstingMode 0 fetch for all, 1 per batch, 2 per recipient
     * @return the options of that bursting mode, never null
     */
    public IPluginBurstingModeOptions getBurstingModeOptions(long burstingMode);

    /**
     * @return the name of the class that defines the plug-in's formats
     */
    public String getFormatDefinitionClass();

    /**
     * @return the name of the format in that locale
     */
    public String getLocalizedFormatName(String formatName, Locale locale);
}
