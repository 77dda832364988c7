package com.torvevia.sdk.plugin.desktop.webi;

/**
 * <p>
 * A collections of properties that are used when processing a Webi Report.<p>
 */
public interface IWebiProcessingInfo
        extends com.dranetor.sdk.plugin.desktop.common.IViewingServerGroupInfo
{
    /** Returns the value that you set to pre-cache HTML full page viewing format. */
    public boolean isPreCacheHTMLEnabled()
            throws com.dranetor.sdk.exception.SDKException;

    /** Sets the value to instruct the server action to pre cache Webi Reports in HTML full page viewing format. */
    public void setPreCacheHTMLEnabled(boolean value);

    /** Returns the value that you set to pre-cache PDF viewing format. */
    public boolean isPreCachePDFEnabled()
            throws com.dranetor.sdk.exception.SDKException;

    /** Sets the value to instruct the server action to pre cache Webi Reports in PDF format. */
    public void setPreCachePDFEnabled(boolean value);

    /** Returns the value that you set to pre-cache Excel viewing format. */
    public boolean isPreCacheXLSEnabled()
            throws com.dranetor.sdk.exception.SDKException;

    /** Sets the value to instruct the server action to pre cache Webi Reports in Excel formats. */
    public void setPreCacheXLSEnabled(boolean value);

    /** Gets the IWebiFormatOptions object that specifies the format and locale options. */
    public com.torvevia.sdk.plugin.desktop.webi.IWebiFormatOptions getWebiFormatOptions();

    /** Gets the value that tells if Prompt on Demand Viewing is enabled. */
    public boolean isPromptOnDemandViewing()
            throws com.dranetor.sdk.exception.SDKException;

    /** Sets the value to enable or disable Prompt On Demand Viewing. */
    public void setPromptOnDemandViewing(boolean value);

    /** Returns true if the document has prompts. */
    public boolean hasPrompts()
            throws com.dranetor.sdk.exception.SDKException;

    /** Returns the collection of prompts defined on the document. */
    public java.util.List getPrompts()
            throws com.dranetor.sdk.exception.SDKException;
}
