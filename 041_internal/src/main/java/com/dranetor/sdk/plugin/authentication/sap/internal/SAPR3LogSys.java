package com.dranetor.sdk.plugin.authentication.sap.internal;

import com.dranetor.celib.properties.URLDecoder;
import com.dranetor.sdk.plugin.authentication.sap.exception.SAPR3ValidationException;
import com.dranetor.sdk.plugin.authentication.sap.logsys.ISAPR3LogicalSystem;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * This object represents a logical system configured in CMS.
 */
public class SAPR3LogSys implements Serializable, ISAPR3LogicalSystem
{
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 6554532187646786402L;

    private String name;

    private String r3name;

    private String client;

    private String user;

    private String password;

    private String mshost;

    private String ashost;

    private String group;

    private String sysnr;

    private boolean disabled;

    private String lang;

    private String mySncName;

    private int sncMode;

    private int sncQop;

    private String sncLibraryPath;

    // this is the default snc library path configured on the sap server.
    private String sncLibraryPathDefault;

    private String sncIdentity;

    private String sncTrustedSystems;

    private Set<String> mappedGroups = new HashSet<String>();

    /**
     * Check whether this logical system is configured to use an encrypted connection (snc enabled).
     * 
     * @return true if this logical system is configured to use an encrypted connection, otherwise return false.
     */
    @Override
    public boolean isSncEnabled()
    {
        // the lowest bit of the mode marks snc as on
        return ((sncMode >= 0) && ((sncMode & 1) != 0));
    }

    /**
     * Construct a logical system definition.
     * 
     * @param name the name of the logical system.
     */
    public SAPR3LogSys(final String name)
    {
        this.name = name;
    }

    /**
     * Construct an empty logical system.
     */
    public SAPR3LogSys()
    {
        // do nothing here.
    }

    public String getSncIdentity()
    {
        return sncIdentity;
    }

    public void setSncIdentity(final String sncIdentity)
    {
        this.sncIdentity = sncIdentity;
    }

    public String getSncLibraryPath()
    {
        return sncLibraryPath;
    }

    public void setSncLibraryPath(final String sncLibraryPath)
    {
        this.sncLibraryPath = sncLibraryPath;
    }

    /**
     * @param sncLibraryPathDefault The sncLibraryPathDefault to set.
     */
    public void setSncLibraryPathDefault(String sncLibraryPathDefault)
    {
        this.sncLibraryPathDefault = sncLibraryPathDefault;
    }

    /**
     * Check if the snc library path configured on SAP server is used.
     * 
     * @return Whether the snc library path configured on SAP server is used.
     */
    public boolean isUsingDefaultSncLibraryPath()
    {
        // A null or empty path always counts as the default. Otherwise the path must equal the
        // server default, and a null default then never matches.
        return (sncLibraryPath == null) || "".equals(sncLibraryPath) || sncLibraryPath.equals(sncLibraryPathDefault);
    }

    /**
     * Check the SNC Mode.
     * 
     * @return The SNC Mode
     */
    public int getSncMode()
    {
        return sncMode;
    }

    /**
     * Set the SNC Mode.
     * 
     * 
     * @param sncMode The SNC Mode.
     * @throws SAPR3ValidationException
     */
    public void setSncMode(final int sncMode) throws SAPR3ValidationException
    {
        // The check comes before the assignment, so a mode that maps to SNC_MODE_UNKNOWN is
        // reported instead of being stored.
        if (ISAPR3LogicalSystem.SNC_Modes.valueOf(sncMode) == ISAPR3LogicalSystem.SNC_Modes.SNC_MODE_UNKNOWN)
        {
            SAPR3Error.throwInputValidationException(
                SAPR3Error.IDS_ERROR_SNC_PUT_SNC,
                new String[] { Integer.toString(sncMode) },
                null);
        }
        this.sncMode = sncMode;
    }

    /**
     * Get the Snc Quality Of Protection used.
     * 
     * @return the Snc QOP.
     */
    public int getSncQop()
    {
        return sncQop;
    }

