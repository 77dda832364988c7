package com.dranetor.sdk.occa.infostore;

import java.util.List;

/**
 * The artifact formats of the destination plug-ins of a publication.
 */
public interface IDestinationPluginArtifactFormats extends List
{
}
