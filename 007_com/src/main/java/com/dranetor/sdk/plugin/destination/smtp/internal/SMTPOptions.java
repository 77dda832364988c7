/*
 * Holds the settings of an SMTP destination schedule in the inherited property bag m_props:
 * server, port, authentication, sender, recipients, subject, message, attachments, TLS and custom
 * headers. Most members read or write one keyed property directly. The recipient, input-file and
 * custom-header members work on nested array bags, and the recipient and input-file getters create
 * their bag when it is missing, so reading them can change m_props. Attachment views are built by
 * the base class through the two factory hooks. The StartTLS and SSL-protocol getters also write
 * their default into the bag the first time they find it absent.
 */
package com.dranetor.sdk.plugin.destination.smtp.internal;

import com.torvevia.sdk.plugin.desktop.common.internal.IntegerProps;
import com.dranetor.celib.misc.StringUtil;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.common.IDestinationOutputByDocs;
import com.dranetor.sdk.plugin.destination.common.internal.FRSFileList;
import com.dranetor.sdk.plugin.destination.common.internal.InternalDestinationScheduleOptions;
import com.dranetor.sdk.plugin.destination.smtp.IAttachment;
import com.dranetor.sdk.plugin.destination.smtp.IAttachments;
import com.dranetor.sdk.plugin.destination.smtp.ISMTPOptions;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Internal implementation for SMTP schedule options.
 */
