package com.torvevia.sdk.plugin.desktop.publication;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

/**
 * IPublicationEventHandlerInfo - describes a single publication event handler.
 * Event handlers are grouped by event name, like SI_STARTING etc.
 *
 *
 */
public interface IPublicationEventHandlerInfo
{
    /**
     * This property is used to get the class name of the event handler plugin
     *
     *
     * @return the plugin class name.
     */

    public String getPluginClassName();

    /**
     * This property is used to set the class name for event handler plugin
     *
     * @param i name of the event handler plugin's class.
     * @exception SDKException thrown when the property value isn't available.
     */
    public void setPluginClassName(String i) throws SDKException;

    /**
     * This property is used to get the Document Id of the dynamic data source.
     *
     *
     * @return the document id
     */

    public int getDynamicDataDocumentID();

    /**
     * This property is used to set the Document Id of the dynamic data source.
     *
     * @param i the document id
     * @exception SDKException thrown when the property value isn't available.
     */
    public void setDynamicDataDocumentID(int i) throws SDKException;

    /**
     * This property is used to get the Identifier Column of the report
     * containing the dynamic data source.
     *
     *
     * @return the identifier column
     */

    public String getDynamicDataIdentifier();

    /**
     * This property is used to set the Identifier Column of the report
     * containing the dynamic data source.
     *
     * @param i the identifier column
     * @exception SDKException thrown when the property value isn't available.
     */
    public void setDynamicDataIdentifier(String i) throws SDKException;

    /**
     * This property is used to get Plugin Method Name for the Event Handler
     * Plugin.
     *
     *
     * @return the plugin method name
     */

    public String getPluginMethodName();

    /**
     * This property is used to set Plugin Method Name for the Event
     * Handler Plugin.
     *
     * @param i plugin method name
     * @exception SDKException
     */
    public void setPluginMethodName(String i) throws SDKException;

    /**
     * This property is to retrieve specific method parameters values
     *
     */
    public IPublicationEventHandlerParams getMethodParameters() throws SDKException;

    /**
     * This property is to set specific method parameters
     *
     */

    public void setMethodParameters(IPublicationEventHandlerParams params)
        throws SDKException;

    /**
     * Returns the property bag that holds this handler's settings. In the shown implementation,
     * the typed getters and setters read and write this same bag. Unset string settings read as
     * null, and an unset document ID reads as 0. Changes made directly on the returned bag are
     * therefore visible through those accessors.
     */
    public IProperties getProperties() throws SDKException;


    /**
     * This property is used to get the Name of the Event Handler Plugin. If
     * unassigned return null.
     *
     *
     * @return the plugin name.
     */

    public String getName();

    /**
     * This property is used to set the Name of the Event Handler Plugin.
     *
     * @param i the plugin name
     * @exception SDKException thrown when the property value isn't available.
     */
    public void setName(String i) throws SDKException;


    /**
     * This property is used to get the Plugin Connection Source.
     * @return the plugin source.
     */

    public String getSourceName();

    /**
     * This property is used to set the Plugin Connection Source.
     *
     * @param i the plugin source
     * @exception SDKException
     */
    public void setSourceName(String i) throws SDKException;

    /**
     * This property is used to get the generic parameter for the plugin method.
     *
     * @return the generic parameter.
     */

    public String getGenericParamater();

    /**
     * This property is used to set the generic parameter for the plugin method.
     *
     * @param i the generic parameter
     * @exception SDKException
     */
    public void setGenericParamater(String i) throws SDKException;


}
