package com.dranetor.sdk.occa.report.lib;

import java.util.List;

/**
 * An ordered list of strings of the report model.
 */
public interface IStrings extends List<String>, IClone
{
    /**
     * @return the string at index i
     */
    String getString(int i);

    /**
     * @return true if strings has the same size and, at every position, a string equal to this
     *         list's one without regard to case
     */
    boolean equalsIgnoreCase(IStrings strings);
}
