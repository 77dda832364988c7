package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;
import java.util.Locale;

/**
 * The methods of a {@link FilterItem} that callers use through the IFilterItem type.
 */
public interface IFilterItem extends IClone
{
    String computeText();

    String displayText(FieldDisplayNameType type, Locale locale);
}
