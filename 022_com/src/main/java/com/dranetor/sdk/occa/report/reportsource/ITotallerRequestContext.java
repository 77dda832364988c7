package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.data.IGroupPath;
import java.util.ArrayList;

/**
 * The methods of a {@link TotallerRequestContext} that callers use through the ITotallerRequestContext type.
 */
public interface ITotallerRequestContext extends IRequestContext
{
    ArrayList getMaxNodeCounts();

    int getNumberLevelsPastRoot();

    IGroupPath getRootGroupPath();

    int getStartingChildNumber();

    void setMaxNodeCounts(ArrayList maxNodeCounts);

    void setNumberLevelsPastRoot(int numberLevelsPastRoot);

    void setRootGroupPath(IGroupPath rootGroupPath);

    void setStartingChildNumber(int startingChildNumber);
}
