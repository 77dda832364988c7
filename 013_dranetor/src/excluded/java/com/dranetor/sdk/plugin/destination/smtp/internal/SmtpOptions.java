/*
 * Gives typed access to the SMTP schedule-options property bag. Scalar getters go through
 * getPropertyValue, which throws PropertyNotFound for an absent key instead of returning null,
 * while setters write straight into the bag. List getters create their nested bag when missing and
 * return views backed by it, so items added through them are stored in the options. The
 * authentication type is stored as a name string and mapped to and from the CeSMTPAuthentication
 * integers.
 */
package com.dranetor.sdk.plugin.destination.smtp.internal;

import com.dranetor.celib.encryption.Encrypter;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.smtp.IAttachments;
import com.dranetor.sdk.plugin.destination.smtp.ISMTPOptions;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

class SmtpOptions implements ISMTPOptions
{
    private PropertyBag propertyBag;

    SmtpOptions()
    {
    }

    void setPropertyBag(PropertyBag bag)
    {
        this.propertyBag = bag;
    }

    /**
     * Looks the key up and throws PropertyNotFound, named with PropertyIDs.idToName, when the bag
     * has no entry; a present entry whose value is null is returned as null.
     */
    private Object getPropertyValue(Integer key) throws SDKException
    {
        Property property = propertyBag.getItem(key);
        if (property == null)
        {
            throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(key)));
        }
        return property.getValue();
    }  

    public String getDomainName() throws SDKException
    {
        return (String)getPropertyValue(PropertyIDs.SI_DOMAIN_NAME);
    }

    public void setDomainName(String domainName)
    {
        propertyBag.setProperty(PropertyIDs.SI_DOMAIN_NAME, domainName);
    }

    public String getServerName() throws SDKException
    {
        return (String)getPropertyValue(PropertyIDs.SI_SERVER);
    }

    public void setServerName(String serverName)
    {
        propertyBag.setProperty(PropertyIDs.SI_SERVER, serverName);
    }

    /**
     * The stored value must be an Integer for this cast, as setPort and the seeded default both
     * store.
     */
    public int getPort() throws SDKException
    {
        Object o = getPropertyValue(PropertyIDs.SI_PORT);
        return ((Integer)o).intValue();
    }

    public void setPort(int port)
    {
        propertyBag.setProperty(PropertyIDs.SI_PORT, new Integer(port));
    }    

    /**
     * Matching ignores case and the later check wins; for example "login" gives LOGIN (2), while
     * "", "NONE" or any other text gives NONE (0).
     */
    public int getSMTPAuthenticationType() throws SDKException
    {
        String str = (String)getPropertyValue(PropertyIDs.SI_AUTH_TYPE);
        int n = CeSMTPAuthentication.NONE;

        if (str.equalsIgnoreCase("PLAIN"))
            n = CeSMTPAuthentication.PLAIN;

        if (str.equalsIgnoreCase("LOGIN"))
            n = CeSMTPAuthentication.LOGIN;

        return n;
    }

    /**
     * Stores a name for the integer; any value other than PLAIN or LOGIN, such as 7, is stored as
     * "NONE".
     */
    public void setSMTPAuthenticationType(int n)
    {
        String str = null;
        switch (n)
        {
            default:
                str = "NONE";
                break;
            case CeSMTPAuthentication.PLAIN:
                str = "PLAIN";
                break;
            case CeSMTPAuthentication.LOGIN:
                str = "LOGIN";
                break;

        }
        propertyBag.setProperty(PropertyIDs.SI_AUTH_TYPE, str);
    }    

    public String getSMTPUserName() throws SDKException
    {
        return (String)getPropertyValue(PropertyIDs.SI_USERNAME);
    }

    public void setSMTPUserName(String userName)
    {
        propertyBag.setProperty(PropertyIDs.SI_USERNAME, userName);
    } 

    /**
     * The secret goes under SI_CRED_KEY with the credential flag; SI_PASSWORD gets "" for an empty
     * password and the mask for anything else, including null.
     */
    public void setSMTPPassword(String password)
    {
        propertyBag.addItem(PropertyIDs.SI_CRED_KEY, password, 25165824);
        propertyBag.addItem(PropertyIDs.SI_PASSWORD, "".equals(password) ? "" : "********", 0);
    }

    /**
     * Decrypts the stored credential with the encrypter attached to the bag; it returns false when
     * the entry is absent or decrypts to "".
     */
    public boolean isSMTPPasswordNotEmpty() throws SDKException
    {
        Property property = propertyBag.getItem(PropertyIDs.SI_CRED_KEY);
        Encrypter encrypter = propertyBag.getEncrypter();
        return property != null && !"".equals(encrypter.decrypt((String) property.getValue()));
    }

    /**
     * Only checks presence, so an empty password or the seeded empty credential still counts as
     * set.
     */
    public boolean isSMTPPasswordSet() throws SDKException
    {
        return propertyBag.getItem(PropertyIDs.SI_CRED_KEY) != null;
    }

    public String getSenderAddress() throws SDKException
    {
        return (String)getPropertyValue(PropertyIDs.SI_SENDER_NAME);
    }

    public void setSenderAddress(String senderAddress)
    {
        propertyBag.setProperty(PropertyIDs.SI_SENDER_NAME, senderAddress);
    }

    /**
     * Creates the To bag on first use so the returned list always has storage behind it.
     */
    public List getToAddresses() throws SDKException
    {
        PropertyBag propertyBag2 = propertyBag.getPropertyBag(PropertyIDs.SI_MAIL_ADDRESSES);
        if (propertyBag2 == null)
        {
            propertyBag2 = propertyBag.addItem(
                PropertyIDs.SI_MAIL_ADDRESSES, 
                null,
                134217728).
                getPropertyBag();
        }
        return new SmtpAddressList(propertyBag2);
    }

    /**
     * Same lazy creation as getToAddresses, for the Cc bag.
     */
    public List getCCAddresses() throws SDKException
    {
        PropertyBag propertyBag2 = propertyBag.getPropertyBag(PropertyIDs.SI_MAIL_CC);
        if (propertyBag2 == null)
        {
            propertyBag2 = propertyBag.addItem(
                PropertyIDs.SI_MAIL_CC,
                null,
                134217728).
                getPropertyBag();
        }
        return new SmtpAddressList(propertyBag2);
    }

    public String getSubject() throws SDKException
    {
        return (String)getPropertyValue(PropertyIDs.SI_MAIL_SUBJECT);
    }

    public void setSubject(String subject)
    {
        propertyBag.setProperty(PropertyIDs.SI_MAIL_SUBJECT, subject);
    }

    public String getMessage() throws SDKException
    {
        return (String)getPropertyValue(PropertyIDs.SI_MAIL_MESSAGE);
    }

    public void setMessage(String message)
    {
        propertyBag.setProperty(PropertyIDs.SI_MAIL_MESSAGE, message);
    }

    /**
     * Attachments share the SI_OUTPUT_FILES bag, created here when absent.
     */
    public IAttachments getAttachments() throws SDKException
    {
        PropertyBag propertyBag2 = propertyBag.getPropertyBag(PropertyIDs.SI_OUTPUT_FILES);
        if (propertyBag2 == null)
        {
            propertyBag2 = propertyBag.addItem(
                PropertyIDs.SI_OUTPUT_FILES,
                null,
                134217728
            ).
                getPropertyBag();
        }
        return new SmtpAttachments(propertyBag2);
    }

    /**
     * Throws PropertyNotFound if the flag was never seeded or set.
     */
    public boolean isAttachmentsEnabled() throws SDKException
    {
        Object o = getPropertyValue(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS);
        return ((Boolean)o).booleanValue();
    }

    public void setAttachmentsEnabled(boolean enableAttachments)
    {
        propertyBag.setProperty(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS, enableAttachments);
    }
}
