/*
 * Reads and writes one publication event handler's settings as entries in a property container,
 * one property ID per setting. Each getter returns null, or 0 for the document ID, when its entry
 * is absent. Each setter writes straight into the container, so the object keeps no state beyond
 * the container reference. The method parameters live as a nested container under their own key
 * and are exposed through PublicationEventHandlerParams.
 */
package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.torvevia.sdk.plugin.desktop.publication.IPublicationEventHandlerInfo;
import com.torvevia.sdk.plugin.desktop.publication.IPublicationEventHandlerParams;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

public class PublicationEventHandlerInfo implements
    IPublicationEventHandlerInfo
{

    /**
     * Backing container for every setting; it is the caller's container, so edits are visible to
     * anyone else holding it.
     */
    private IProperties m_props;

    /**
     * Starts with a fresh empty SDKPropertyBag through initialize.
     */
    public PublicationEventHandlerInfo() throws SDKException
    {

        initialize();
    }

    /**
     * Keeps the given container as is; with a null container every accessor throws until
     * initialize is called.
     */
    public PublicationEventHandlerInfo(IProperties props)
    {
        m_props = props;
    }

    public String getPluginClassName()

    {
        IProperty prop = m_props.getProperty(PropertyIDs.SI_PUBLICATION_EVENT_PLUGINCLASS);
        if (prop == null)
        {
            return null;
        }
        return (String) prop.getValue();
    }

    public void setPluginClassName(String value) throws SDKException

    {
        m_props.setProperty(PropertyIDs.SI_PUBLICATION_EVENT_PLUGINCLASS, value);
    }

    public int getDynamicDataDocumentID()

    {
        // The dynamic data document ID is stored under the generic object-ID key, and a missing
        // entry reads as 0.
        IProperty prop = m_props.getProperty(PropertyIDs.SI_OBJID);
        if (prop == null)
        {
            return 0;
        }
        return ((Integer) prop.getValue()).intValue();
    }

    public void setDynamicDataDocumentID(int documentID) throws SDKException

    {
        m_props.setProperty(PropertyIDs.SI_OBJID, new Integer(documentID));
    }

    public String getDynamicDataIdentifier()

    {
        // The identifier column is kept under the variable key.
        IProperty prop = m_props.getProperty(PropertyIDs.SI_VARIABLE);
        if (prop == null)
        {
            return null;
        }
        return ((String) prop.getValue());
    }

    public void setDynamicDataIdentifier(
                                  String identifierColumn)
        throws SDKException

    {
        m_props.setProperty(PropertyIDs.SI_VARIABLE, identifierColumn);
    }

    public String getPluginMethodName()

    {
        IProperty prop = m_props.getProperty(PropertyIDs.SI_PUBLICATION_EVENT_METHODNAME);
        if (prop == null)
        {
            return null;
        }
        return (String) prop.getValue();
    }

    public void setPluginMethodName(String value) throws SDKException

    {
        m_props
            .setProperty(PropertyIDs.SI_PUBLICATION_EVENT_METHODNAME, value);
    }

    public IPublicationEventHandlerParams getMethodParameters()

    {
        // Creates the nested parameter container on first use. The first call builds a new
        // PublicationEventHandlerParams and stores its properties under the method-parameters key,
        // so later calls wrap that stored entry instead of making another.
        IProperties props = m_props.getProperties(PropertyIDs.SI_PUBLICATION_EVENT_METHODPARAMS);
        if (props == null)
        {
            IPublicationEventHandlerParams params = new PublicationEventHandlerParams();
            m_props.setProperty(PropertyIDs.SI_PUBLICATION_EVENT_METHODPARAMS, params.getProperties());
            return params;
        }

        return new PublicationEventHandlerParams(props);

    }

    public void setMethodParameters(IPublicationEventHandlerParams params)
        throws SDKException

    {
        // Replaces the stored parameter container with the properties of the given object, whether
        // or not one was present; a null params fails on getProperties.
        IProperties props = m_props.getProperties(PropertyIDs.SI_PUBLICATION_EVENT_METHODPARAMS);
        if (props == null)
        {
            m_props.setProperty(PropertyIDs.SI_PUBLICATION_EVENT_METHODPARAMS, params.getProperties());
            return;
        }

        m_props.setProperty(PropertyIDs.SI_PUBLICATION_EVENT_METHODPARAMS, params.getProperties());
    }

    public void initialize() {

        // Only fills an empty reference, so a container passed to the constructor is kept.
        if (m_props == null)
        {
            m_props = new SDKPropertyBag();
        }

    }

    public IProperties getProperties()
    {
        return m_props;
    }

    public String getName()

    {
        IProperty prop = m_props.getProperty(PropertyIDs.SI_NAME);
        if (prop == null)
        {
            return null;
        }
        return (String) prop.getValue();
    }

    public void setName(String nameValue)
        throws SDKException

    {
        m_props.setProperty(PropertyIDs.SI_NAME, nameValue);
    }



    public String getSourceName()

    {
        // The plugin connection source is stored under the data-connection key.
        IProperty prop = m_props.getProperty(PropertyIDs.SI_DATACONNECTION);
        if (prop == null)
        {
            return null;
        }
        return (String) prop.getValue();
    }

    public void setSourceName(String sourceValue)
        throws SDKException

    {
        m_props.setProperty(PropertyIDs.SI_DATACONNECTION, sourceValue);
    }


    public String getGenericParamater()

    {
        // The generic parameter is stored under the value key and read back as a String.
        IProperty prop = m_props.getProperty(PropertyIDs.SI_VALUE);
        if (prop == null)
        {
            return null;
        }
        return (String) prop.getValue();
    }

    public void setGenericParamater(String parameterValue)
        throws SDKException

    {
        m_props.setProperty(PropertyIDs.SI_VALUE, parameterValue);
    }
}
