/*
 * Gives callers the alert contract: a name, an enable flag, a message and a triggered message, and
 * condition and message formulas. The condition can also be set as a filter and the message as a
 * formula field. Its text is also reachable as translatable strings keyed by TranslatableStringId.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.definition.TranslatableStringId;
import com.dranetor.sdk.occa.report.lib.IClone;
import java.util.List;

/**
 * The methods of a {@link Alert} that callers use through the IAlert type.
 */
public interface IAlert extends IClone
{
    IFilter getConditionFilter();

    void setConditionFilter(IFilter conditionFilter);

    IDataConditionFormula getAlertConditionFormula();

    String getMessage();

    IFormulaField getMessageFormula();

    void setMessageFormula(IFormulaField messageFormula);

    IDataConditionFormula getAlertMessageFormula();

    String getName();

    boolean isEnable();

    String getTriggeredMessage();

    void setAlertConditionFormula(IDataConditionFormula newConditionFormula);

    void setEnable(boolean newEnable);

    void setMessage(String newMessage);

    void setAlertMessageFormula(IDataConditionFormula newMessageFormula);

    void setName(String newName);

    void setTriggeredMessage(String message);

    int getNumInstances();

    /**
     * Lists the ids that the translatable string getter, setter, label lookup and getFormula take.
     */
    List<TranslatableStringId> getTranslatableStringIds();

    String getTranslatableString(TranslatableStringId id);

    void setTranslatableString(TranslatableStringId id, String newText);

    String getTranslatableStringLabelResourceID(TranslatableStringId id);

    IFormula getFormula(TranslatableStringId id);

    IClone getTranslatableObject();

    String getImageKey();
}
