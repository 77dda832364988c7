/*
 * Builds the connection message sent to the server and rebuilds it from a received one, holding a
 * locale, a security session, a document id and a string configuration map. serialize writes the
 * class id first, then the nested DocumentId, the session's logon token, the locale as text and
 * the configuration wrapped in a ConnectionConfiguration. deserialize reads the same keys back,
 * logs on again with the token to get a new session, and parses the locale text. It assigns the
 * four fields only once every read has succeeded. The main constructor copies the document id but
 * keeps the caller's configuration map, while the getters for document id and configuration hand
 * out copies.
 */
package com.dranetor.sdk.occa.ras21.messages;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.ras21.RAS21ResourceBundle;
import com.dranetor.sdk.occa.ras21.RootCauseIdentifiers;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializable;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Connection message carrying the locale, the security session,
 * the document id and the connection configuration.
 *
 */
public class GetConnection implements IServerSerializable {

   private static final ILogger LOG = LoggerManager.getLogger (GetConnection.class);

   /**
    * Object name written first by serialize and required by deserialize; any other name makes
    * deserialize throw with root cause RASLIB9008.
    */
   private static final String CLASS_ID = "G12";

   /**
    * Keys under which each part of the message is stored; serialize and deserialize must use the
    * same keys for a message to round-trip.
    */
   private static final String URI_DOCID = "UriRpt";
   private static final String URI_SESSION = "UriSec";
   private static final String URI_LOCALE = "UriLoc";
   private static final String URI_CONFIGURATION = "UriConf";

   private Locale m_locale;
   private ISecuritySession m_secSession;
   private DocumentId m_documentId;
   private Map m_configuration;

   public static class DocumentId implements IServerSerializable {

      public static final String TYPE_SERVER = "1";
      public static final String TYPE_CLIENT = "2";
      public static final String TYPE_CUID = "3";
      public static final String TYPE_OBJID = "4";
      public static final String TYPE_NEWDOC = "5";

      private static final String URI_ID = "I";
      private static final String URI_TYPE = "T";

      private String m_sIdType;
      private String m_sId;

      public DocumentId(String i_sIdType, String i_sId) {
         m_sIdType = i_sIdType;
         m_sId = i_sId;
      }

      /**
       * Copies both strings from the source, which must not be null.
       */
      public DocumentId(DocumentId i_documentId) {
         this(i_documentId.m_sIdType, i_documentId.m_sId);
      }

      /**
       * Leaves both fields null; deserialize fills them.
       */
      public DocumentId() {
      }

      public String getIdType() {
         return m_sIdType;
      }

      public String getId() {
         return m_sId;
      }

      public void serialize(IServerSerializer i_serializer) {
         i_serializer.setString(URI_ID, m_sId);
         i_serializer.setString(URI_TYPE, m_sIdType);
      }

      public void deserialize(IServerDeserializer i_deserializer,
                              Locale i_locale)
                                 throws SerializationException {
         // Overwrites both fields from the same keys that serialize writes.
         m_sId = i_deserializer.getString(URI_ID, i_locale);
         m_sIdType = i_deserializer.getString(URI_TYPE, i_locale);
      }
   }

   public GetConnection(
      Locale i_locale,
      ISecuritySession i_secSession,
      DocumentId i_documentId,
      Map i_configuration) {
      m_locale = i_locale;
      m_secSession = i_secSession;
      // A new DocumentId is made from the argument, so a null i_documentId fails here because the
      // copy reads its fields.
      m_documentId = new DocumentId (i_documentId);
      // A null configuration becomes an empty map, so serialize and getConfiguration have a map to
      // work with.
      if (null == i_configuration) {
    	  m_configuration = new HashMap <String, String> ();
      } else {
    	  m_configuration = i_configuration;
      }
   }

   /**
    * Goes through the main constructor, so the document id is copied again while the configuration
    * map is shared with the source message.
    */
   public GetConnection(GetConnection i_getConnection) {
      this(
         i_getConnection.m_locale,
         i_getConnection.m_secSession,
         i_getConnection.m_documentId,
         i_getConnection.m_configuration);
   }

   /**
    * Leaves every field null; deserialize fills them.
    */
   public GetConnection() {
   }

   /**
    * @return Locale
    */
   public Locale getLocale() {
      return m_locale;
   }

   /**
    * @return ISecuritySession
    */
   public ISecuritySession getSecuritySession() {
      return m_secSession;
   }

   /**
    * @return DocumentId
    */
   public DocumentId getDocumentId() {
      // Returns a new DocumentId built from the stored one rather than the stored instance.
      return new DocumentId (m_documentId);
   }

