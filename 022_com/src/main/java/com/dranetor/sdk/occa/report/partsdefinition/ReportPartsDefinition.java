package com.dranetor.sdk.occa.report.partsdefinition;

import com.dranetor.sdk.occa.report.definition.IReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Which parts of a report a parts viewer shows: its title, the data context the parts are taken
 * in, the parts shown first, and the parts shown when the user drills down on an object (by the
 * object's name). The part lists handed out are copies, so a viewer may change them freely.
 */
public class ReportPartsDefinition
{
    private String title;
    private String dataContext;
    private ReportPartIDs reportPartIDs = new ReportPartIDs();
    private final Map<String, ReportPartIDs> drillDownParts = new LinkedHashMap<String, ReportPartIDs>();

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getDataContext()
    {
        return dataContext;
    }

    public void setDataContext(String dataContext)
    {
        this.dataContext = dataContext;
    }

    /**
     * @return a copy of the parts shown first (empty if none are set)
     */
    public ReportPartIDs getReportPartIDs()
    {
        return copy(reportPartIDs);
    }

    public void setReportPartIDs(ReportPartIDs reportPartIDs)
    {
        this.reportPartIDs = (reportPartIDs == null) ? new ReportPartIDs() : reportPartIDs;
    }

    /**
     * Sets the parts shown on a drill down on the named object.
     */
    public void setDrillDownParts(String objectName, ReportPartIDs parts)
    {
        drillDownParts.put(objectName, parts);
    }

    /**
     * @return a copy of the parts shown on a drill down on the named object; empty if none are set
     */
    public ReportPartIDs findDrillDownParts(String objectName)
    {
        ReportPartIDs parts = drillDownParts.get(objectName);
        return (parts == null) ? new ReportPartIDs() : copy(parts);
    }

    /**
     * @return true if every part of the list is one of this definition's parts (shown first or on
     *         a drill down), matched by name
     */
    public boolean containsReportPartIDs(ReportPartIDs parts)
    {
        for (IReportPartID part : parts)
        {
            if (!contains(reportPartIDs, part))
            {
                boolean found = false;
                for (ReportPartIDs drillDown : drillDownParts.values())
                {
                    if (contains(drillDown, part))
                    {
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean contains(ReportPartIDs parts, IReportPartID part)
    {
        for (IReportPartID own : parts)
        {
            if (own.getName() == null ? part.getName() == null : own.getName().equals(part.getName()))
            {
                return true;
            }
        }
        return false;
    }

    private static ReportPartIDs copy(ReportPartIDs parts)
    {
        return (ReportPartIDs) parts.clone(true);
    }
}
