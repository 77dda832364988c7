package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

/**
 * Represents a Destination.
 */
public interface IDestination
{
    /**
     * Gets the type of the destination plug-in.
     * 
     * @return The string that represents the type of the destination plug-in.
     */
    String getName();

    /**
     * 
     * Sets the type of the plug-in.
     * 
     * @param name The string that represents the type of the plug-in.
     */
    void setName(String name);

    /**
     * 
     * Gets the properties that are stored for the destination.
     * <P/>
     * 
     * The properties returned are the instances that are stored in the Central
     * Management System, and do not reflect any changes the calling method has
     * made to the plug-in itself. For that reason this is not the same as the
     * properties that the plug-in contains.
     * 
     * @return The properties that are stored for the destination.
     */
    IProperties properties();

    /**
     * 
     * Copies information about this destination to the specified plug-in.
     * 
     * @param plugin The plug-in to which the information is copied.
     * @throws SDKException
     */
    void copyToPlugin(IDestinationPlugin plugin) throws SDKException;

    /**
     * 
     * Updates the Destination with the information from the specified plug-in.
     * <P/>
     * 
     * If the properties the plug-in contains have been updated, the changes are
     * carried through to the Central Management Server.
     * 
     * @param plugin The plug-in that the Destination queries for information.
     * @throws SDKException
     */
    void setFromPlugin(IDestinationPlugin plugin) throws SDKException;

    /**
     * 
     * Clears the Destination of all stored properties.
     */
    void clear();

    /**
     * Gets the formats in which the documents are delivered to this destination.
     *
     * @return the destination formats
     * @throws SDKException
     */
    IDestinationFormats getDestinationFormats() throws SDKException;

    /**
     * Gets the formats in which the plug-in artifacts are delivered to this destination.
     *
     * @return the plug-in artifact formats
     * @throws SDKException
     */
    IDestinationPluginArtifactFormats getDestinationPluginArtifactFormats() throws SDKException;

    /**
     * Gets the static documents delivered to this destination.
     *
     * @return the static documents
     * @throws SDKException
     */
    IDestinationStaticDocuments getDestinationStaticDocuments() throws SDKException;

}
