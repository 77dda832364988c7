/*
 * Reads and validates publication processing status values kept in a property bag supplied by the
 * caller. Each int getter returns 0, the UNKNOWN status, when its property is missing, and the
 * string getter returns null. Only the delivery rule and profile resolution setters check their
 * input against cePublicationStatus. The batch ID, identifier, schedule status and security status
 * are stored as given.
 */
package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.torvevia.sdk.plugin.desktop.publication.IPublicationState;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class PublicationState implements IPublicationState
{
    /**
     * The bag belongs to the caller, and every setter writes into it directly.
     */
    private PropertyBag m_propBag;
    public PublicationState(PropertyBag bag)
    {
        m_propBag = bag;
    }

    public int getGlobalDeliveryRuleResult()
    {
        Property prop = m_propBag.getItem(PropertyIDs.SI_DELIVERY_RULE_RESULTS);
        if (prop == null)
        {
            // A missing result reads as UNKNOWN.
            return 0;
        }
        return prop.getInt();
    }

    /**
     * Sets the Global Delivery Rule Status Value (cePublicationStatus)
     * 
     * @param statusValue
     *            global delivery rule status
     * @exception SDKException
     *                thrown if the value is not one of 0, 1, 2, 3.
     */
    public void setGlobalDeliveryRuleResult(int statusValue)
            throws SDKException
    {
        // Accepts the closed range UNKNOWN to SKIPPED. For example, 3 is stored, while 4 or -1
        // throws InvalidArg before the bag is touched.
        if (statusValue > cePublicationStatus.SKIPPED
                || statusValue < cePublicationStatus.UNKNOWN)
        {
            throw new SDKException.InvalidArg(
                    "global delivery rule status must be one of 0, 1, 2, 3");
        }
        m_propBag.setProperty(PropertyIDs.SI_DELIVERY_RULE_RESULTS, statusValue);
    }

    public int getProfileResolutionStatus()
    {
        Property prop = m_propBag.getItem(PropertyIDs.SI_PUBLICATION_LAST_STATE_PROFILERESOLUTION);
        if (prop == null)
        {
            return 0;
        }
        return prop.getInt();
    }

    public void setProfileResolutionStatus(int statusValue)
            throws SDKException
    {
        // Unlike the delivery rule result, SKIPPED is not allowed here. Only 0, 1 and 2 pass, so 3
        // throws InvalidArg with the value in its message.
        if (statusValue != cePublicationStatus.FAILURE
                && statusValue != cePublicationStatus.SUCCESS
                && statusValue != cePublicationStatus.UNKNOWN)
        {
            throw new SDKException.InvalidArg("Profile resolution status value "
                    + statusValue + " is not valid");
        }
        m_propBag.setProperty(PropertyIDs.SI_PUBLICATION_LAST_STATE_PROFILERESOLUTION,
                statusValue);

    }

    public int getBOEPrincipalsScopeBatchID()
    {
        // A missing batch ID reads as 0.
        Property prop = m_propBag.getItem(PropertyIDs.SI_PUBLICATION_PRINCIPALSSCOPEBATCHID);
        if (prop == null)
        {
            return 0;
        }
        return prop.getInt();
    }

    public void setBOEPrincipalsScopeBatchID(int scopebatchId)
            throws SDKException
    {

        m_propBag.setProperty(PropertyIDs.SI_PUBLICATION_PRINCIPALSSCOPEBATCHID,scopebatchId);

    }

    public String getLastDynamicRecipientIdentifier()
    {
        // The identifier is kept under the last-created dynamic-recipients scope batch key.
        Property prop = m_propBag.getItem(PropertyIDs.SI_LASTCREATEDDYNAMICRECIPIENTSSCOPEBATCHID);
        if (prop == null)
        {
            return null;
        }
        return prop.getString();
    }

    public void setLastDynamicRecipientIdentifier(
            String identifierVal) throws SDKException
    {
        m_propBag.setProperty(PropertyIDs.SI_LASTCREATEDDYNAMICRECIPIENTSSCOPEBATCHID,identifierVal);
    }

    public int getScheduleStatus()
    {
        Property prop = m_propBag.getItem(PropertyIDs.SI_SCHEDULE_STATUS);
        if (prop == null)
        {
            return 0;
        }
        return prop.getInt();
    }

    public void setScheduleStatus(int value)
            throws SDKException
    {
        // There is no range check here, so any int is stored, including values outside
        // cePublicationStatus.
        m_propBag.setProperty(PropertyIDs.SI_SCHEDULE_STATUS,value);
    }

    public int getSecuritySettingStatus()
    {
        Property prop = m_propBag.getItem(PropertyIDs.SI_PUBLICATION_LAST_STATE_SECURITY);
        if (prop == null)
        {
            return 0;
        }
        return prop.getInt();
    }

    public void setSecuritySettingStatus(int value)
            throws SDKException
    {
        // Stored without validation, in contrast to setProfileResolutionStatus.
        m_propBag.setProperty(PropertyIDs.SI_PUBLICATION_LAST_STATE_SECURITY,value);
    }

}
