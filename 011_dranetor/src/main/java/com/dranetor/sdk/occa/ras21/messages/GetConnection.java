/*
 * Carries the document, security session and locale of a connection request through the server
 * serialization layer. serialize writes them under the object name "G12": the DocumentId as a
 * nested object, the session as its logon token, and the locale as a "language-country" string.
 * deserialize checks that name and reads the same three keys back. It turns the token into a
 * session by logging on with it and parses the locale string. DocumentId values are copied by the
 * constructor and by getDocumentId, so callers never share the instance held here.
 */
package com.dranetor.sdk.occa.ras21.messages;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.logging.internal.CETraceManager;
import com.dranetor.sdk.logging.internal.ITracer;
import com.dranetor.sdk.occa.ras21.RAS21ResourceBundle;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializable;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;

import java.util.Locale;

/**
 * Serializable message carrying the document id, security session and
 * locale of a connection.
 */
public class GetConnection implements IServerSerializable
{
    // static and constant objects
    private static final ITracer logger = CETraceManager.getLogger(GetConnection.class);
    /**
     * The object name and field keys are written by serialize and required by deserialize, so
     * changing one stops messages written with the old value from being read.
     */
    private static final String OBJECT_NAME   = "G12";
    private static final String URI_RPT_KEY   = "UriRpt";
    private static final String URI_SEC_KEY   = "UriSec";
    private static final String URI_LOC_KEY   = "UriLoc";

    // Identifies a report including any information which might be required
    // for the benefit of persistence.
    //
    private DocumentId                   documentId;

    // Uniquely identifies a user's session
    //
    private ISecuritySession             securitySession;

    // Identifies a locale
    //
    private Locale                       locale;

    /**
     * Constructor
     */
    public GetConnection(Locale locale, ISecuritySession securitySession, DocumentId documentId)
    {
        // The locale and session are kept by reference and only the DocumentId is copied; the copy
        // constructor reads its fields, so documentId must not be null.
        this.locale          = locale;
        this.securitySession = securitySession;
        this.documentId      = new DocumentId(documentId);
    }

    /**
     * Copy constructor.
     */
    public GetConnection(GetConnection other)
    {
        // Shares other's locale and session objects, but the main constructor gives it its own
        // DocumentId copy.
        this(other.locale, other.securitySession, other.documentId);
    }

    /**
     * Non-parameterized constructor.
     */
    public GetConnection()
    {

    }

    /**
     * Returns the locale
     */
    public Locale getLocale()
    {
        return locale;
    }

    /**
     * Returns the security session
     */
    public ISecuritySession getSecuritySession()
    {
        return securitySession;
    }

    /**
     * Returns the Document Id
     */
    public DocumentId getDocumentId()
    {
        // Returns a fresh copy, so callers cannot change this message's id; it throws
        // NullPointerException if no id was ever set, as after the no-arg constructor when
        // deserialize has not run.
        return new DocumentId(this.documentId);
    }

    /**
     * Returns the locale in the proper serialization format.
     */
    public String getSerializedLocale()
    {
        // A null locale or an empty language gives ""; a language alone gives for example "fr"; a
        // language plus a country gives for example "en-US"; a country with no language still
        // gives "".
        String retval;

        if (null == locale)
        {
            retval = "";
        }
        else
        {
            String language;
            String country;

            language = locale.getLanguage();
            country = locale.getCountry();

            if (null == language || language.equals(""))
            {
                retval = "";
            }
            else
            {
                if (null == country || country.equals(""))
                {
                    retval = language;
                }
                else
                {
                    retval = language + "-" + country;
                }
            }
        }

        return retval;
    }

    /**
     * Interface IServerSerializable
     */
    public void serialize(IServerSerializer ser)
    {
        ser.setObjectName(OBJECT_NAME);
        ser.setObject(URI_RPT_KEY, this.documentId);

        // A missing session is written as an empty token rather than null.
        if (null == this.securitySession)
        {
            ser.setString(URI_SEC_KEY, "");
        }
        else
        {
            ser.setString(URI_SEC_KEY, this.securitySession.getLogonToken());
        }

        String serializedLocale = getSerializedLocale();
        if (logger.isInfoEnabled())
        {
            logger.info("Serialized Locale is '" + serializedLocale + "'");
        }
        ser.setString(URI_LOC_KEY, serializedLocale);
    }

