package com.dranetor.sdk.plugin.desktop.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This class manages modifications to the members and group properties
 * of the InfoObject. It tracks changes made to these relative objects
 * since the object was loaded in the Session.
 */
public class GroupAssociates extends ObjectRelatives
{
   /**
    * ILogger
    */
   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.internal.GroupAssociates");

   /* Associate type codes */
   public static final int SUB_GROUP = 0;
   /**
    * These codes must stay distinct compile-time constants, because both setBagIDs switches use
    * them as case labels.
    */
   public static final int GROUP_MEMBER = 1;
   public static final int PARENT_GROUP = 2;

   /**
    *
    * @param associateTypeCode the associate type code; must be one of the following:
    *                <code>SUB_GROUP</code>, <code>GROUP_MEMBER</code>, or <code>PARENT_GROUP</code>.
    * @param propBag the top-level property bag (in either the load bag or the save bag) to be managed
    * @param loadFinishedFirst whether the managed object is new
    */
   public GroupAssociates(int associateTypeCode, IProperties propBag, boolean loadFinishedFirst) throws SDKException
   {
      // The code is boxed as an Integer because setBagIDs takes an Object and casts it back to
      // Integer. Passing any other type would throw ClassCastException there.
      initialize(new Integer(associateTypeCode), propBag, false, loadFinishedFirst);
   }

   /* (non-Javadoc)
    * @see com.dranetor.sdk.occa.infostore.internal.ObjectRelatives#setBagIDs(java.lang.Object)
    */
   protected void setBagIDs(Object associateTypeCode)
   {
      /* Determine the group bag, add bag and remove bag IDs. */
      switch((Integer)associateTypeCode)
      {
         // Each code selects three property IDs: the bag holding the current relatives, and the
         // admin bags for additions and removals.
         case SUB_GROUP:
            {
               m_groupBagID            = PropertyIDs.SI_SUBGROUPS;
               m_addBagID             = PropertyIDs.SI_ADM_ADD_SUBGROUPS;
               m_remBagID             = PropertyIDs.SI_ADM_DEL_SUBGROUPS;
            }
            break;
         case GROUP_MEMBER:
            {
               m_groupBagID = PropertyIDs.SI_GROUP_MEMBERS;
               m_addBagID  = PropertyIDs.SI_ADM_ADD_MEMBERS;
               m_remBagID  = PropertyIDs.SI_ADM_DEL_MEMBERS;
            }
            break;
         case PARENT_GROUP:
            {
               m_groupBagID = PropertyIDs.SI_USERGROUPS;
               m_addBagID  = PropertyIDs.SI_ADM_ADD_PARENTS;
               m_remBagID  = PropertyIDs.SI_ADM_DEL_PARENTS;
            }
            break;
         // An unrecognized code only logs a failed assertion. No ID is assigned by this call, and
         // no exception stops construction.
         default:
            {
               LOG.assertTrue(false);
            }
            break;
      }


   }
}
