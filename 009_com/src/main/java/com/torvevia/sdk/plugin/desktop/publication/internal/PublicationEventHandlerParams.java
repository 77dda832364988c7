package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.torvevia.sdk.plugin.desktop.publication.IPublicationEventHandlerParams;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * The method parameters of a publication event handler, kept in one property bag.
 */
public class PublicationEventHandlerParams implements IPublicationEventHandlerParams
{
    private IProperties m_props;

    /**
     * Starts with a fresh, empty bag, which the handler then stores under
     * SI_PUBLICATION_EVENT_METHODPARAMS.
     */
    public PublicationEventHandlerParams()
    {
        m_props = new SDKPropertyBag();
    }

    /**
     * Keeps the given bag as is, without copying.
     */
    public PublicationEventHandlerParams(IProperties props)
    {
        m_props = props;
    }

    public IProperties getProperties()
    {
        return m_props;
    }
}
