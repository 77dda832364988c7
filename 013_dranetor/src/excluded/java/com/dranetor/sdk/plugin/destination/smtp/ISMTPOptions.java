package com.dranetor.sdk.plugin.destination.smtp;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;

/**
 * Getters declare SDKException, and in SmtpOptions an absent key raises PropertyNotFound. The
 * password is write-only: setSMTPPassword stores the value under a credential key and leaves only
 * a mask in the password field. Only isSMTPPasswordSet and isSMTPPasswordNotEmpty report on it.
 * isSMTPPasswordSet is true when the key is present, even if empty; isSMTPPasswordNotEmpty is true
 * only when the decrypted value is non-empty. The list getters create their backing bag on first
 * use, so additions persist.
 */
public interface ISMTPOptions {

     /**
      * Stored as the strings "NONE", "PLAIN" and "LOGIN". Reading matches case-insensitively and
      * maps empty or unknown text to NONE. Setting an unknown int writes "NONE".
      */
     interface CeSMTPAuthentication
     {
        /**
        * Do not perform authentication using the SMTP AUTH extension.
        */
        public static final int NONE = 0;

        /**
        * Perform authentication using the SMTP AUTH PLAIN extension.
        */          
        public static final int PLAIN = 1;

        /**
        * Perform authentication using the SMTP AUTH LOGIN extension.
        */
        public static final int LOGIN = 2;
     }

   /**
   * Returns the Domain Name
   *
   * @return the Domain Name as a String
   */
   public String getDomainName() throws SDKException;

   /**
   * Sets the Domain Name
   *
   * @param name Domain Name to set
   */
   public void setDomainName(String name);

   /**
   * Returns the Server that is used
   *
   * @return the Server name
   */   
   public String getServerName() throws SDKException;
  

   /**
   * Sets the Server name to be used
   *
   * @param SERVER_NAME Server name
   */
   public void setServerName(String SERVER_NAME);

   /**
   * Returns the Port that will be used
   *
   * @return the Port number
   */
   public int getPort() throws SDKException;

   /**
   * Sets the Port number to be used
   *
   * @param PORT to be used
   */
   public void setPort(int PORT);

   /**
   * Returns which SMTP Authentication type will be used
   *
   * @return the SMTP Authentication type (int)
   */
   public int getSMTPAuthenticationType() throws SDKException;

   /**
   * Sets the SMTP Authentication type to be used
   *
   * @param SMTP_AUTHENTICATION_TYPE SMTP Authentication type
   */
   public void setSMTPAuthenticationType(int SMTP_AUTHENTICATION_TYPE);  

   /**
   * Returns the User name to be used
   *
   * @return the User name (String)
   */
   public String getSMTPUserName() throws SDKException;

   /**
   * Sets the User name to be used
   *
   * @param USER_NAME User name
   */   
   public void setSMTPUserName(String USER_NAME);

   /**
   * Sets the password to be used.
   *
   * @param PASSWORD SMTP password in plain text format
   */
   public void setSMTPPassword(String PASSWORD);

   /**
   * Returns true if the password is set otherwise false
   *
   * @return true if password is set otherwise false
   */
   public boolean isSMTPPasswordSet() throws SDKException;

   /**
   * Returns true if the password is not empty otherwise false.
   *
   * @return true if password is not empty otherwise false
   */
   public boolean isSMTPPasswordNotEmpty() throws SDKException;

   /**
   * Returns the SMTP Sender Address
   *
   * @return SMTP Sender Address (String)
   */
   public String getSenderAddress() throws SDKException;

   /**
   * Sets the SMTP Sender Address to be used
   *
   * @param SMTP_SENDER_NAME SMTP Sender Address
   */
   public void setSenderAddress(String SMTP_SENDER_NAME);   

   /**
   * Returns a list of Email Addresses that will be sent to
   *
   * @return a list of Email Addresses that will be sent to
   */
   public List getToAddresses () throws SDKException;

   /**
   * Returns a list of Email Addresses that will be Cc
   *
   * @return a list of Email Addresses that will be Cc
   */
   public List getCCAddresses() throws SDKException;

   /**
   * Returns the Email Subject
   *
   * @return Email Subject (String)
   */
   public String getSubject() throws SDKException;

   /**
   * Sets the Email Subject
   *
   * @param EMAIL_SUBJECT Email Subject
   */
   public void setSubject(String EMAIL_SUBJECT);

   /**
   * Returns the Email Message
   *
   * @return Email Message (String)
   */
   public String getMessage() throws SDKException;

   /**
   * Sets the Email Message
   *
   * @param EMAIL_MESSAGE Email Message
   */
   public void setMessage(String EMAIL_MESSAGE);

   /**
   * Returns the IAttachments object
   *
   * @return the list of Attachments
   */
   public IAttachments getAttachments() throws SDKException;

   /**
   * Returns whether Attachments are enabled or not.
   *
   * @return true if Attachments are enabled, false otherwise
   */
   public boolean isAttachmentsEnabled() throws SDKException;

   /**
   * Enables or disables Attachments
   *
   * @param SMTP_ENABLEATTACHMENTS true if Attachments are enabled, false if Attachments
   * are disabled.
   */
   public void setAttachmentsEnabled(boolean SMTP_ENABLEATTACHMENTS);      
}
