/*
 * Represents the enterprise authentication policy object as typed getters and setters over its
 * property bag. The properties cover password age, length, history, mixed case, change interval
 * and failed-login lockout. initialize runs the base initialization and then marks the object as a
 * system object with a fixed parent ID. Each getter goes through getIntProperty or
 * getBooleanProperty, which throw rather than fall back to a default when a property is absent or
 * holds the wrong type. Each setter boxes its value and passes it to setProperty. Four of the
 * numeric limits have a separate enforce flag under its own property ID.
 */
package com.dranetor.sdk.plugin.authentication.enterprise.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.authentication.enterprise.IsecEnterprise;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class EnterpriseSecurityInfoObject extends AbstractInfoObject implements IsecEnterprise
{
   public void initialize(ISecuritySession session, IInfoObjects objects, ObjectID_Ex objectID, short flags)
   {
      super.initialize(session, objects, objectID, flags);
      // These run after super.initialize, so these fixed values overwrite anything the base
      // initialization stored under the same two IDs.
      this.setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
      this.setProperty(PropertyIDs.SI_PARENTID, PARENT_ID);
   }

   public int getMaxPasswordAge()
   {
      return this.getIntProperty(PropertyIDs.SI_MAX_PASSWORD_AGE);
   }

   public void setMaxPasswordAge(int maxPasswordAge)
   {
      this.setIntProperty(PropertyIDs.SI_MAX_PASSWORD_AGE, maxPasswordAge);
   }

   /**
    * Reads the same enforce flag that setMaxPasswordAgeEnforced writes, even though the method
    * names differ.
    */
   public boolean isPasswordAgeEnforced()
   {
      return this.getBooleanProperty(PropertyIDs.SI_ENFORCE_MAX_PASSWORD_AGE);
   }

   public void setMaxPasswordAgeEnforced(boolean maxPasswordAgeEnforced)
   {
      this.setBooleanProperty(PropertyIDs.SI_ENFORCE_MAX_PASSWORD_AGE, maxPasswordAgeEnforced);
   }

   public int getMinPasswordLength()
   {
      return this.getIntProperty(PropertyIDs.SI_MIN_PASSWORD_LENGTH);
   }

   public void setMinPasswordLength(int minPasswordLength)
   {
      this.setIntProperty(PropertyIDs.SI_MIN_PASSWORD_LENGTH, minPasswordLength);
   }

   public boolean isMinPasswordLengthEnforced()
   {
      return this.getBooleanProperty(PropertyIDs.SI_ENFORCE_MIN_PASSWORD_LENGTH);
   }

   public void setMinPasswordLengthEnforced(boolean minPasswordLengthEnforced)
   {
      this.setBooleanProperty(PropertyIDs.SI_ENFORCE_MIN_PASSWORD_LENGTH, minPasswordLengthEnforced);
   }

   public int getUnableToRepeatNPasswords()
   {
      return this.getIntProperty(PropertyIDs.SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS);
   }

   public void setUnableToRepeatNPasswords(int unableToRepeatNPasswords)
   {
      this.setIntProperty(PropertyIDs.SI_UNABLE_TO_REPEAT_LAST_N_PASSWORDS, unableToRepeatNPasswords);
   }

   public boolean isUnableToRepeatNPasswordsEnforced()
   {
      return this.getBooleanProperty(PropertyIDs.SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS);
   }

   public void setUnableToRepeatNPasswordsEnforced(boolean unableToRepeatNPasswordsEnforced)
   {
      this.setBooleanProperty(PropertyIDs.SI_ENFORCE_UNABLE_TO_REPEAT_LAST_N_PASSWORDS, unableToRepeatNPasswordsEnforced);
   }

   public int getReenableAccountTime()
   {
      return this.getIntProperty(PropertyIDs.SI_REENABLE_ACCOUNT_TIME);
   }

   public void setReenableAccountTime(int reenableAccountTime)
   {
      this.setIntProperty(PropertyIDs.SI_REENABLE_ACCOUNT_TIME, reenableAccountTime);
   }

   public boolean isReenableAccountTimeEnforced()
   {
      return this.getBooleanProperty(PropertyIDs.SI_ENFORCE_REENABLE_ACCOUNT_TIME);
   }

   public void setReenableAccountTimeEnforced(boolean reenableAccountTimeEnforced)
   {
      this.setBooleanProperty(PropertyIDs.SI_ENFORCE_REENABLE_ACCOUNT_TIME, reenableAccountTimeEnforced);
   }

   public int getMinTimeBetweenPasswordChanges()
   {
      return this.getIntProperty(PropertyIDs.SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES);
   }

   public void setMinTimeBetweenPasswordChanges(int minTimeBetweenPasswordChanges)
   {
      this.setIntProperty(PropertyIDs.SI_MIN_TIME_BETWEEN_PASSWORD_CHANGES, minTimeBetweenPasswordChanges);
   }

   /**
    * Boolean lockout switch stored under its own ID, separate from the attempt limit handled by
    * getMaxNumberOfAttempts.
    */
   public boolean isAccountDisabledAfterNFailedLogins()
   {
      return this.getBooleanProperty(PropertyIDs.SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS);
   }

   public void setAccountDisabledAfterNFailedLogins(boolean accountDisabledAfterNFailedLogins)
   {
      this.setBooleanProperty(PropertyIDs.SI_DISABLE_ACCOUNT_AFTER_N_FAILED_LOGINS, accountDisabledAfterNFailedLogins);
   }

   public int getMaxNumberOfAttempts()
   {
      return this.getIntProperty(PropertyIDs.SI_MAX_NUMBER_OF_ATTEMPTS);
   }

   public void setMaxNumberOfAttempts(int maxNumberOfAttempts)
   {
      this.setIntProperty(PropertyIDs.SI_MAX_NUMBER_OF_ATTEMPTS, maxNumberOfAttempts);
   }

   /**
    * Despite its name, this reads the failed-login counter reset time property, the same ID that
    * its setter writes.
    */
   public int getResetLogonAttemptCount()
   {
      return this.getIntProperty(PropertyIDs.SI_FAILED_LOGIN_COUNTER_RESET_TIME);
   }

   public void setResetLogonAttemptCount(int resetLogonAttemptCount)
   {
      this.setIntProperty(PropertyIDs.SI_FAILED_LOGIN_COUNTER_RESET_TIME, resetLogonAttemptCount);
   }

   public boolean isMixedCaseEnforced()
   {
      return this.getBooleanProperty(PropertyIDs.SI_FORCE_MIXED_CASE);
   }

   public void setMixedCaseEnforced(boolean mixedCaseEnforced)
   {
      this.setBooleanProperty(PropertyIDs.SI_FORCE_MIXED_CASE, mixedCaseEnforced);
   }

   /**
    * Shared by all int getters. A missing property throws PropertyNotFound with the ID's name. A
    * present property whose value is not an Integer, including a null value, throws Unexpected, so
    * callers never receive a default of zero.
    */
   private int getIntProperty(Integer propertyId)
   {
      IProperty property = this.getProperty(propertyId);
      if (property != null) {
         Object value = property.getValue();
         if (value instanceof Integer) {
            return ((Integer)value).intValue();
         } else {
            throw new SDKRuntimeException.Unexpected();
         }
      } else {
         throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.idToName(propertyId));
      }
   }

   private boolean getBooleanProperty(Integer propertyId)
   {
      IProperty property = this.getProperty(propertyId);
      if (property != null) {
         Object value = property.getValue();
         if (value instanceof Boolean) {
            // The cast to Boolean is auto-unboxed to the primitive return type; the instanceof
            // check above already rules out a null value here.
            return (Boolean)value;
         } else {
            throw new SDKRuntimeException.Unexpected();
         }
      } else {
         throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.idToName(propertyId));
      }
   }

   private void setIntProperty(Integer propertyId, int value)
   {
      // Boxes the primitive so setProperty receives an Integer, the only value type getIntProperty
      // later accepts.
      this.setProperty(propertyId, new Integer(value));
   }

   private void setBooleanProperty(Integer propertyId, boolean value)
   {
      // Stores one of the shared Boolean constants, which passes getBooleanProperty's instanceof
      // check.
      this.setProperty(propertyId, value ? Boolean.TRUE : Boolean.FALSE);
   }

   /**
    * Parent ID that initialize writes on every instance.
    */
   private static final Integer PARENT_ID = new Integer(26);
}
