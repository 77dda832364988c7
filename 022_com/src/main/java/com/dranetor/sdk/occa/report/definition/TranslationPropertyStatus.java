package com.dranetor.sdk.occa.report.definition;

/**
 * Translation state of a translated value. Saved and read back by constant name
 * (writeEnumElement, then valueOf).
 */
public enum TranslationPropertyStatus
{
    NEEDS_TRANSLATION,
    TRANSLATED
}
