package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link Formula} that callers use through the IFormula type.
 */
public interface IFormula extends IClone
{
    FormulaNullTreatment getFormulaNullTreatment();

    FormulaSyntax getSyntax();

    String getText();

    void setSyntax(FormulaSyntax syntax);

    void setText(String text);

    void setFormulaNullTreatment(FormulaNullTreatment treatment);
}
