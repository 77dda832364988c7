package com.dranetor.sdk.occa.infostore;

import java.util.List;

/**
 * The static documents a destination receives with a publication.
 */
public interface IDestinationStaticDocuments extends List
{
}
