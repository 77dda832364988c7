package com.dranetor.sdk.occa.report.definition;

/**
 * An object of the translation tree that shows an image of its own: the key of that image.
 */
public interface ITranslatableResource
{
    public String getImageKey();
}
