package com.dranetor.sdk.plugin.authentication.sap.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the SAP roles the plug-in maps to desktop groups.
 */
public class SAPR3Desktop
{
    /**
     * Splits the mapped groups setting, a ';'-separated list of SID~client@role ids, into its ids.
     * A role name that itself contains ';' stays whole (see SAPR3Helpers.SecSAPR3ObjectIdSeq).
     *
     * @return the ids, in no particular order; an empty array for a null or empty setting.
     */
    public static String[] generateMappedGroupsArray(String memberGroups)
    {
        List<String> groups = new ArrayList<String>();
        for (SAPR3Helpers.SecSAPR3Object group : new SAPR3Helpers.SecSAPR3ObjectIdSeq(memberGroups))
        {
            String id = group.toString();
            if (id.length() > 0)
                groups.add(id);
        }
        return groups.toArray(new String[groups.size()]);
    }
}
