/*
 * Represents the Enterprise password policy as an info object whose settings are each stored as a
 * property keyed by a PropertyIDs constant. initialize runs the base setup and then marks the
 * object as a system object with parent ID 26. Each public accessor pair reads or writes one
 * integer or boolean property through four private helpers. The getters unwrap the stored value
 * and throw runtime exceptions when the property is absent or of the wrong type, while the setters
 * box the value and pass it to setProperty.
 */
package com.dranetor.sdk.plugin.authentication.enterprise.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.authentication.enterprise.IsecEnterprise;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 *Info object holding the Enterprise password policy
 */
class EnterprisePasswordPolicy extends AbstractInfoObject implements IsecEnterprise
{
    /**
     * The parent ID that initialize writes into each policy object.
     */
    private static final Integer PARENT_ID = new Integer(26);

    /**
     * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#initialize(com.dranetor.sdk.occa.security.internal.ISecuritySession, com.dranetor.sdk.occa.infostore.IInfoObjects, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex, short)
     */
    public void initialize(ISecuritySession securitySession, IInfoObjects infoObjects, ObjectID_Ex objectID, short flags) throws SDKException
    {
        // Base initialization runs first; the two properties below are then set on every
        // initialize call, whatever flags are passed.
        super.initialize(securitySession, infoObjects, objectID, flags);

        setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
        setProperty(PropertyIDs.SI_PARENTID, PARENT_ID);
    }

    public int getMaxPasswordAge()
    {
        return getIntProperty(PropertyIDs.SI_MAX_PASSWORD_AGE);
    }

    /**
     * The value is stored as given, with no range check, so zero or negative numbers pass straight
     * into the property.
     */
    public void setMaxPasswordAge(int days)
    {
        setIntProperty(PropertyIDs.SI_MAX_PASSWORD_AGE, days);
    }

    public boolean isPasswordAgeEnforced()
    {
        // Reads SI_ENFORCE_MAX_PASSWORD_AGE; the matching setter is named
        // setMaxPasswordAgeEnforced, so the two names differ.
        return getBooleanProperty(PropertyIDs.SI_ENFORCE_MAX_PASSWORD_AGE);
    }

    public void setMaxPasswordAgeEnforced(boolean b)
    {
        setBooleanProperty(PropertyIDs.SI_ENFORCE_MAX_PASSWORD_AGE, b);
    }

    public int getMinPasswordLength()
    {
        return getIntProperty(PropertyIDs.SI_MIN_PASSWORD_LENGTH);
    }

    public void setMinPasswordLength(int length)
    {
        setIntProperty(PropertyIDs.SI_MIN_PASSWORD_LENGTH, length);
    }

    public boolean isMinPasswordLengthEnforced()
    {
        return getBooleanProperty(PropertyIDs.SI_ENFORCE_MIN_PASSWORD_LENGTH);
    }

    public void setMinPasswordLengthEnforced(boolean b)
    {
        setBooleanProperty(PropertyIDs.SI_ENFORCE_MIN_PASSWORD_LENGTH, b);
    }

    public int getUnableToRepeatNPasswords()
    {
        return getIntProperty(PropertyIDs.SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS);
    }

    public void setUnableToRepeatNPasswords(int num)
    {
        setIntProperty(PropertyIDs.SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS, num);
    }

    public boolean isUnableToRepeatNPasswordsEnforced()
    {
        return getBooleanProperty(PropertyIDs.SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS);
    }

    public void setUnableToRepeatNPasswordsEnforced(boolean b)
    {
        setBooleanProperty(PropertyIDs.SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS, b);
    }

    public int getReenableAccountTime()
    {
        return getIntProperty(PropertyIDs.SI_REENABLE_ACCOUNT_TIME);
    }

    public void setReenableAccountTime(int minutes)
    {
        setIntProperty(PropertyIDs.SI_REENABLE_ACCOUNT_TIME, minutes);
    }

