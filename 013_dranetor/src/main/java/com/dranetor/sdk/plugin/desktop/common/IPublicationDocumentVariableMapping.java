package com.dranetor.sdk.plugin.desktop.common;

/**
 * One variable mapping of a document of a publication: the profile whose value fills the
 * document variable.
 */
public interface IPublicationDocumentVariableMapping
{
    /**
     * @return the ID of the mapped profile, 0 if none is mapped.
     */
    public int getProfileID();
}
