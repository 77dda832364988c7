/*
 * Declares the e-mail form of alert delivery settings: sender, subject, message, and the SSL and
 * attachment switches as get/set pairs. It also returns the to, CC, BCC and reply-to recipients as
 * String lists, along with attachments and input files; only the CC, BCC and reply-to getters
 * declare SDKException.
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;

public interface IAlertEmailConfiguration extends IAlertDeliveryConfiguration {
	
	public String getSenderAddress();

	public void setSenderAddress(String senderAddress);

	public List<String> getToAddresses();

	public List<String> getCCAddresses() throws SDKException;

	public List<String> getBCCAddresses() throws SDKException;

	public List<String> getReplyToAddresses() throws SDKException;

	public String getSubject();

	public void setSubject(String subject);
	
	public String getMessage();

	public void setMessage(String message);

	public boolean areAttachmentsEnabled();

	public void setAttachmentsEnabled(boolean enabled);
	
	/**
	 * @return a View of IProperties
	 */
	public IAlertDeliveryAttachments getAttachments();
	
	public List<String> getInputFiles();
	
	public boolean isSslEnabled();
	
	public void setSslEnabled(boolean enabled);
}