   public Map getConfiguration() {
       // Returns a new map with the same entries, so changes to it do not reach the stored
       // configuration.
       return new HashMap <String, String> (m_configuration);
   }
   /**
    * @return the locale as "language" or "language-country", empty if none is set
    */
   public String getSerializedLocale() {
      // Example: Locale("en", "GB") gives "en-GB", Locale("fr") gives "fr", and a locale with an
      // empty language gives "" even when a country is set.
      String sRetLocale;

      if (null == m_locale) {
         sRetLocale = "";
      } else {
         String sLanguage = m_locale.getLanguage();
         String sCountry = m_locale.getCountry();

         if (null == sLanguage || sLanguage.equals ("")) {
            sRetLocale = "";
         } else {
            if (null != sCountry && !sCountry.equals ("")) {
               sRetLocale = sLanguage + "-" + sCountry;
            } else {
               sRetLocale = sLanguage;
            }
         }
      }

      return sRetLocale;
   }

   public void serialize(IServerSerializer i_serializer) {
      // The object name matches the check that opens deserialize.
      i_serializer.setObjectName (CLASS_ID);
      i_serializer.setObject (URI_DOCID, m_documentId);
      // With no session an empty token is sent; deserialize still passes whatever token it reads
      // to logonWithToken.
      if (null == m_secSession) {
         i_serializer.setString (URI_SESSION, "");
      } else {
         i_serializer.setString (URI_SESSION, m_secSession.getLogonToken());
      }

      String sLocale = getSerializedLocale();
      if (LOG.isInfoEnabled()) {
         LOG.info ("Serialized Locale is '" + sLocale + "'");
      }
      i_serializer.setString (URI_LOCALE, sLocale);
      // The map is wrapped so it can be written as a nested object; deserialize unwraps it with
      // getConfiguration.
      ConnectionConfiguration connConfig = new ConnectionConfiguration (
    		  									m_configuration);
      i_serializer.setObject (URI_CONFIGURATION, connConfig);
   }

   /**
    * Rebuilds the message, logging on again with the serialized token.
    */
   public void deserialize(IServerDeserializer i_deserializer, Locale i_locale)
      throws SerializationException {

      // Check classId
      if (!i_deserializer.getObjectName().equals (CLASS_ID)) {
         if (LOG.isWarnEnabled()) {
            LOG.warn ("GetConnection.deserialize(): wrong class ID");
         }
         // The error text comes from ERR_URL_INVL_ARG with the received name as parameter {0}; if
         // the localised text has no {0}, the name is left out.
         String sErrorData =
            RAS21ResourceBundle.getString (
               RAS21ResourceBundle.ERR_URL_INVL_ARG,
               i_locale,
               i_deserializer.getObjectName());
         throw new SerializationException (
            0,
            sErrorData,
            RootCauseIdentifiers.RASLIB9008,
            "Wrong class ID");
      }

      // A new empty DocumentId is supplied for the nested object and the returned value is cast
      // back.
      DocumentId documentId = (DocumentId) i_deserializer.getObject (
         URI_DOCID,
         new DocumentId(),
         i_locale);

      String sLogonToken = i_deserializer.getString (URI_SESSION, i_locale);
      ISecuritySession secSession;
      try {
         // The session is rebuilt by logging on with the token read from the message; an
         // SDKException becomes a SerializationException with RASLIB9009 and the original message
         // as detail.
         secSession = SecurityFactory.getFactory().makeSecurityMgr().logonWithToken(
            sLogonToken,
            "");
      } catch (SDKException except) {
         String sErrorData =
            RAS21ResourceBundle.getString (
               RAS21ResourceBundle.ERR_URL_INVL_ARG,
               i_locale,
               URI_SESSION);
         throw new SerializationException (
            0,
            sErrorData,
            RootCauseIdentifiers.RASLIB9009,
            except.getMessage());
      }

      String sLocale = i_deserializer.getString (URI_LOCALE, i_locale);
      Locale locale;
      // A missing locale entry comes back as null and is rejected with RASLIB9010; an empty string
      // passes and becomes a locale with an empty language.
      if (null == sLocale) {
         String sErrorData =
            RAS21ResourceBundle.getString (
               RAS21ResourceBundle.ERR_URL_INVL_ARG,
               i_locale,
               URI_LOCALE);
         throw new SerializationException (
            0,
            sErrorData,
            RootCauseIdentifiers.RASLIB9010,
            "Invalid locale in message");
      } else {
         // Splits at the first dash: "en-GB" gives language "en" and country "GB", while "de"
         // gives language "de" only.
         if (sLocale.indexOf ('-') < 0) {
            locale = new Locale(sLocale);
         } else {
            int dashInd = sLocale.indexOf ('-');
            locale = new Locale(sLocale.substring (0, dashInd), sLocale.substring (dashInd + 1));
         }
      }

      // An empty map seeds the ConnectionConfiguration handed to getObject for the nested
      // configuration.
      Map dummyMap = new HashMap <String, String> ();
      ConnectionConfiguration connConfig =
         (ConnectionConfiguration) i_deserializer.getObject (
            URI_CONFIGURATION,
            new ConnectionConfiguration(dummyMap),
            i_locale);
      Map configuration = connConfig.getConfiguration();

      // Fields are set only after every read and check has passed, so a thrown exception leaves
      // this message's previous state unchanged.
      m_locale = locale;
      m_secSession = secSession;
      m_documentId = documentId;
      m_configuration = configuration;
   }
}
