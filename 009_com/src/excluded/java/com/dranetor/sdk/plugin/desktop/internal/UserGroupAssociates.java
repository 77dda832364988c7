package com.dranetor.sdk.plugin.desktop.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This class manages modifications to the enterprise group and group
 * properties of the InfoObject. It tracks changes made to these relative
 * objects since the object was loaded in the Session.
 */
public class UserGroupAssociates extends GroupAssociates
{
   /**
    * This class keeps its own logger, so failed assertions in its setBagIDs are reported under
    * this class name.
    */
   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.internal.UserGroupAssociates");

   /**
    * PropertyArrayHelper for the ent group bag
    */
   protected PropertyArrayHelper m_entGroupBagHelper = null;

   /**
    * Property ID of the enterprise group bag
    */
   protected Integer m_entGroupBagID;


   /**
    * @param associateTypeCode the associate type code; must be one of the following:
    *                <code>SUB_GROUP</code>, <code>GROUP_MEMBER</code>, or <code>PARENT_GROUP</code>.
    * @param propBag the top-level property bag (in either the load bag or the save bag) to be managed
    * @param loadFinishedFirst whether the managed object is new
    */
   public UserGroupAssociates(int associateTypeCode, IProperties propBag, boolean loadFinishedFirst) throws SDKException
   {
      // All setup is delegated to GroupAssociates. This constructor adds nothing of its own.
      super(associateTypeCode, propBag, loadFinishedFirst);
   }

   /**
    * Initialize the child add bag using the values from the enterprise group bag.
    */
   protected void initializeAddBag()
   {
      // The enterprise group bag is looked up with false as the second argument. If no bag is
      // found, the add bag is left untouched.
      IProperties childGroupBag = findPropertyBag(m_entGroupBagID,false,m_isCommitMainBag);
      if (childGroupBag != null)
      {
         // GETTING ENT GROUP HELPER
         PropertyArrayHelper childGroupHelper = getEntGroupBagHelper();

         // Each existing enterprise relative is copied into the add bag. An empty bag skips the
         // loop and never calls getAddBagHelper.
         int totalChildren = childGroupHelper.size();
         if (totalChildren > 0)
         {
            PropertyArrayHelper arrayHelper = getAddBagHelper();
            for (int i=0;i<totalChildren;i++)
            {
               Object value  = childGroupHelper.get(i);
               arrayHelper.add(value);
            }
         }
      }
   }


   /**
    * The helper is created on first use and then cached, so a later change to m_entGroupBagID does
    * not rebuild it. Its size is tracked through SI_TOTAL. This lookup passes true where
    * initializeAddBag passes false.
    */
   protected PropertyArrayHelper getEntGroupBagHelper()
   {
      if (m_entGroupBagHelper == null)
      {
         m_entGroupBagHelper = new PropertyArrayHelper(findPropertyBag(m_entGroupBagID, true, m_isCommitMainBag), PropertyIDs.SI_TOTAL);
      }
      return m_entGroupBagHelper;
   }

   /* (non-Javadoc)
    * @see com.dranetor.sdk.plugin.desktop.internal.GroupAssociates#setBagIDs(java.lang.Object)
    */
   protected void setBagIDs(Object associateTypeCode)
   {
      // The base IDs are set first. This override only adds the enterprise bag ID for the same
      // type code.
      super.setBagIDs(associateTypeCode);

      /* Determine the ent group bag ID. */
      switch((Integer)associateTypeCode)
      {
         case SUB_GROUP:
            {
               m_entGroupBagID = PropertyIDs.SI_ENT_SUBGROUPS;
            }
            break;
         case GROUP_MEMBER:
            {
               m_entGroupBagID = PropertyIDs.SI_ENT_GROUP_MEMBERS;
            }
            break;
         case PARENT_GROUP:
            {
               m_entGroupBagID = PropertyIDs.SI_ENT_USERGROUPS;
            }
            break;
         // An unrecognized code logs a failed assertion and leaves m_entGroupBagID unassigned by
         // this call, so it stays null if never set before.
         default:
            {
               LOG.assertTrue(false);
            }
            break;
      }
   }
}
