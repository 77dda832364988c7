package com.dranetor.sdk.occa.report.definition;

import java.util.List;

/**
 * A node of the translation tree that has children of its own.
 */
public interface ITranslatableParent
{
    public List<? extends ITranslatableChild> getTranslatableChildren();
}
