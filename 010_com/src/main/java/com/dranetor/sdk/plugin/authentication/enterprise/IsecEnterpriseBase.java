/*
 * Declares the settings contract for an enterprise authentication plug-in: password length, age,
 * history and character rules, account lockout after failed logons, trusted authentication with a
 * shared secret, and OAuth selection. Most policy values are paired with a separate boolean that
 * says whether that value is enforced, so a caller sets or reads the value and its flag
 * independently. Some accessors declare SDKException and others do not, so callers must check each
 * signature rather than assume one failure style. The interface holds no state of its own;
 * implementations carry the values.
 */
package com.dranetor.sdk.plugin.authentication.enterprise;

import com.dranetor.sdk.exception.SDKException;

import java.util.Date;

public interface IsecEnterpriseBase
{
    int getMaxPasswordAge();

    void setMaxPasswordAge(int maxPasswordAge);

    boolean isPasswordAgeEnforced();

    void setMaxPasswordAgeEnforced(boolean enforced);

    int getMinPasswordLength();

    void setMinPasswordLength(int minPasswordLength);

    boolean isMinPasswordLengthEnforced();

    int getMaxPasswordLength();

    void setMaxPasswordLength(int maxPasswordLength);

    String[] getPasswordRestrictedSequencesArray();

    String getPasswordRestrictedSequences();

    /**
     * The array form and the single-string form below both write the restricted sequences setting,
     * and both declare SDKException, so a caller must be ready for either form to reject its
     * input.
     */
    void setPasswordRestrictedSequencesArray(String[] sequences) throws SDKException;

    void setPasswordRestrictedSequences(String sequences) throws SDKException;

    boolean isPasswordRestrictedSequenceEnforced();

    void setPasswordRestrictedSequenceEnforced(boolean enforced);

    int getMaxDaysToInvalidateInactivePwd();

    void setMaxDaysToInvalidateInactivePwd(int days) throws SDKException;

    boolean isMaxDaysToInvalidateInactivePasswordEnforced();

    void setMaxDaysToInvalidateInactivePasswordEnforced(boolean enforced);

    int getMaxDaysToInvalidateInitialPwd();

    void setMaxDaysToInvalidateInitialPwd(int days) throws SDKException;

    boolean isMaxDaysToInvalidateInitialPasswordEnforced();

    void setMaxDaysToInvalidateInitialPasswordEnforced(boolean enforced);

    int getUnableToRepeatNPasswords();

    void setUnableToRepeatNPasswords(int count);

    boolean isUnableToRepeatNPasswordsEnforced();

    void setUnableToRepeatNPasswordsEnforced(boolean enforced);

    int getReenableAccountTime();

    void setReenableAccountTime(int time);

    boolean isReenableAccountTimeEnforced();

    void setReenableAccountTimeEnforced(boolean enforced);

    int getMinTimeBetweenPasswordChanges();

    void setMinTimeBetweenPasswordChanges(int time);

    boolean isAccountDisabledAfterNFailedLogins();

    void setAccountDisabledAfterNFailedLogins(boolean disabled);

    int getMaxNumberOfAttempts();

    void setMaxNumberOfAttempts(int attempts);

    int getResetLogonAttemptCount();

    void setResetLogonAttemptCount(int count);

    boolean isMixedCaseEnforced();

    void setMixedCaseEnforced(boolean enforced);

    boolean isSpecialcharacterEnforced();

    void setSpecialcharacterEnforced(boolean enforced);

    boolean isNumericEnforced();

    void setNumericEnforced(boolean enforced);

    boolean isTrustedAuthenticationEnabled();

    void setTrustedAuthenticationEnabled(boolean enabled);

    /**
     * The shared secret can be set but not read back through this interface;
     * isSharedSecretNotEmpty is the only way offered to learn whether one is present.
     */
    void setSharedSecret(String sharedSecret) throws SDKException;

    boolean isSharedSecretNotEmpty() throws SDKException;

    int getTrustedPrincipalValidTime() throws SDKException;

    void setTrustedPrincipalValidTime(int validTime);

    int getMaxSharedSecretAge();

    void setMaxSharedSecretAge(int maxAge);

    Date getLastSharedSecretChangeTime();

    /**
     * OAuth enabled is a boxed Boolean rather than a primitive, so the type allows null as a third
     * value besides true and false.
     */
    void setOAuthEnabled(Boolean enabled);

    Boolean getOAuthEnabled();

    void setSelectedOAuthReferenceCuid(String cuid);

    String getSelectedOAuthReferenceCuid();

    /**
     * KIND and PROGID hold the same string; as interface fields they are implicitly public, static
     * and final.
     */
    String KIND = "secEnterprise";
    String PROGID = "secEnterprise";
}