public class SMTPOptions
        extends InternalDestinationScheduleOptions<IAttachment, Collection<IAttachment>>
        implements ISMTPOptions
{

    @Override
    public String getDomainName() throws SDKException
    {
        return m_props.getString(PropertyIDs.SI_DOMAIN_NAME);
    }

    @Override
    public void setDomainName(String sVal)
    {
        m_props.setProperty(PropertyIDs.SI_DOMAIN_NAME, sVal);
    }

    @Override
    public String getServerName() throws SDKException
    {
        return m_props.getString(PropertyIDs.SI_SERVER);
    }

    @Override
    public void setServerName(String sVal)
    {
        m_props.setProperty(PropertyIDs.SI_SERVER, sVal);
    }

    @Override
    public int getPort() throws SDKException
    {
        return m_props.getInt(PropertyIDs.SI_PORT);
    }

    @Override
    public void setPort(int iVal)
    {
        m_props.setProperty(PropertyIDs.SI_PORT, new Integer(iVal));
    }

    @Override
    public int getSMTPAuthenticationType() throws SDKException
    {
        // Maps the stored string to a number without regard to case: "PLAIN" gives 1 and "LOGIN"
        // gives 2. A missing value, "NONE" or any other text gives 0, so a stored "login" reads
        // back as 2.
        String authStr = m_props.getString(PropertyIDs.SI_AUTH_TYPE);
        int authType = 0;
        if (authStr != null) {
            if (authStr.equalsIgnoreCase("PLAIN")) //$NON-NLS-1$
            {
                authType = 1;
            }
            if (authStr.equalsIgnoreCase("LOGIN")) //$NON-NLS-1$
            {
                authType = 2;
            }
        }
        return authType;
    }

    @Override
    public void setSMTPAuthenticationType(int iVal)
    {
        String auth;
        // This is the inverse of the getter's mapping, but any value other than 1 or 2 is stored
        // as "NONE". For example, setSMTPAuthenticationType(7) followed by the getter returns 0.
        switch (iVal) {
        case 2:
            auth = "LOGIN"; //$NON-NLS-1$
            break;
        case 1:
            auth = "PLAIN"; //$NON-NLS-1$
            break;
        default:
            auth = "NONE"; //$NON-NLS-1$
            break;
        }
        m_props.setProperty(PropertyIDs.SI_AUTH_TYPE, auth);
    }

    @Override
    public String getSMTPUserName() throws SDKException
    {
        return m_props.getString(PropertyIDs.SI_USERNAME);
    }

    @Override
    public void setSMTPUserName(String sVal)
    {
        m_props.setProperty(PropertyIDs.SI_USERNAME, sVal);
    }

    @Override
    public void setSMTPPassword(String sVal)
    {
        // The password is kept in two entries. SI_CRED_KEY holds the given value under the flag
        // value shown, and SI_PASSWORD holds only a mask: empty for an empty password, "********"
        // otherwise, including for null, since "".equals(null) is false.
        m_props.addItem(PropertyIDs.SI_CRED_KEY, sVal, 25165824);
        m_props.addItem(PropertyIDs.SI_PASSWORD, ("".equals(sVal)) ? "" : "********", 0); //$NON-NLS-1$
    }

    @Override
    public boolean isSMTPPasswordNotEmpty() throws SDKException
    {
        // Unpacks the credential through the bag's StringHandler before comparing it with the
        // empty string. A password set to "" therefore counts as set in isSMTPPasswordSet but not
        // as non-empty here.
        Property prop = m_props.getItem(PropertyIDs.SI_CRED_KEY);
        StringHandler encryption = m_props.getStringHandler();
        return prop != null && !"".equals(encryption.unpack((String) prop.getValue())); //$NON-NLS-1$
    }

    @Override
    public boolean isSMTPPasswordSet() throws SDKException
    {
        // Tests only whether the credential entry exists, not its content.
        return m_props.getItem(PropertyIDs.SI_CRED_KEY) != null;
    }

    @Override
    public String getSenderAddress() throws SDKException
    {
        return m_props.getString(PropertyIDs.SI_SENDER_NAME);
    }

    @Override
    public void setSenderAddress(String sVal)
    {
        m_props.setProperty(PropertyIDs.SI_SENDER_NAME, sVal);
    }

    @Override
    public List getToAddresses() throws SDKException
    {
        // Returns an SmtpAddressList over the SI_MAIL_ADDRESSES array, creating that array first
        // if it is absent. The CC and BCC getters work the same way on their own keys.
        return (List) getMailRecipients(m_props, PropertyIDs.SI_MAIL_ADDRESSES, false);
    }

    @Override
    public boolean isToAddressesSet()
    {
        // Unlike the getter, this never creates the array. It answers false when the array is
        // missing or holds no entries.
        return isRecipientSet(m_props, PropertyIDs.SI_MAIL_ADDRESSES, false);
    }

    @Override
    public List getCCAddresses() throws SDKException
    {
        return (List) getMailRecipients(m_props, PropertyIDs.SI_MAIL_CC, false);
    }

    @Override
    public boolean isCCAddressesSet()
    {
        return isRecipientSet(m_props, PropertyIDs.SI_MAIL_CC, false);
    }

    @Override
    public List getBCCAddresses() throws SDKException
    {
        return (List) getMailRecipients(m_props, PropertyIDs.SI_MAIL_BCC, false);
    }

    @Override
    public boolean isBCCAddressesSet()
    {
        return isRecipientSet(m_props, PropertyIDs.SI_MAIL_BCC, false);
    }

    @Override
    public String getSubject() throws SDKException
    {
        return m_props.getString(PropertyIDs.SI_MAIL_SUBJECT);
    }

    @Override
    public void setSubject(String sVal)
    {
        m_props.setProperty(PropertyIDs.SI_MAIL_SUBJECT, sVal);
    }

    @Override
    public String getMessage() throws SDKException
    {
        return m_props.getString(PropertyIDs.SI_MAIL_MESSAGE);
    }

    @Override
    public void setMessage(String sVal)
    {
        m_props.setProperty(PropertyIDs.SI_MAIL_MESSAGE, sVal);
    }

    @Override
    public IAttachments getAttachments() throws SDKException
    {
        // The cast assumes the base class's output collection is an IAttachments, such as the
        // SmtpAttachments that makeOutputFiles returns.
        return (IAttachments) getDestinationOutput();
    }

    @Override
    public IDestinationOutputByDocs<IAttachment, Collection<IAttachment>> getAttachmentsByDocs() throws SDKException
    {
        return getDestinationOutputByDocs();
    }

    /**
     * Factory hook that gives the base class an SmtpAttachments view over its files bag.
     * makeOutputFilesByDocs below does the same with an AttachmentsByDocs view.
     */
    @Override
    protected Collection<IAttachment> makeOutputFiles(PropertyBag filesBag)
    {
        return new SmtpAttachments(filesBag);
    }

    @Override
    protected IDestinationOutputByDocs<IAttachment, Collection<IAttachment>> makeOutputFilesByDocs(PropertyBag filesBag)
    {
        return new AttachmentsByDocs(filesBag);
    }

    @Override
    public boolean isAttachmentsEnabled() throws SDKException
    {
        return m_props.getBoolean(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS);
    }

    @Override
    public void setAttachmentsEnabled(boolean bEnabled)
    {
        m_props.setProperty(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS, bEnabled);
    }

    @Override
    public boolean isSslEnabled() throws SDKException
    {
        return m_props.getBoolean(PropertyIDs.SI_ENABLE_SSL);
    }

    @Override
    public void setEnableSsl(boolean bEnabled)
    {
        m_props.setProperty(PropertyIDs.SI_ENABLE_SSL, bEnabled);
    }

    @Override
    public String getDelimiter() throws SDKException
    {
        return m_props.getString(PropertyIDs.SI_SEPARATOR);
    }

    @Override
    public void setDelimiter(String sVal)
    {
        m_props.setProperty(PropertyIDs.SI_SEPARATOR, sVal);
    }

    @Override
    public List getInputFiles()
    {
        // Creates the SI_INPUT_FILES array on first use, so the returned FRSFileList always has a
        // bag to work on.
        PropertyBag frsPaths = m_props.getPropertyBag(PropertyIDs.SI_INPUT_FILES);
        if (frsPaths == null) {
            Property prop = m_props.addArray(PropertyIDs.SI_INPUT_FILES);
            frsPaths = prop.getPropertyBag();
        }
        return new FRSFileList(frsPaths);
    }

    @Override
    public boolean getSkipMimeHeaders()
    {
        return m_props.getBoolean(PropertyIDs.SI_SMTP_SKIP_MIME_HEADER);
    }

    @Override
    public void setSkipMimeHeaders(boolean skip)
    {
        m_props.setProperty(PropertyIDs.SI_SMTP_SKIP_MIME_HEADER, skip);
    }

    @Override
    public Set<Integer> getToRecipients() throws SDKException
    {
        // Uses the same top-level key as getToAddresses, but with bRecipientIDs set the IDs live
        // in a SI_RECIPIENTS array nested inside that bag, so addresses and IDs do not share
        // entries.
        return (Set<Integer>) getMailRecipients(m_props, PropertyIDs.SI_MAIL_ADDRESSES, true);
    }

    @Override
    public boolean isToRecipientsSet()
    {
        return isRecipientSet(m_props, PropertyIDs.SI_MAIL_ADDRESSES, true);
    }

    @Override
    public Set<Integer> getCCRecipients() throws SDKException
    {
        return (Set<Integer>) getMailRecipients(m_props, PropertyIDs.SI_MAIL_CC, true);
    }

    @Override
    public boolean isCCRecipientsSet()
    {
        return isRecipientSet(m_props, PropertyIDs.SI_MAIL_CC, true);
    }

    @Override
    public Set<Integer> getBCCRecipients() throws SDKException
    {
        return (Set<Integer>) getMailRecipients(m_props, PropertyIDs.SI_MAIL_BCC, true);
    }

    @Override
    public boolean isBCCRecipientsSet()
    {
        return isRecipientSet(m_props, PropertyIDs.SI_MAIL_BCC, true);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private Collection getMailRecipients(PropertyBag parentBag, Integer propId, boolean bRecipientIDs)
    {
        PropertyBag bag = parentBag.getPropertyBag(propId);
        if (bag == null) {
            Property prop = parentBag.addArray(propId);
            bag = prop.getPropertyBag();
        }
        if (bRecipientIDs) {
            if (propId == PropertyIDs.SI_RECIPIENTS) {
                return new IntegerProps(bag, false);
            }
            return getMailRecipients(bag, PropertyIDs.SI_RECIPIENTS, bRecipientIDs);
        } else {
            return new SmtpAddressList(bag);
        }
    }

    @SuppressWarnings("rawtypes")
    private boolean isRecipientSet(PropertyBag parentBag, Integer propId, boolean bRecipientIDs)
    {
        PropertyBag bag = parentBag.getPropertyBag(propId);
        if (bag == null) {
            return false;
        }
        if (bRecipientIDs && propId != PropertyIDs.SI_RECIPIENTS) {
            return isRecipientSet(bag, PropertyIDs.SI_RECIPIENTS, bRecipientIDs);
        }
        return bag.getInt(PropertyIDs.SI_TOTAL) > 0;
    }

    @Override
    public boolean isCustomHeaderEnabled() throws SDKException
    {
        // The custom-header switch is the top-level SI_ENABLED flag in m_props.
        return m_props.getBoolean(PropertyIDs.SI_ENABLED);
    }

    @Override
    public void setEnableCustomHeader(boolean bEnabled)
    {
        m_props.setProperty(PropertyIDs.SI_ENABLED, bEnabled);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public LinkedHashMap<String, String> getCustomHeaders()
    {
        // Returns null when no header array exists, but an empty map when the array exists with a
        // total of 0. Entries are read by index up to SI_TOTAL, and empty slots are skipped. If a
        // name repeats, the later value replaces the earlier one while keeping the first entry's
        // position in the map.
        LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
        PropertyBag bag = m_props.getPropertyBag(PropertyIDs.SI_DATA);
        if (bag == null) {
            return null;
        }
        int count = bag.getInt(PropertyIDs.SI_TOTAL);

        PropertyArrayHelper<PropertyBag> helper = new PropertyArrayHelper<PropertyBag>(bag, PropertyIDs.SI_TOTAL);
        for (int i = 0; i < count; i++) {
            PropertyBag temp = helper.get(i);
            if (temp != null) {
                String key = temp.getString(PropertyIDs.SI_NAME);
                String value = temp.getString(PropertyIDs.SI_VALUE);
                headers.put(key, value);
            }
        }

        return headers;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void setCustomHeaders(LinkedHashMap<String, String> headers)
    {
        // Drops any existing header array first so that old headers cannot mix with new ones.
        // Passing null therefore clears all headers.
        if (m_props.getPropertyBag(PropertyIDs.SI_DATA) != null) {
            m_props.remove(PropertyIDs.SI_DATA);
        }

        if (headers == null) {
            return;
        }

        PropertyBag bag = m_props.getPropertyBag(PropertyIDs.SI_DATA);
        if (bag == null) {
            Property prop = m_props.addArray(PropertyIDs.SI_DATA);
            bag = prop.getPropertyBag();
        }

        PropertyArrayHelper<PropertyBag> helper = new PropertyArrayHelper<PropertyBag>(bag, PropertyIDs.SI_TOTAL);

        Set<String> keys = headers.keySet();

        // Each header becomes its own name/value bag appended in the map's iteration order.
        // getCustomHeaders reads them back by index, so a LinkedHashMap keeps the order
        // round-trip.
        for (String key : keys) {
            PropertyBag temp = new PropertyBag();
            temp.addItem(PropertyIDs.SI_NAME, key, 0);
            temp.addItem(PropertyIDs.SI_VALUE, headers.get(key), 0);
            helper.add(temp);
        }
    }

    @Override
    public String getSmtpCertificateLocation() throws SDKException
    {
        String location = m_props.getString(PropertyIDs.SI_SMTP_SSL_CERTPATH);
        // Returns an empty string rather than null when no certificate path is stored.
        return StringUtil.nullToEmpty(location);
    }

    @Override
    public void setSmtpCertificateLocation(String smtpCertificateLocation)
    {
        m_props.setProperty(PropertyIDs.SI_SMTP_SSL_CERTPATH, smtpCertificateLocation);

    }

    @Override
    public boolean getSmtpUseStartTLS()
    {
        // containsKey separates a stored false from an absent value. Only an absent value falls
        // through to the default, so a single read adds the property to the bag.
        if (m_props.containsKey(PropertyIDs.SI_SMTP_USE_STARTTLS)) {
            return m_props.getBoolean(PropertyIDs.SI_SMTP_USE_STARTTLS);
        }
        // startTLS defaults to true when the property is absent; store the default.
        m_props.setProperty(PropertyIDs.SI_SMTP_USE_STARTTLS, true);
        return true;
    }

    @Override
    public void setSmtpUseStartTLS(boolean useStartTLS)
    {
        m_props.setProperty(PropertyIDs.SI_SMTP_USE_STARTTLS, useStartTLS);

    }

    @Override
    public int getSmtpSSLProtocol()
    {
        // As with StartTLS, an explicitly stored protocol, whatever its value, is returned
        // unchanged, and only an absent key is replaced by 1.
        if (m_props.containsKey(PropertyIDs.SI_SMTP_SSL_PROTOCOL)) {
            return m_props.getInt(PropertyIDs.SI_SMTP_SSL_PROTOCOL);
        }
        // SSL protocol defaults to 1 when the property is absent; store the default.
        m_props.setProperty(PropertyIDs.SI_SMTP_SSL_PROTOCOL, 1);
        return 1;
    }

    @Override
    public void setSmtpSSLProtocol(int protocol)
    {
        m_props.setProperty(PropertyIDs.SI_SMTP_SSL_PROTOCOL, protocol);

    }

}
