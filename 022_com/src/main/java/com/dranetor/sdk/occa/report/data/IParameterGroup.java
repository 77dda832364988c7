/*
 * Groups parameter fields under a title and prompt text, with an id, a UUID, a group type from
 * IParameterGroupBase and a mutual-exclusion flag. The parameter list can be replaced as a whole
 * or changed one field at a time. Translatable strings are exposed by TranslatableStringId, along
 * with an image key.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.definition.TranslatableStringId;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.torvevia.prompting.objectmodel.common.IParameterGroupBase;
import java.util.List;
import java.util.UUID;

/**
 * The methods of a {@link ParameterGroup} that callers use through the IParameterGroup type.
 */
public interface IParameterGroup extends IClone
{
    IParameterGroupBase.GroupType getGroupType();

    UUID getUUID();

    String getId();

    String getTitle();

    void setTitle(String title);

    String getPromptText();

    void setPromptText(String promptText);

    boolean isMutuallyExclusive();

    List<IParameterField> getParameters();

    void setParameters(List<IParameterField> parameters);

    /**
     * Reports its outcome as a boolean, while addParameterField takes the position to insert at as
     * its first argument.
     */
    boolean removeParameterField(IParameterField paramField);

    void addParameterField(int addIndex, IParameterField paramField);

    List<TranslatableStringId> getTranslatableStringIds();

    String getTranslatableString(TranslatableStringId id);

    void setTranslatableString(TranslatableStringId id, String newText);

    String getTranslatableStringLabelResourceID(TranslatableStringId id);

    IClone getTranslatableObject();

    String getImageKey();
}
