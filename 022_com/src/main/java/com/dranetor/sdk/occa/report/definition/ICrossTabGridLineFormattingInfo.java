package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;
import java.util.List;

/**
 * The options of every grid line of a cross-tab, indexed by grid line type.
 */
public interface ICrossTabGridLineFormattingInfo extends IClone
{
    public List<ICrossTabGridLineOptions> getGridLineOptionsList();
}
