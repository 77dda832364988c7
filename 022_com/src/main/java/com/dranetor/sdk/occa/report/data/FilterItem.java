/*
 * Abstract base for a single filter condition, which subclasses must be able to clone, copy, and
 * render as formula text or localized display text.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

import java.util.Locale;

public abstract class FilterItem implements IFilterItem, IClone {

    public abstract Object clone(boolean deepClone);

    public abstract String computeText();

    public abstract void copyTo(Object destObject, boolean deepCopy);

    public abstract String displayText(FieldDisplayNameType type, Locale locale);
}
