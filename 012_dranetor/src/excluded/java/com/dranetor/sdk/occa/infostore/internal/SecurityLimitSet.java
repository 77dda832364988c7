package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.InternalIntHolder;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityLimits;
import com.dranetor.sdk.occa.security.internal.ICacheControllerAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Iterator;

class SecurityLimitSet extends AbstractSecuritySet implements ISecurityLimits
{
   static class SecurityLimitImpl extends AbstractRight implements ISecurityLimit
   {

      /**
       * Constructs this object.
       * @param reflectID the right ID
       * @param descriptionStringID the right description ID
       * @param categoryStringID the right category ID
       */
      public SecurityLimitImpl(int reflectID, String descriptionStringID, String categoryStringID)
      {
         super(reflectID, descriptionStringID, categoryStringID);
         // A new limit starts at 0 and is not dirty, so saving it before any setValue writes
         // nothing.
         limitValue = 0;
      }

      public void setValue(int value)
      {
         // A change, or any value for a limit that does not exist yet (a new one at 0), marks
         // the limit dirty. Setting the current value of an existing limit keeps it clean.
         if (value != limitValue || !m_exists) {
            limitValue = value;
            m_dirty = true;
         }
      }

      public int getValue()
      {
         return limitValue;
      }

      public boolean isMaximumValueUsed()
      {
         // This always returns false here, so loadRights always takes the default value rather
         // than the maximum.
         return false;
      }

      /**
       * Preloads the limit into the cache.
       * @param cacheController an object that can load rights from the cache
       * @param targetRefTypeID the target reference type
       * @param index the index of the entry
       * @param token the token that identifies the cached rights object
       */
      public void preloadRights(ICacheControllerAdmin cacheController, int targetRefTypeID, int index, String token) throws SDKException
      {
         // The index and the type are passed as strings with a "#" prefix. For example, index 3
         // with type 7 gives "#3" and "#7".
         cacheController.cacheLong(m_rightID, "#" + index, "#" + targetRefTypeID, token);
      }

      /**
       * Loads the limit value.
       * @param rightsAdmin an object that can load the rights
       * @param targetRefTypeID the target reference type
       * @param index the index of the entry
       * @param token the token that identifies the cached rights object
       * @param loadInheritedRights the loading mode; any value other than 1 marks the limit as inherited
       */
      public void loadRights(IRightsAdmin rightsAdmin, int targetRefTypeID, int index, String token, int loadInheritedRights)
            throws SDKException
      {
         InternalIntHolder defaultValueHolder = new InternalIntHolder();
         InternalIntHolder maximumValueHolder = new InternalIntHolder();

         int checkLongHR = rightsAdmin.checkLong(m_rightID, "#" + index, "#" + targetRefTypeID, token, loadInheritedRights, defaultValueHolder,
               maximumValueHolder);

         limitValue = isMaximumValueUsed() ? maximumValueHolder.get() : defaultValueHolder.get();

         // Any result code other than 4 counts as the limit existing.
         m_exists = checkLongHR != 4;
         m_inherited = loadInheritedRights != 1;
         // A value just loaded matches the stored one, so it starts clean even if setValue was
         // called before loading.
         m_dirty = false;
      }

      /**
       * Saves the modified limit value.
       * @param rightsAdmin an object that can save the rights
       * @param targetRefTypeID the target reference type
       * @param index the index of the entry
       * @param token the token that identifies the cached rights object
       */
      public void saveRights(IRightsAdmin rightsAdmin, int targetRefTypeID, int index, String token) throws SDKException
      {
         // Only limits changed since their last load or creation are written back.
         if (m_dirty)
            rightsAdmin.setRightLong(m_rightID, "#" + index, "#" + targetRefTypeID, token, limitValue);
      }

      private int limitValue;
   }

   /**
    * Constructor
    * @param securitySession the security session
    * @param rights the rights that can be added to this set
    */
   public SecurityLimitSet(ISecuritySession securitySession, IRightID[] rights)
   {
      super(securitySession, rights);
   }

   // -------------------
   // From ISecurityLimits
   // -------------------

   public ISecurityLimit add(int rightID)
   {
      IRightID right = findRightByID(rightID);
      // An ID not among the rights given to the constructor adds nothing and returns null. A found
      // right must also be an IPersistRightID, or the cast below throws.
      if (right != null) {
         IPersistRightID persis = (IPersistRightID) right;
         SecurityLimitImpl secImpl = new SecurityLimitImpl(rightID, persis.getDescriptionID(), persis.getCategoryID());
         addValue(secImpl);
         return secImpl;
      }
      return null;
   }

   public ISecurityLimit get(int rightID)
   {
      return (ISecurityLimit) getValue(rightID);
   }

   /**
    * This and size() only delegate to the superclass.
    */
   public Iterator iterator()
   {
      return super.iterator();
   }

   public void remove(int rightID)
   {
      super.removeValue(rightID);
   }

   public int size()
   {
      return super.size();
   }

}
