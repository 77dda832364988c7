package com.dranetor.sdk.plugin.authentication.enterprise.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.authentication.enterprise.IsecEnterprise;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Date;

/**
 * Implementation of IsecEnterprise. This closely mirrors the IDL interface and provides get/set methods for all security
 * plugin information this interface exposes.
 *
 *
 */
class EnterpriseDesktop extends AbstractInfoObject implements IsecEnterprise
{

    /**
     * This is the value of SI_PARENTID for all IsecEnterprise objects.
     */
    private static final Integer AUTHPLUGINS = new Integer(26);

    /**
     * The same handler is installed on the property bag in initialize and used to unpack the
     * stored shared secret in isSharedSecretNotEmpty.
     */
    private static final StringHandler s_encrypter = StringHandlerFactory.getDefaultStringHandler();

    /**
     * Called when the object is created.
     *
     * @param session the security session to use
     * @param props the property information from the CMS enterprise session
     * @param ID the ObjectID_Ex from the CMS enterprise session
     * @param kind the kind of object being initialized
     */
    @LoggingContextAspect.InCurrentLoggingContext
    public void initialize(ISecuritySession session,
                           IInfoObjects props,
                           ObjectID_Ex ID,
                           short kind)
            throws SDKException
    {
        // Base initialization loads the properties first, so the two values set below override
        // whatever was loaded. Every instance therefore reads as a system object under parent 26.
        super.initialize(session, props, ID, kind);
        setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
        setProperty(PropertyIDs.SI_PARENTID, AUTHPLUGINS);
        ((SDKPropertyBag)properties()).setStringHandler(s_encrypter);
    }

    /**
     * The default password age defined in the CMS.
     *
     * @see IsecEnterprise#getMaxPasswordAge()
     */
    public int getMaxPasswordAge()
    {
        // No default value is used: a missing property throws PropertyNotFound, and a non-Integer
        // value throws Unexpected. The other plain getters behave the same way through getPropInt
        // and getPropBool.
        return getPropInt(PropertyIDs.SI_MAX_PASSWORD_AGE );
    }

    /**
     * Set the desired maximum password age.
     *
     * @see IsecEnterprise#setMaxPasswordAge(int)
     */
    public void setMaxPasswordAge(int seconds)
    {
        // The int is boxed by the private overload below.
        setProperty(PropertyIDs.SI_MAX_PASSWORD_AGE, seconds);
    }

    /**
     * Is password age enforced on the CMS?
     *
     * @see IsecEnterprise#isPasswordAgeEnforced()
     */
    public boolean isPasswordAgeEnforced()
    {
        return getPropBool( PropertyIDs.SI_ENFORCE_MAX_PASSWORD_AGE);
    }

    /**
     * Set password age enforcement on CMS
     *
     * @see IsecEnterprise#setMaxPasswordAgeEnforced(boolean)
     */
    public void setMaxPasswordAgeEnforced(boolean boolValue)
    {
        setProperty(PropertyIDs.SI_ENFORCE_MAX_PASSWORD_AGE, boolValue);
    }

    /**
     * The default minimum password length defined in the CMS.
     *
     * @see IsecEnterprise#getMinPasswordLength()
     */
    public int getMinPasswordLength()
    {
        return getPropInt(PropertyIDs.SI_MIN_PASSWORD_LENGTH);
    }

    /**
     * Define the default minimum password length.
     *
     * @see IsecEnterprise#setMinPasswordLength(int)
     */
    public void setMinPasswordLength(int length)
    {
        setProperty(PropertyIDs.SI_MIN_PASSWORD_LENGTH, length);
    }

    /**
     * Is minimum password length enforced?
     *
     * @see IsecEnterprise#isMinPasswordLengthEnforced()
     */
    public boolean isMinPasswordLengthEnforced()
    {
        return getPropBool(PropertyIDs.SI_ENFORCE_MIN_PASSWORD_LENGTH);
    }

    /**
     * Set minimum password length enforce.
     *
     * @see IsecEnterprise#setMinPasswordLengthEnforced(boolean)
     */
    public void setMinPasswordLengthEnforced(boolean boolValue)
    {
        setProperty(PropertyIDs.SI_ENFORCE_MIN_PASSWORD_LENGTH, boolValue);
    }

