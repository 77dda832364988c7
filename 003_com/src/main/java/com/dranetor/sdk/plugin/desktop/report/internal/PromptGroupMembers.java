package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The report parameters that belong to one prompt group (a dynamic cascading prompt): those of
 * the report's prompts whose SI_GROUP_ID is the group's ID, in the report's order. The list is
 * read-only; the parameters read through to the report's prompt bags.
 */
class PromptGroupMembers extends AbstractList
{
    private final List m_members = new ArrayList();

    /**
     * @param prompts the report's prompts (SI_NUM_PROMPTS, SI_PROMPT0 + n)
     * @param groupID the ID of the prompt group
     * @param pvl the preferred viewing locale, for the prompt texts
     * @param fallbackLocale the report's fallback locale
     */
    PromptGroupMembers(IProperties prompts, String groupID, Locale pvl, Locale fallbackLocale)
    {
        PropertyArrayHelper promptArray = new PropertyArrayHelper((PropertyBag) prompts,
                PropertyIDs.SI_NUM_PROMPTS, PropertyIDs.SI_PROMPT0);
        for (int i = 0; i < promptArray.size(); i++)
        {
            Object prompt = promptArray.get(i);
            if (!(prompt instanceof IProperties))
                continue;
            IProperties promptBag = (IProperties) prompt;
            if (groupID != null && groupID.equals(promptBag.getString(PropertyIDs.SI_GROUP_ID)))
                m_members.add(new ReportParameter(promptBag, null, pvl, fallbackLocale));
        }
    }

    public Object get(int index)
    {
        return (IReportParameter) m_members.get(index);
    }

    public int size()
    {
        return m_members.size();
    }
}
