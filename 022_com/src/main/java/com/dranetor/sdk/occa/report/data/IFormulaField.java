/*
 * Joins the field contract of IField with the formula contract of IFormula, so one object is both
 * a field and a formula. It redeclares the kind, syntax, text and null-treatment accessors of
 * those parents and adds an int options value, translatable strings keyed by TranslatableStringId,
 * and an image key.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.definition.TranslatableStringId;
import com.dranetor.sdk.occa.report.lib.IClone;
import java.util.List;

/**
 * The methods of a {@link FormulaField} that callers use through the IFormulaField type.
 */
public interface IFormulaField extends IField, IFormula
{
    FieldKind getKind();

    int getOptions();

    FormulaSyntax getSyntax();

    String getText();

    FormulaNullTreatment getFormulaNullTreatment();

    void setOptions(int options);

    void setSyntax(FormulaSyntax syntax);

    void setText(String text);

    void setFormulaNullTreatment(FormulaNullTreatment treatment);

    /**
     * These ids are the keys taken by the three id-based translatable-string methods below.
     */
    List<TranslatableStringId> getTranslatableStringIds();

    String getTranslatableString(TranslatableStringId id);

    void setTranslatableString(TranslatableStringId id, String newText);

    String getTranslatableStringLabelResourceID(TranslatableStringId id);

    IClone getTranslatableObject();

    String getImageKey();
}
