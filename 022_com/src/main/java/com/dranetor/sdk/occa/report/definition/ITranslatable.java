package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

import java.util.List;

/**
 * An object whose strings can be translated: the ids of its translatable strings, and each string
 * and the resource id of its label by id.
 */
public interface ITranslatable extends IClone
{
    public List<TranslatableStringId> getTranslatableStringIds();

    public String getTranslatableString(TranslatableStringId id);

    public void setTranslatableString(TranslatableStringId id, String newText);

    public String getTranslatableStringLabelResourceID(TranslatableStringId id);

    /**
     * The object that holds the strings; a wrapper hands on the object that it wraps.
     */
    public IClone getTranslatableObject();
}
