package com.dranetor.sdk.plugin.destination.smtp.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.destination.common.IDestinationOutputByDocs;
import com.dranetor.sdk.plugin.destination.smtp.IAttachment;

import java.util.Collection;

/**
 * The attachments of an SMTP destination per document: the view over the options'
 * SI_OUTPUT_FILES_PER_DOC array, held by reference so that changes reach the options bag.
 */
class AttachmentsByDocs implements IDestinationOutputByDocs<IAttachment, Collection<IAttachment>>
{
    private final PropertyBag m_filesByDocs;

    AttachmentsByDocs(PropertyBag filesBag)
    {
        m_filesByDocs = filesBag;
    }
}
