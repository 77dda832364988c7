/*
 * Answers right checks across a whole set of info objects, granting a right only when it holds for
 * every object. Each check first calls initializeRights, queues one cacheBool per right and object
 * key on m_cache, and commits. It then reads results from m_rights, where only a value of 2 counts
 * as granted. Every other public method of ISecurityInfo and IPersistRights here throws
 * UnsupportedOperationException.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Iterator;

class ObjectSecurityInfo2 extends AbstractSecurityInfo
   implements ISecurityInfo, IPersistRights
{

   private IInfoObjects objects;

   public ObjectSecurityInfo2(IInfoObjects objects, ISecuritySession session)
   {
      super(session);
      this.objects = objects;
   }

   public boolean checkRight(int rightId) throws SDKException
   {
      initializeRights();
      // Batching is always off here, unlike checkRights, where the caller chooses.
      m_cache.batch(false);
      String[] ids = buildIdKeys();

      for (int i = 0; i < ids.length; i++)
      {
         m_cache.cacheBool(rightId, ids[i], "");
      }

      m_cache.commit();

      // Fails on the first object that does not report 2. With no objects the loop is skipped and
      // the result is true.
      for (int i = 0; i < ids.length; i++)
      {
         if (m_rights.checkBool(rightId, ids[i], "") != 2)
         {
            return false;
         }
      }

      return true;
   }

   public boolean checkSystemRight(int rightId) throws SDKException
   {
      throw new UnsupportedOperationException();
   }

   public boolean checkCustomRight(int rightId, String context) throws SDKException
   {
      throw new UnsupportedOperationException();
   }

   public boolean[] checkRights(int[] rightIds, boolean batch) throws SDKException
   {
      // A null or empty id array is rejected with InvalidArg.
      if (rightIds == null || rightIds.length == 0)
      {
         throw new SDKException.InvalidArg();
      }

      boolean[] result = new boolean[rightIds.length];
      initializeRights();
      m_cache.batch(batch);
      String[] ids = buildIdKeys();

      for (int i = 0; i < rightIds.length; i++)
      {
         for (int j = 0; j < ids.length; j++)
         {
            m_cache.cacheBool(rightIds[i], ids[j], "");
         }
      }

      m_cache.commit();

      // The inner loop breaks at the first denial, so one failing object leaves result[i] false.
      // With no objects, result[i] keeps its default of false.
      for (int i = 0; i < rightIds.length; i++)
      {
         for (int j = 0; j < ids.length; j++)
         {
            result[i] = m_rights.checkBool(rightIds[i], ids[j], "") == 2;
            if (!result[i])
            {
               break;
            }
         }
      }

      return result;
   }

   public boolean[] checkSystemRights(int[] rightIds, boolean batch) throws SDKException
   {
      throw new UnsupportedOperationException();
   }

   public boolean[] checkCustomRights(int[] rightIds, String[] contexts, boolean batch)
      throws SDKException
   {
      throw new UnsupportedOperationException();
   }

   public IObjectPrincipals getObjectPrincipals() throws SDKException
   {
      throw new UnsupportedOperationException();
   }

   public IObjectPrincipal getAnyPrincipal(int id) throws SDKException
   {
      throw new UnsupportedOperationException();
   }

   public IObjectPrincipals getObjectPrincipals(int kind) throws SDKException
   {
      throw new UnsupportedOperationException();
   }

   public IObjectPrincipals newObjectPrincipals() throws SDKException
   {
      throw new UnsupportedOperationException();
   }

   public IRightID[] getKnownRights() throws SDKException
   {
      throw new UnsupportedOperationException();
   }

   public IRightID[] getKnownLimits() throws SDKException
   {
      throw new UnsupportedOperationException();
   }

   private String[] buildIdKeys()
   {
      // Keys are "#" plus each object's id, so object 42 gives "#42". Null objects are skipped,
      // which leaves their slots at the end of the array null.
      String[] ids = new String[objects.size()];
      Iterator iterator = objects.iterator();
      int index = 0;
      while (iterator.hasNext())
      {
         IInfoObject io = (IInfoObject) iterator.next();
         if (io != null)
         {
            ids[index++] = "#" + io.getID();
         }
      }
      return ids;
   }

   public void saveRights(IRightsAdmin ra) throws SDKException
   {
      throw new UnsupportedOperationException();
   }

   public void saveRights2(ISecRightsAdmin ra) throws SDKException
   {
      throw new UnsupportedOperationException();
   }
}