    public boolean isReenableAccountTimeEnforced()
    {
        return getBooleanProperty(PropertyIDs.SI_ENFORCE_REENABLE_ACCOUNT_TIME);
    }

    public void setReenableAccountTimeEnforced(boolean b)
    {
        setBooleanProperty(PropertyIDs.SI_ENFORCE_REENABLE_ACCOUNT_TIME, b);
    }

    public int getMinTimeBetweenPasswordChanges()
    {
        return getIntProperty(PropertyIDs.SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES);
    }

    public void setMinTimeBetweenPasswordChanges(int minutes)
    {
        setIntProperty(PropertyIDs.SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES, minutes);
    }

    /**
     * This is only a flag; the attempt limit itself is read and written through
     * getMaxNumberOfAttempts and setMaxNumberOfAttempts.
     */
    public boolean isAccountDisabledAfterNFailedLogins()
    {
        return getBooleanProperty(PropertyIDs.SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS);
    }

    public void setAccountDisabledAfterNFailedLogins(boolean b)
    {
        setBooleanProperty(PropertyIDs.SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS, b);
    }

    public int getMaxNumberOfAttempts()
    {
        return getIntProperty(PropertyIDs.SI_MAX_NUMBER_OF_ATTEMPTS);
    }

    public void setMaxNumberOfAttempts(int i)
    {
        setIntProperty(PropertyIDs.SI_MAX_NUMBER_OF_ATTEMPTS, i);
    }

    /**
     * Reads SI_FAILED_LOGIN_COUNTER_RESET_TIME, which is a time rather than a count; the setter's
     * parameter calls it minutes.
     */
    public int getResetLogonAttemptCount()
    {
        return getIntProperty(PropertyIDs.SI_FAILED_LOGIN_COUNTER_RESET_TIME);
    }

    public void setResetLogonAttemptCount(int minutes)
    {
        setIntProperty(PropertyIDs.SI_FAILED_LOGIN_COUNTER_RESET_TIME, minutes);
    }

    public boolean isMixedCaseEnforced()
    {
        return getBooleanProperty(PropertyIDs.SI_FORCE_MIXED_CASE);
    }

    public void setMixedCaseEnforced(boolean b)
    {
        setBooleanProperty(PropertyIDs.SI_FORCE_MIXED_CASE, b);
    }

    /**
     *Convenience to get an Integer property
     */
    private int getIntProperty(Integer id)
    {
        // There are three outcomes: an Integer value is unwrapped; any other value, including
        // null, throws Unexpected; and no property at all throws PropertyNotFound with the ID's
        // name. For example, a Long stored under the ID gives Unexpected.
        IProperty p = getProperty(id);
        if (p != null)
        {
            Object o = p.getValue();
            if (o instanceof Integer)
            {
                return ((Integer) o).intValue();
            }
            else
            {
                throw new SDKRuntimeException.Unexpected();
            }
        }
        throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.idToName(id));
    }

    /**
     *Convenience to get a Boolean property
     */
    private boolean getBooleanProperty(Integer id)
    {
        // Applies the same checks as getIntProperty but requires a Boolean value, so the boolean
        // getters never default to false when a property is missing.
        IProperty p = getProperty(id);
        if (p != null)
        {
            Object o = p.getValue();
            if (o instanceof Boolean)
            {
                return ((Boolean) o).booleanValue();
            }
            else
            {
                throw new SDKRuntimeException.Unexpected();
            }
        }
        throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.idToName(id));
    }

    /**
     *Convenience to set an Integer property
     */
    private void setIntProperty(Integer id, int value)
    {
        // Wraps the int in a new Integer, matching the type that getIntProperty requires.
        setProperty(id, new Integer(value));
    }

    /**
     *Convenience to set a Boolean property
     */
    private void setBooleanProperty(Integer id, boolean value)
    {
        // Uses the shared Boolean constants instead of new objects; getBooleanProperty's
        // instanceof test accepts either.
        setProperty(id, value ? Boolean.TRUE : Boolean.FALSE);
    }
}
