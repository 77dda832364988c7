package com.torvevia.sdk.plugin.desktop.publication;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ISchedulable;

/**
 * A publication: documents delivered, personalized, to many recipients.
 */
public interface IPublication extends IInfoObject, IPublicationBase, ISchedulable
{
}