    /**
     * Get the number of passwords to track prior to allowing a password to be reused.
     *
     * @see IsecEnterprise#getUnableToRepeatNPasswords()
     */
    public int getUnableToRepeatNPasswords()
    {
        return getPropInt(PropertyIDs.SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS);
    }

    /**
     * Set the number of passwords to track prior to allowing a password to be immediately reused.
     *
     * @see IsecEnterprise#setUnableToRepeatNPasswords(int)
     */
    public void setUnableToRepeatNPasswords(int numPasswords)
    {
        setProperty(PropertyIDs.SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS, numPasswords);
    }

    /**
     * Is password reuse enforced?
     *
     * @see IsecEnterprise#isUnableToRepeatNPasswordsEnforced()
     */
    public boolean isUnableToRepeatNPasswordsEnforced()
    {
        return getPropBool(PropertyIDs.SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS);
    }

    /**
     * Set password reuse enforcement.
     *
     * @see IsecEnterprise#setUnableToRepeatNPasswordsEnforced(boolean)
     */
    public void setUnableToRepeatNPasswordsEnforced(boolean boolValue)
    {
        setProperty(PropertyIDs.SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS, boolValue);
    }

    /**
     * Get the number of seconds between account disabling  failed login attempts and account reenabling.
     *
     * @see IsecEnterprise#getReenableAccountTime()
     */
    public int getReenableAccountTime()
    {
        return getPropInt(PropertyIDs.SI_REENABLE_ACCOUNT_TIME);
    }

    /**
     * Set the number of seconds between account disabling  failed login attempts and account reenabling.
     *
     * @see IsecEnterprise#setReenableAccountTime(int)
     */
    public void setReenableAccountTime(int seconds)
    {
        setProperty(PropertyIDs.SI_REENABLE_ACCOUNT_TIME, seconds);
    }

    /**
     * Is account reenabling enforced?
     *
     * @see IsecEnterprise#isReenableAccountTimeEnforced()
     */
    public boolean isReenableAccountTimeEnforced()
    {
        return getPropBool(PropertyIDs.SI_ENFORCE_REENABLE_ACCOUNT_TIME);
    }

    /**
     * Set account reenabling enforcement.
     *
     * @see IsecEnterprise#setReenableAccountTimeEnforced(boolean)
     */
    public void setReenableAccountTimeEnforced(boolean boolValue)
    {
        setProperty(PropertyIDs.SI_ENFORCE_REENABLE_ACCOUNT_TIME, boolValue);
    }

    /**
     * Get the time (in seconds) which must elapse between password changes.
     *
     * @see IsecEnterprise#getMinTimeBetweenPasswordChanges()
     */
    public int getMinTimeBetweenPasswordChanges()
    {
        return getPropInt(PropertyIDs.SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES);
    }

    /**
     * Set the time (in seconds) which must elapse between password changes.
     *
     * @see IsecEnterprise#setMinTimeBetweenPasswordChanges(int)
     */
    public void setMinTimeBetweenPasswordChanges(int seconds)
    {
        setProperty(PropertyIDs.SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES, seconds);
    }

    /**
     * Is the account disabled after N number of failed login attempts?
     *
     * @see IsecEnterprise#isAccountDisabledAfterNFailedLogins()
     */
    public boolean isAccountDisabledAfterNFailedLogins()
    {
        return getPropBool(PropertyIDs.SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS);
    }

    /**
     * Set the account to be disabled after N number of failed login attempts?
     *
     * @see IsecEnterprise#setAccountDisabledAfterNFailedLogins(boolean)
     */
    public void setAccountDisabledAfterNFailedLogins(boolean boolValue)
    {
        setProperty(PropertyIDs.SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS, boolValue);
    }

    /**
     * Get the number of failed login attempts required before the account is disabled.
     *
     * @see IsecEnterprise#getMaxNumberOfAttempts()
     */
    public int getMaxNumberOfAttempts()
    {
        return getPropInt(PropertyIDs.SI_MAX_NUMBER_OF_ATTEMPTS);
    }

    /**
     * Set the number of failed login attempts required before the account is disabled.
     *
     * @see IsecEnterprise#setMaxNumberOfAttempts(int)
     */
    public void setMaxNumberOfAttempts(int attempts)
    {
        setProperty(PropertyIDs.SI_MAX_NUMBER_OF_ATTEMPTS, attempts);
    }

