package com.dranetor.sdk.occa.report.definition;

/**
 * An object that may embed content of another kind (for example flash) in its text.
 */
public interface IHasEmbeddedContentType
{
    public EmbeddedContentType getEmbeddedContentType();

    public void setEmbeddedContentType(EmbeddedContentType embeddedContentType);
}
