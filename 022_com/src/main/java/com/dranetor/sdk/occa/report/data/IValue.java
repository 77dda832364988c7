package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;
import java.util.Locale;

/**
 * The methods of a {@link Value} that callers use through the IValue type.
 */
public interface IValue extends IClone
{
    String computeText();

    String displayText(Locale locale);
}