    /**
     * Get the number of seconds which must elapse before the failed login attempt counter is reset to zero.
     *
     * @see IsecEnterprise#getResetLogonAttemptCount()
     */
    public int getResetLogonAttemptCount()
    {
        return getPropInt(PropertyIDs.SI_FAILED_LOGIN_COUNTER_RESET_TIME);
    }

    /**
     * Set the number of seconds which must elapse before the failed login attempt counter is reset to zero.
     *
     * @see IsecEnterprise#setResetLogonAttemptCount(int)
     */
    public void setResetLogonAttemptCount(int seconds)
    {
        setProperty(PropertyIDs.SI_FAILED_LOGIN_COUNTER_RESET_TIME, seconds);
    }

    /**
     * Is mixed case enforced?
     *
     * @see IsecEnterprise#isMixedCaseEnforced()
     */
    public boolean isMixedCaseEnforced()
    {
        return getPropBool(PropertyIDs.SI_FORCE_MIXED_CASE);
    }

    /**
     * Set mixed case enforcement.
     *
     * @see IsecEnterprise#setMixedCaseEnforced(boolean)
     */
    public void setMixedCaseEnforced(boolean boolValue)
    {
        setProperty(PropertyIDs.SI_FORCE_MIXED_CASE, boolValue);
    }

    /**
     * Is numeric enforced?
     *
     * @see IsecEnterprise#isNumericEnforced()
     */
    public boolean isNumericEnforced()
    {
        return getPropBool(PropertyIDs.SI_FORCE_NUMBER);
    }

    /**
     * Set numeric enforcement.
     *
     * @see IsecEnterprise#setNumericEnforced(boolean)
     */
    public void setNumericEnforced(boolean boolValue)
    {
        setProperty(PropertyIDs.SI_FORCE_NUMBER, boolValue);
    }

    /**
     * Is special character enforced?
     *
     * @see IsecEnterprise#isSpecialcharacterEnforced()
     */
    public boolean isSpecialcharacterEnforced()
    {
        return getPropBool(PropertyIDs.SI_FORCE_SPECIAL_CASE);
    }

    /**
     * Set special character enforcement.
     *
     * @see IsecEnterprise#setSpecialcharacterEnforced(boolean)
     */
    public void setSpecialcharacterEnforced(boolean boolValue)
    {
        setProperty(PropertyIDs.SI_FORCE_SPECIAL_CASE, boolValue);
    }

    /**
     * Is Trusted Authentication enabled ?
     *
     * @see IsecEnterprise#isTrustedAuthenticationEnabled()
     */
    public boolean isTrustedAuthenticationEnabled()
    {
        //Enable/disable TrustedAuthentication
        IProperty enable = getProperty(PropertyIDs.SI_TRUSTED_AUTH_ENABLED);
        // Unlike getPropBool, a missing property reads as false instead of throwing. A value that
        // is present but not a Boolean still throws Unexpected.
        if (enable != null) {
            Object value = enable.getValue();
            if (value instanceof Boolean)
                return ((Boolean)value).booleanValue();
            throw new SDKRuntimeException.Unexpected();
        } else
            return false;
    }

    /**
     * Sets Trusted Authentication enabled
     *
     * @param value
     * @see IsecEnterprise#setTrustedAuthenticationEnabled(boolean)
     */
    public void setTrustedAuthenticationEnabled(boolean value)
    {
        setProperty(PropertyIDs.SI_TRUSTED_AUTH_ENABLED, value);
    }

    /**
     * Sets the new Shared Secret.
     *
     * @param value is newSecret
     * @see IsecEnterprise#setSharedSecret(String)
     */
    public void setSharedSecret(String value) throws SDKException
    {
        // Null, empty and whitespace-only secrets are rejected. The check trims, but the value is
        // stored untrimmed, so " a " is stored as " a ".
        if (value == null || value.trim().length() == 0)
            throw new SDKException.InvalidArg("value");
        // 25165824 are the property flags for the stored secret
        properties().add(PropertyIDs.SI_SHARED_SECRET, value, 25165824);
    }