    /**
     * Set the SNC Quality of Protection used.
     * 
     * @param sncQop The SNC Quality of protection
     * @throws SAPR3ValidationException
     */
    public void setSncQop(int sncQop) throws SAPR3ValidationException
    {
        // The check comes before the assignment, so a QOP that maps to SNC_QOP_UNKNOWN is reported
        // instead of being stored.
        if (ISAPR3LogicalSystem.SNC_QOP.valueOf(sncQop) == ISAPR3LogicalSystem.SNC_QOP.SNC_QOP_UNKNOWN)
        {
            SAPR3Error.throwInputValidationException(
                SAPR3Error.IDS_ERROR_SNC_PUT_QOP,
                new String[] { Integer.toString(sncQop) },
                null);
        }
        this.sncQop = sncQop;
    }

    /**
     * Retrieve the snc trusted systems.
     */
    public String getSncTrustedSystems()
    {
        return sncTrustedSystems;
    }

    /**
     * Set the snc trusted systems.
     * 
     * @param sncTrustSystem, The trust systems
     */
    public void setSncTrustedSystems(String sncTrustSystem)
    {
        sncTrustedSystems = sncTrustSystem;
    }

    public String getLang()
    {
        return lang;
    }

    public void setLang(final String lang)
    {
        this.lang = lang;
    }

    public String getAshost()
    {
        return ashost;
    }

    public void setAshost(final String ashost)
    {
        this.ashost = ashost;
    }

    public String getClient()
    {
        // Only a 10-character name such as "ABCCLNT100" is read; characters 7 to 9 give "100".
        // This comes from the name, not from the client field, so any other name length yields "".
        if ((null != name) && (name.length() == 10))
        {
            // The name has the R3Name as prefix and the client as postfix.
            return name.substring(7);
        }
        else
        {
            return "";
        }
    }

    /**
     * Sets the client number. Make sure that client is a valid 3 length integer.
     * 
     * @param client the client number to set. Must be 3 digits within the range of "000" to "999".
     */
    public void setClient(final String client) throws SAPR3ValidationException
    {
        // A valid value must be exactly 3 digits, such as "007". A null that fails these checks is
        // ignored without error and leaves the field unchanged.
        if (StringUtil.checkLength(client, 3) && StringUtil.checkIsInteger(client))
        {
            this.client = client;
        }
        else if (client != null)
        {
            SAPR3Error.throwInputValidationException(SAPR3Error.IDS_ERROR_INVALID_CLIENT_NUMBER, null, null);
        }

    }

    /**
     * Gets the client element. This should be used when reading from the underlying data store.
     * 
     * @return The client.
     */
    public String getClientInternal()
    {

        // Returns the stored client field, which can differ from getClient because that one reads
        // the name.
        return client;
    }

    /**
     * Checks if is disabled.
     * 
     * @return Returns a boolean.
     */
    public boolean isDisabled()
    {
        return disabled;
    }

