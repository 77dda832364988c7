/*
 * Contract for enterprise password and logon policy as getter and setter pairs. Four numeric
 * limits each come with their own boolean enforced flag. The failed-login attempt limit and reset
 * count sit beside a separate disable-after-failures flag, and the time between password changes
 * has no flag.
 */
package com.dranetor.sdk.plugin.authentication.enterprise;

public interface IsecEnterprise
{
   public int getMaxPasswordAge();
   public void setMaxPasswordAge(int maxPasswordAge);
   public boolean isPasswordAgeEnforced();
   public void setMaxPasswordAgeEnforced(boolean maxPasswordAgeEnforced);
   public int getMinPasswordLength();
   public void setMinPasswordLength(int minPasswordLength);
   public boolean isMinPasswordLengthEnforced();
   public void setMinPasswordLengthEnforced(boolean minPasswordLengthEnforced);
   public int getUnableToRepeatNPasswords();
   public void setUnableToRepeatNPasswords(int unableToRepeatNPasswords);
   public boolean isUnableToRepeatNPasswordsEnforced();
   public void setUnableToRepeatNPasswordsEnforced(
      boolean unableToRepeatNPasswordsEnforced);
   public int getReenableAccountTime();
   public void setReenableAccountTime(int reenableAccountTime);
   public boolean isReenableAccountTimeEnforced();
   public void setReenableAccountTimeEnforced(boolean reenableAccountTimeEnforced);
   /**
    * Unlike the limits above, this value has no matching enforced flag.
    */
   public int getMinTimeBetweenPasswordChanges();
   public void setMinTimeBetweenPasswordChanges(int minTimeBetweenPasswordChanges);
   /**
    * This flag is named for the failed-login rule instead of using the Enforced suffix; the
    * attempt limit and reset count follow it.
    */
   public boolean isAccountDisabledAfterNFailedLogins();
   public void setAccountDisabledAfterNFailedLogins(
      boolean accountDisabledAfterNFailedLogins);
   public int getMaxNumberOfAttempts();
   public void setMaxNumberOfAttempts(int maxNumberOfAttempts);
   public int getResetLogonAttemptCount();
   public void setResetLogonAttemptCount(int resetLogonAttemptCount);
   /**
    * A boolean rule only, with no numeric value to pair with it.
    */
   public boolean isMixedCaseEnforced();
   public void setMixedCaseEnforced(boolean mixedCaseEnforced);
}