    public void deserialize(IServerDeserializer deser, Locale callersLocale)
        throws SerializationException
    {
        // Messages written for another object type are rejected before any field is read.
        if (!deser.getObjectName().equals(OBJECT_NAME))
        {
            if (logger.isWarnEnabled())
            {
                logger.warn("GetConnection.deserialize(): wrong class ID");
            }

            throw new SerializationException(
                0,
                RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, callersLocale, deser.getObjectName()),
                "RASLIB9008",
                "Wrong class ID");
        }

        DocumentId          retDocumentId;
        ISecuritySession    retSecuritySession;
        Locale              retLocale;

        // The DocumentId is read as a nested object into a fresh instance.
        retDocumentId = (DocumentId) deser.getObject(URI_RPT_KEY, new DocumentId(), callersLocale);

        String securityToken = deser.getString(URI_SEC_KEY, callersLocale);
        try
        {
            // The token is exchanged for a session by logging on with an empty second argument; an
            // SDKException is rethrown as a SerializationException that names the UriSec key and
            // keeps the original message.
            retSecuritySession = SecurityFactory.getFactory().makeSecurityMgr().logonWithToken(securityToken, "");
        }
        catch (SDKException ex)
        {
            throw new SerializationException(
                0,
                RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, callersLocale, URI_SEC_KEY),
                "RASLIB9009",
                ex.getMessage());
        }

        String language;

        language = deser.getString(URI_LOC_KEY, callersLocale);
        // Only a missing locale string is an error; an empty string becomes new Locale("").
        if (null == language)
        {
            throw new SerializationException(
                0,
                RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, callersLocale, URI_LOC_KEY),
                "RASLIB9010",
                "Invalid locale in message");
        }
        else
        {
            if (language.indexOf('-') < 0)
            {
                retLocale = new Locale(language);
            }
            else
            {
                int split;
                String country;
                // The split is at the first dash: the text before it becomes the Locale's language
                // and the rest becomes its country, so "en-US" gives language "en" and country
                // "US", while "zh-Hant-TW" gives country "Hant-TW".
                split = language.indexOf('-');
                country = language.substring(0, split);
                language = language.substring(split + 1);
                retLocale = new Locale(country, language);
            }
        }

        // The fields are assigned only after every read has succeeded, so an exception leaves this
        // object's earlier state unchanged.
        this.locale = retLocale;
        this.securitySession = retSecuritySession;
        this.documentId = retDocumentId;
    }


    /**
     * Inner class to describe the Document Id
     */
    public static class DocumentId implements IServerSerializable
    {
        /**
         * Id type codes; this class stores whatever type string it is given and does not check it
         * against them.
         */
        public final static String TYPE_SERVER = "1";
        public final static String TYPE_CLIENT = "2";
        public final static String TYPE_CUID   = "3";
        public final static String TYPE_OBJID  = "4";
        public final static String TYPE_NEWDOC = "5";

        /**
         * Keys for the id and its type inside the nested object.
         */
        private static final String idKey      = "I";
        private static final String typeKey    = "T";

        private String idType;
        private String id;

        /**
         * Constructor
         */
        public DocumentId(String idType, String id)
        {
            this.idType = idType;
            this.id = id;
        }

        /**
          * Constructor
          */
        public DocumentId(DocumentId other)
        {
            // Copying reads other's fields, so other must not be null.
            this(other.idType, other.id);
        }

        /**
          * Non-parameterized constructor.
          */
        public DocumentId()
        {

        }

        /**
         * Returns the Document Id Type
         */
        public String getIdType()
        {
            return this.idType;
        }

        /**
         * Returns the Document Id
         */
        public String getId()
        {
            return this.id;
        }

        /**
         * Interface IServerSerializable
         */
        public void serialize(IServerSerializer ser)
        {
            // Written without an object name; deserialize reads the same two keys back and checks
            // no name.
            ser.setString(idKey, this.id);
            ser.setString(typeKey, this.idType);
        }

        /**
         * Interface IServerSerializable
         */
        public void deserialize(IServerDeserializer deser, Locale callersLocale)
            throws SerializationException
        {
            this.id = deser.getString(idKey, callersLocale);
            this.idType = deser.getString(typeKey, callersLocale);
        }
    }
}
