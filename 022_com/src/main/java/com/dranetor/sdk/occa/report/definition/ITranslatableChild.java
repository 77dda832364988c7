package com.dranetor.sdk.occa.report.definition;

/**
 * A node below another in the translation tree: its parent, its id and how it is shown.
 */
public interface ITranslatableChild
{
    public Object getParent();

    public TranslatableStringId getUid();

    public void setUid(TranslatableStringId uid);

    public String getDisplayName();

    public String getLabelResourceID();
}
