package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

import java.util.List;

/**
 * The methods of a {@link GroupPath} that callers use through the IGroupPath type.
 */
public interface IGroupPath extends IClone, List<Object>
{
    void fromString(String stringValue);

    Object getValueItem(int index);

    int[] toIntArray();

    void setByValue(boolean byValue);
}
