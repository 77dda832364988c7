package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.IFormula;

/**
 * A translatable object whose strings may be given by formulas: the formula behind a string, or
 * null when the string is plain text.
 */
public interface ITranslatableWithFormulas extends ITranslatable
{
    public IFormula getFormula(TranslatableStringId id);
}