    /**
     * Sets the disabled.
     * 
     * @param disabled The disabled to set.
     */
    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }

    /**
     * Gets the group.
     * 
     * @return Returns a String.
     */
    public String getGroup()
    {
        return group;
    }

    /**
     * Sets the group.
     * 
     * @param group The group to set.
     */
    public void setGroup(String group)
    {
        this.group = group;
    }

    /**
     * Gets the mshost.
     * 
     * @return Returns a String.
     */
    public String getMshost()
    {
        return mshost;
    }

    /**
     * Sets the mshost.
     * 
     * @param mshost The mshost to set.
     */
    public void setMshost(String mshost)
    {
        this.mshost = mshost;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Gets the password.
     * 
     * @return Returns a String.
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * Sets the password. Decodes the provided value and stores it in the logical system object.
     * 
     * @param encodedPassword The password to set.
     */
    public void setEncodedPassword(final String encodedPassword)
    {
        // The password is stored decoded. constructLogonString URL-encodes it again when building
        // the PASSWD pair.
        this.password = decode(encodedPassword);
    }
    
    /**
     * Sets the password as given.
     * 
     * @param password The password to set.
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * Gets the r3name.
     * 
     * @return Returns a String.
     */
    public String getR3name()
    {
        // Characters 0 to 2 of a 10-character name give the system ID, so "ABCCLNT100" gives
        // "ABC". Any other length yields "", whatever the r3name field holds.
        if ((null != name) && (name.length() == 10))
        {
            return name.substring(0, 3);
        }
        else
        {
            return "";
        }
    }

    /**
     * Set the SAP 3-character system ID. The ID must have 3 characters and must not contain spaces or quotes. This
     * method validates the syntax.
     * 
     * @param r3name the 3-char system ID to set.
     * @throws SAPR3ValidationException if the system ID does not meet the syntax requirements.
     */
    public void setR3name(String r3name) throws SAPR3ValidationException
    {

        // Spaces, "%20" and double quotes are rejected because the logon string uses "%20" between
        // pairs and quotes around values. An ID holding them would break that format.
        if (StringUtil.checkLength(r3name, 3)
            && StringUtil.checkInvalidChars(r3name, new String[] { " ", "%20", "\"" }))
        {
            this.r3name = r3name;
        }
        else if (r3name != null)
        {
            SAPR3Error.throwInputValidationException(SAPR3Error.IDS_ERROR_INVALID_SYSTEM_ID, null, null);
        }

    }
    
    /**
     * Gets the r3name element. This should be used when reading from the underlying data store.
     * 
     * @return The r3name.
     */
    public String getR3nameInternal()
    {
        // Returns the stored field, which can differ from getR3name because that one reads the
        // name.
        return r3name;
    }

    /**
     * Gets the sysnr.
     * 
     * @return Returns a String.
     */
    public String getSysnr()
    {
        return sysnr;
    }

    /**
     * Sets the sysnr.
     * 
     * This method validates the format of the specified sysnr. Must be a two-digit number.
     * 
     * @param sysnr The sysnr to set.
     * @throws SAPR3ValidationException when the specified system number is invalid.
     */
    public void setSysnr(final String sysnr)
        throws SAPR3ValidationException
    {
        // a null or empty value leaves the current system number unchanged.
        if (!(sysnr == null || sysnr.equals("")))
        {

            // Must be exactly two digits, such as "00".
            if (StringUtil.checkIsInteger(sysnr) && StringUtil.checkLength(sysnr, 2))
            {
                this.sysnr = sysnr;
            }
            else
            {
                SAPR3Error.throwInputValidationException(SAPR3Error.IDS_ERROR_INVALID_SYSTEM_NUMBER, null, null);
            }
        }
    }

    /**
     * Gets the user.
     * 
     * @return Returns a String.
     */
    public String getUser()
    {
        return user;
    }

    /**
     * Sets the user.
     * 
     * @param user The user to set.
     */
    public void setUser(String user)
    {
        this.user = user;
    }

    /**
     * Produces "KEY=value%20". The trailing "%20" separates one pair from the next, so ("CLIENT",
     * "100") gives "CLIENT=100%20".
     */
    private StringBuffer constructKeyValuePair(final String key, final String value)
    {
        StringBuffer keyValuePair = new StringBuffer();
        keyValuePair.append(key);
        keyValuePair.append("=");
        keyValuePair.append(quoteIfNeeded(value));
        keyValuePair.append("%20");
        return keyValuePair;
    }

    /**
     * Put an element in quotes if it contains spaces or equal signs; null becomes an empty string.
     * 
     * @param old The element need to be dealt.
     * @return Return new String contains the element
     */
    private String quoteIfNeeded(String old)
    {
        // Values holding a space or "=" are quoted so they are not split into separate pairs. A
        // null value becomes "", which gives "KEY=%20".
        if (old == null)
            return "";
        else if (old.indexOf(" ") < 0 && old.indexOf("=") < 0)
            return old;
        else
            return "\"" + old + "\"";
        
    }

    public StringBuffer constructSNCInfo()
    {
        StringBuffer sncInfo = new StringBuffer();
        // SNC_MODE is sent as 1 or 0 from the mode's lowest bit, not as the raw mode.
        // constructSNCModeStr writes the raw value.
        sncInfo.append(constructKeyValuePair("SNC_MODE", isSncEnabled() ? "1" : "0"));
        sncInfo.append(constructKeyValuePair("SNC_QOP", sncQop + ""));
        sncInfo.append(constructKeyValuePair("SNC_LIB", sncLibraryPath));
        sncInfo.append(constructKeyValuePair("SNC_PARTNERNAME", sncTrustedSystems));
        sncInfo.append(constructKeyValuePair("SNC_MYNAME", mySncName));
        return sncInfo;
    }
    
    private static String encode(String s)
    {
        try
        {
            // UTF-8 is always supported by the Java platform, so the fallback below that returns
            // the input unchanged is not expected to run.
            return URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException ex)
        {
            return s;
        }
    }
    
    private static String decode(String s)
    {
        return URLDecoder.decode(s);
    }
    
    /**
     * Check if Snc is used. Snc is used if a non-empty MySncName is set and Snc is <i>on</i>.
     * 
     * @return boolean Whether Snc is used.
     */
    public boolean isSNCUsed()
    {
        // SNC also needs a non-empty own SNC name. With the mode bit on but no name, the logon
        // string uses user and password instead.
        if ((isSncEnabled()) && (getMySncName() != null) && !getMySncName().equals(""))
            return true;
        else
            return false;
    }

    /**
     * Construct the logon String.
     * 
     * @return the constructed logon String.
     */
    public StringBuffer constructLogonString()
    {

        // Example result without a message server and SNC:
        // "{[ABCCLNT100][CLIENT=100%20ASHOST=h%20SYSNR=00%20USER=u%20PASSWD=p%20LANG=EN]}". The
        // name must be non-null because it is upper-cased.
        StringBuffer seqStr = new StringBuffer();
        seqStr.append("{");
        seqStr.append("[");
        // make the logical system name upper case.
        seqStr.append(name.toUpperCase(Locale.ENGLISH));
        seqStr.append("]");
        seqStr.append("[");
        // R3NAME is sent only when a message server is set, because only that branch needs the
        // system ID.
        if ((null != mshost) && (mshost.trim().length() > 0))
        {
            seqStr.append(constructKeyValuePair("R3NAME", r3name));
        }
        seqStr.append(constructKeyValuePair("CLIENT", client));
        // A blank or whitespace-only mshost counts as absent and selects the application server
        // pair ASHOST and SYSNR.
        if ((null != mshost) && (mshost.trim().length() > 0))
        {
            seqStr.append(constructKeyValuePair("MSHOST", mshost));
            seqStr.append(constructKeyValuePair("GROUP", group));
        }
        else
        {
            seqStr.append(constructKeyValuePair("ASHOST", ashost));
            seqStr.append(constructKeyValuePair("SYSNR", sysnr));
        }
        if (isSNCUsed())
        {
            seqStr.append(constructSNCInfo());
        }
        seqStr.append(constructKeyValuePair("USER", user));
        // With SNC in use the password is left out, so it is never sent alongside SNC credentials.
        if (!isSNCUsed())
        {
            seqStr.append(constructKeyValuePair("PASSWD", encode(password)));
        }
        // LANG comes last with no trailing "%20" and is neither quoted nor null-checked. A null
        // lang is appended as "null".
        seqStr.append("LANG");
        seqStr.append("=");
        seqStr.append(lang);
        seqStr.append("]");
        seqStr.append("}");
        return seqStr;
    }

    /**
     * Create a SAP Keystore formatted String using the given name and value
     * 
     * @param value Value for the attribute
     * @return SAP Keystore formatted String
     */
    protected StringBuffer composeKeyStoreString(final String value)
    {
        // Produces "{[name][value]}". Unlike the logon string, the name is not upper-cased, and a
        // null value is appended as "null".
        StringBuffer result = new StringBuffer();
        result.append("{");
        result.append("[");
        result.append(name);
        result.append("]");
        result.append("[");
        result.append(value);
        result.append("]");
        result.append("}");
        return result;
    }

    /**
     * Format sncIdentity
     * 
     * @return A SAP Keystore formatted String holding SNC Identity
     */
    public String constructSNCIdentityStr()
    {
        return composeKeyStoreString(getSncIdentity()).toString();
    }

    /**
     * Format sncTrustedSystem
     * 
     * @return A SAP Keystore formatted String holding SNC Trusted System
     */
    public String constructSNCTrustedSystemStr()
    {
        return composeKeyStoreString(getSncTrustedSystems()).toString();
    }

    /**
     * Format sncLibraryPath
     * 
     * @return A SAP Keystore formatted String holding SNC Library Path
     */
    public String constructSNCLibraryPathStr()
    {
        return composeKeyStoreString(getSncLibraryPath()).toString();
    }

    /**
     * An empty string should be sent to ssokeystore if the SNCLibrarypath of this logicalsystem is the same as the
     * default one.
     */
    public String constructSNCDefaultLibraryPathStr()
    {
        // Produces "{[name][]}", the form sent when this system uses the default library path.
        return composeKeyStoreString("").toString();
    }

    /**
     * Format sncMode
     * 
     * @return A SAP Keystore formatted String holding SNC Mode
     */
    public String constructSNCModeStr()
    {
        return composeKeyStoreString(getSncMode() + "").toString();
    }

    /**
     * Format sncQop
     * 
     * @return A SAP Keystore formatted String holding SNC Qop
     */
    public String constructSNCQopStr()
    {
        return composeKeyStoreString(getSncQop() + "").toString();
    }

    /**
     * Get SAP Keystore formatted String with the disabled system name and value.
     * 
     * @return A SAP Keystore formatted String
     */
    public StringBuffer getDisabledSystemStr()
    {

        // Produces "{[name][1]}" when disabled and "{[name][0]}" when enabled.
        StringBuffer disabledSystems = new StringBuffer();
        disabledSystems.append("{");
        disabledSystems.append("[");
        disabledSystems.append(name);
        disabledSystems.append("]");
        disabledSystems.append("[");
        // 1 for disabled, 0 for enabled.
        disabledSystems.append(disabled ? "1" : "0");
        disabledSystems.append("]");
        disabledSystems.append("}");

        return disabledSystems;
    }

    /**
     * Get the groups which relate to this Logical System.
     * 
     * @return the set of mapped groups.
     */
    public Set getMappedGroups()
    {
        // Returns the live set, so callers that modify it change this object. It is null if a null
        // set was passed to setMappedGroups.
        return mappedGroups;
    }

    /**
     * Set the mapped groups. One logical system may map to 0 or many SAP groups.
     * 
     * @param mappedGroups
     */
    public void setMappedGroups(final Set mappedGroups)
    {
        // The set is kept by reference, not copied.
        this.mappedGroups = mappedGroups;
    }

    /**
     * Get the MySncName.
     * 
     * @return the mysncname.
     */
    public String getMySncName()
    {
        return mySncName;
    }

    /**
     * Set the MySncName.
     * 
     * @param mysncName the mysncname String. Sys Name/User name.
     */
    public void setMySncName(final String mysncName)
    {
        this.mySncName = mysncName;
    }

   
    /**
     * Lists the properties of this logical system, one per line.
     * 
     * @return the String.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("name:" + this.getName()).append("\n");
        // These getters read the name rather than the fields, so they print "" unless the name has
        // 10 characters.
        sb.append("r3name:" + this.getR3name()).append("\n");
        sb.append("client:" + this.getClient()).append("\n");
        sb.append("Uname:" + this.getUser()).append("\n");
        sb.append("Ashost:" + this.getAshost()).append("\n");
        sb.append("SystemNR:" + this.getSysnr()).append("\n");
        sb.append("Mshost:" + this.getMshost()).append("\n");
        sb.append("group:" + this.getGroup()).append("\n");
        sb.append("lang:" + this.getLang()).append("\n");

        sb.append("sncMode:" + this.getSncMode()).append("\n");
        sb.append("sncQop:" + this.getSncQop()).append("\n");
        sb.append("sncLib:" + this.getSncLibraryPath()).append("\n");
        sb.append("sncTrustedSystem:" + this.getSncTrustedSystems()).append("\n");
        sb.append("sncIdentity" + this.getSncIdentity()).append("\n");
        sb.append("sncMySNCName:" + this.getMySncName()).append("\n");
        return sb.toString();
    }

	/**
	 * Builds the 10-character name that getR3name and getClient split apart again: r3name "abc"
	 * and client "100" give "ABCCLNT100". Both fields must be set, since length() is called on
	 * them, and other lengths throw IllegalArgumentException.
	 */
	public String constructLogicalSystemName() {
		// Basic length check first
        if (r3name.length() == 3 && client.length() == 3) {

			StringBuffer logicalSystemName = new StringBuffer();
			logicalSystemName.append(r3name.toUpperCase(Locale.ENGLISH));

			logicalSystemName.append("CLNT");

			logicalSystemName.append(client);
			return logicalSystemName.toString();
		} else {
			throw new IllegalArgumentException("r3name: " + r3name
					+ ", client: " + client);
		}

	}
}
