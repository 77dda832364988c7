/*
 * Declares the scheduling options for an SMTP destination, extending the common destination
 * schedule options with server, authentication, TLS, sender and recipient, subject and message,
 * attachment and header settings. Most values come as getter and setter pairs. Many getters
 * declare SDKException, while no setter declares it. The password can be written but not read
 * back, and the integer settings take their values from the two nested constant interfaces.
 */
package com.dranetor.sdk.plugin.destination.smtp;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.common.IDestinationOutputByDocs;
import com.dranetor.sdk.plugin.destination.common.IDestinationScheduleOptions;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public abstract interface ISMTPOptions
  extends IDestinationScheduleOptions
{
  public abstract String getDomainName()
    throws SDKException;
  
  public abstract void setDomainName(String domainName);
  
  public abstract String getServerName()
    throws SDKException;
  
  public abstract void setServerName(String serverName);
  
  public abstract int getPort()
    throws SDKException;
  
  public abstract void setPort(int port);
  
  /**
   * Returns one of the CeSMTPAuthentication codes: 0 for none, 1 for plain, 2 for login.
   */
  public abstract int getSMTPAuthenticationType()
    throws SDKException;
  
  public abstract void setSMTPAuthenticationType(int authenticationType);
  
  public abstract String getSMTPUserName()
    throws SDKException;
  
  public abstract void setSMTPUserName(String userName);
  
  /**
   * There is no matching getter. Callers can only learn whether a password is stored through
   * isSMTPPasswordSet and isSMTPPasswordNotEmpty, so the value is never read back through this
   * interface.
   */
  public abstract void setSMTPPassword(String password);
  
  public abstract boolean isSMTPPasswordSet()
    throws SDKException;
  
  public abstract boolean isSslEnabled()
    throws SDKException;
  
  public abstract void setEnableSsl(boolean enableSsl);
  
  public abstract boolean isSMTPPasswordNotEmpty()
    throws SDKException;
  
  public abstract String getSenderAddress()
    throws SDKException;
  
  public abstract void setSenderAddress(String senderAddress);
  
  /**
   * Address lists come back as raw List values. Each list has a companion check (isToAddressesSet,
   * isCCAddressesSet or isBCCAddressesSet) that, unlike the getter, declares no SDKException.
   */
  public abstract List getToAddresses()
    throws SDKException;
  
  public abstract boolean isToAddressesSet();
  
  public abstract List getCCAddresses()
    throws SDKException;
  
  public abstract boolean isCCAddressesSet();
  
  public abstract List getBCCAddresses()
    throws SDKException;
  
  public abstract boolean isBCCAddressesSet();
  
  /**
   * Recipients are kept apart from the address lists as sets of Integer values, so a value appears
   * at most once per field, and each set has its own isSet check.
   */
  public abstract Set<Integer> getToRecipients()
    throws SDKException;
  
  public abstract boolean isToRecipientsSet();
  
  public abstract Set<Integer> getCCRecipients()
    throws SDKException;
  
  public abstract boolean isCCRecipientsSet();
  
  public abstract Set<Integer> getBCCRecipients()
    throws SDKException;
  
  public abstract boolean isBCCRecipientsSet();
  
  public abstract String getSubject()
    throws SDKException;
  
  public abstract void setSubject(String subject);
  
  public abstract String getMessage()
    throws SDKException;
  
  public abstract void setMessage(String message);
  
  /**
   * Attachments are offered in two forms: as an IAttachments object and as the document-based
   * output type from the common destination package. isAttachmentsEnabled is a separate switch.
   */
  public abstract IAttachments getAttachments()
    throws SDKException;
  
  public abstract IDestinationOutputByDocs getAttachmentsByDocs()
    throws SDKException;
  
  public abstract boolean isAttachmentsEnabled()
    throws SDKException;
  
  public abstract void setAttachmentsEnabled(boolean attachmentsEnabled);
  
  public abstract String getDelimiter()
    throws SDKException;
  
  public abstract void setDelimiter(String delimiter);
  
  public abstract boolean getSkipMimeHeaders();
  
  public abstract void setSkipMimeHeaders(boolean skipMimeHeaders);
  
  public abstract String getSmtpCertificateLocation()
    throws SDKException;
  
  public abstract void setSmtpCertificateLocation(String certificateLocation);
  
  public abstract boolean getSmtpUseStartTLS();
  
  public abstract void setSmtpUseStartTLS(boolean useStartTLS);
  
  /**
   * Returns one of the CeSMTPSSLProtocol codes, 1 to 3 for TLS 1.0 to 1.2. Like the StartTLS flag,
   * it declares no SDKException.
   */
  public abstract int getSmtpSSLProtocol();
  
  public abstract void setSmtpSSLProtocol(int sslProtocol);
  
  public abstract boolean isCustomHeaderEnabled()
    throws SDKException;
  
  public abstract void setEnableCustomHeader(boolean enableCustomHeader);
  
  /**
   * The LinkedHashMap keeps headers in insertion order, so names and values come back in the order
   * they were put in. isCustomHeaderEnabled is toggled separately.
   */
  public abstract LinkedHashMap<String, String> getCustomHeaders();
  
  public abstract void setCustomHeaders(LinkedHashMap<String, String> customHeaders);
  
  /**
   * Protocol codes start at 1, so 0 matches none of them.
   */
  public static abstract interface CeSMTPSSLProtocol
  {
    public static final int TLS1_0 = 1;
    public static final int TLS1_1 = 2;
    public static final int TLS1_2 = 3;
  }
  
  /**
   * Values for getSMTPAuthenticationType and setSMTPAuthenticationType, numbered 0 to 2.
   */
  public static abstract interface CeSMTPAuthentication
  {
    public static final int NONE = 0;
    public static final int PLAIN = 1;
    public static final int LOGIN = 2;
  }
}