    /**
     * Is Shared Secret is NOT empty?
     *
     * @see IsecEnterprise#isSharedSecretNotEmpty()
     */
    public boolean isSharedSecretNotEmpty() throws SDKException
    {
        boolean result = false;
        // A missing property reports false.
        IProperty value = getProperty(PropertyIDs.SI_SHARED_SECRET);
        if (value != null) {
            // The cast assumes the stored value is a String. Any other type throws
            // ClassCastException.
            String str = (String)value.getValue();
            // The stored value is unpacked first, so the test applies to the unpacked text, not to
            // the stored form.
            String oldStr = s_encrypter.unpack(str);
            if (!"".equals(oldStr)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Gets the Trusted principal valid time.
     *
     * @return the valid time, or 0 if not set
     * @see IsecEnterprise#getTrustedPrincipalValidTime()
     */
    public int getTrustedPrincipalValidTime() throws SDKException
    {
        // Unlike getPropInt, a missing property yields 0 instead of throwing. A non-Integer value
        // still throws Unexpected.
        IProperty trustedTime = getProperty(PropertyIDs.SI_TRUSTEDUSER_VALIDMS);
        if (trustedTime != null) {
            Object value = trustedTime.getValue();
            if (value instanceof Integer)
                return ((Integer)value).intValue();
            throw new SDKRuntimeException.Unexpected();
        } else
            return 0;
    }

    /**
     * Sets the Trusted principal valid time.
     *
     * @param time the valid time
     * @see IsecEnterprise#setTrustedPrincipalValidTime(int)
     */
    public void setTrustedPrincipalValidTime(int time)
    {
        setProperty(PropertyIDs.SI_TRUSTEDUSER_VALIDMS, time);
    }

    /**
     * Get the maximum shared secret age
     *
     * @see IsecEnterprise#getMaxSharedSecretAge
     */
    public int getMaxSharedSecretAge()
    {
        return getPropInt(PropertyIDs.SI_MAX_SHAREDSECRET_AGE);
    }

    /**
     * Set the maximum shared secret age
     *
     * @see IsecEnterprise#setMaxSharedSecretAge
     */
    public void setMaxSharedSecretAge(int days)
    {
        setProperty(PropertyIDs.SI_MAX_SHAREDSECRET_AGE, days);
    }

	/**
	 * Get the time of the last shared secret change.
	 * 
	 * @see IsecEnterprise
	 */
	public Date getLastSharedSecretChangeTime() {

		// Throws PropertyNotFound if the property is absent, and Unexpected if it holds something
		// other than a Date.
		Date date=getPropDate(PropertyIDs.SI_LAST_SHAREDSECRET_CHANGE_TIME);

		return date;

	}

    /**
     * Called internally. Get the integer value of the property with the specified ID.
     */
    private int getPropInt(Integer id)
    {
        // Shared rule for the int getters: a missing property throws PropertyNotFound with the
        // property's name, and a wrong type throws Unexpected.
        IProperty propInt = getProperty(id);
        if (propInt != null) {
            Object value = propInt.getValue();
            if (value instanceof Integer)
                return ((Integer)value).intValue();
            throw new SDKRuntimeException.Unexpected();
        } else
            throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.idToName(id));
    }

    /**
     * Called internally. Get the boolean value of the property with the specified ID.
     */
    private boolean getPropBool(Integer id)
    {
        // Same rule as getPropInt, for Boolean values.
        IProperty propBool = getProperty(id);
        if (propBool != null) {
            Object value = propBool.getValue();
            if (value instanceof Boolean)
                return ((Boolean)value).booleanValue();
            throw new SDKRuntimeException.Unexpected();
        } else
            throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.idToName(id));
    }

    /**
     * Same rule as getPropInt, for Date values.
     */
    private Date getPropDate(Integer id) {
		IProperty propDate = getProperty(id);
		if (propDate != null) {
			Object value = propDate.getValue();
			if (value instanceof Date)
				return (Date) value;
			throw new SDKRuntimeException.Unexpected();
		} else
			throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.idToName(id));
	}

    /**
     * Called internally to set an int property.
     */
    private void setProperty(Integer id, int intValue)
    {
        // Boxes the int and passes it to the setProperty overload that takes an Object.
        setProperty(id, new Integer(intValue));
    }

    /**
     * Called internally to set a bool property.
     */
    private void setProperty(Integer id, boolean boolValue)
    {
        // Passes the shared Boolean constants rather than creating new Boolean objects.
        setProperty(id, boolValue ? Boolean.TRUE : Boolean.FALSE);
    }

}
