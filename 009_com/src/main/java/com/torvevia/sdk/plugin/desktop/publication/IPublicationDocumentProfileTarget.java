package com.torvevia.sdk.plugin.desktop.publication;

import com.dranetor.sdk.plugin.desktop.common.IPublicationDocumentVariableMappings;

/**
 * The profile targets of one document of a publication: which profile gives its value to which
 * variable of the document.
 */
public interface IPublicationDocumentProfileTarget
{
    /**
     * @return the variable mappings of the document, each an IPublicationDocumentVariableMapping
     */
    public IPublicationDocumentVariableMappings getVariableMappings();
}
