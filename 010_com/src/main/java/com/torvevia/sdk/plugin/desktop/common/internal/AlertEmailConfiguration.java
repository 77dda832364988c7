/*
 * Exposes e-mail alert settings stored in the m_props property set inherited from
 * AlertDeliveryConfiguration. Single values such as subject, message and the attachment and SSL
 * flags are read and written directly by property ID. Each recipient list wraps a nested bag in a
 * PropertyArrayHelper with SI_TOTAL as the count key. It is built on first use and then kept in a
 * field, so later calls return the same list. Attachments and input files get a fresh wrapper on
 * each call.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IAlertDeliveryAttachments;
import com.torvevia.sdk.plugin.desktop.common.IAlertEmailConfiguration;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.common.internal.FRSFileList;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

public class AlertEmailConfiguration extends AlertDeliveryConfiguration implements IAlertEmailConfiguration {

	/**
	 * Null until the matching getter first runs; once set, the getter never rebuilds the list.
	 */
	private PropertyArrayHelper m_toAddrs;
	private PropertyArrayHelper m_ccAddrs;
	private PropertyArrayHelper m_bccAddrs;
	private PropertyArrayHelper m_replyToAddrs;

	public AlertEmailConfiguration(IProperties props) {
		super(props);
	}
	
	public String getSenderAddress() {
		// The sender address is stored under SI_SENDER_NAME.
		return m_props.getString(PropertyIDs.SI_SENDER_NAME);
	}

	public void setSenderAddress(String senderAddress) {
		m_props.setProperty(PropertyIDs.SI_SENDER_NAME, senderAddress);
	}

	public List<String> getToAddresses() {
		if (m_toAddrs == null) {
			IProperties toBag = m_props.getProperties(PropertyIDs.SI_MAIL_ADDRESSES, true);
			// The cast requires getProperties to return a PropertyBag; any other IProperties type
			// would throw ClassCastException.
			m_toAddrs = new PropertyArrayHelper((PropertyBag)toBag, PropertyIDs.SI_TOTAL);
		}
		return m_toAddrs;
	}

	public List<String> getCCAddresses() throws SDKException {
		if (m_ccAddrs == null) {
			IProperties ccBag = m_props.getProperties(PropertyIDs.SI_MAIL_CC, true);
			m_ccAddrs = new PropertyArrayHelper((PropertyBag)ccBag, PropertyIDs.SI_TOTAL);
		}
		return m_ccAddrs;
	}

	public List<String> getBCCAddresses() throws SDKException {
		if (m_bccAddrs == null) {
			IProperties bccBag = m_props.getProperties(PropertyIDs.SI_MAIL_BCC, true);
			m_bccAddrs = new PropertyArrayHelper((PropertyBag)bccBag, PropertyIDs.SI_TOTAL);
		}
		return m_bccAddrs;
	}

	public List<String> getReplyToAddresses() throws SDKException {
		if (m_replyToAddrs == null) {
			IProperties bccBag = m_props.getProperties(PropertyIDs.SI_MAIL_REPLY_TO, true);
			m_replyToAddrs = new PropertyArrayHelper((PropertyBag)bccBag, PropertyIDs.SI_TOTAL);
		}
		return m_replyToAddrs;
	}

	public String getSubject() {
		return m_props.getString(PropertyIDs.SI_MAIL_SUBJECT);
	}

	public void setSubject(String subject) {
		m_props.setProperty(PropertyIDs.SI_MAIL_SUBJECT, subject);
	}

	public String getMessage() {
		return m_props.getString(PropertyIDs.SI_MAIL_MESSAGE);
	}

	public void setMessage(String message) {
		m_props.setProperty(PropertyIDs.SI_MAIL_MESSAGE, message);
	}

	public boolean areAttachmentsEnabled() {
		return m_props.getBoolean(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS);
	}

	public void setAttachmentsEnabled(boolean enabled) {
		m_props.setProperty(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS, enabled);
	}

	public IAlertDeliveryAttachments getAttachments() {
		// Not cached, unlike the recipient lists, so each call wraps the SI_OUTPUT_FILES bag anew.
		IProperties attachProps = m_props.getProperties(PropertyIDs.SI_OUTPUT_FILES, true);
		return new AlertDeliveryAttachments((PropertyBag)attachProps);
	}

	public List<String> getInputFiles() {
		IProperties frsPaths = m_props.getProperties(PropertyIDs.SI_INPUT_FILES, true);
		// The returned list is an FRSFileList, not a PropertyArrayHelper like the recipient lists.
		return new FRSFileList((PropertyBag)frsPaths);
	}
	
	//Email delivery
	public boolean isSslEnabled() {
		return m_props.getBoolean(PropertyIDs.SI_ENABLE_SSL);
	}

	public void setSslEnabled(boolean enabled) {
		m_props.setProperty(PropertyIDs.SI_ENABLE_SSL, enabled);
	}
}
