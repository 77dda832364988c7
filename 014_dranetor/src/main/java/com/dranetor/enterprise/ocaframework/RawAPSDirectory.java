/*
 * Looks up server records in a directory by talking to an InfoStore stub obtained from the service
 * manager. find builds a SQL-like query over system objects, filtered by kind and name, and runs
 * it through doQuery, which pages through results and turns each wire object into a property bag.
 * It then reworks the bags: for aps or unspecified kinds it removes the cluster info object and
 * stamps its cluster name on every bag, and it sets SI_EXCLUSIVE and GROUP_ID from extra
 * server-group queries. buildServerGroupInfo expands group ids recursively, and find frees the
 * stub in its finally block.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.collections.EmptyCollections;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Uses corba IDL generated stubs to locate the properties of a server.
 */
public class RawAPSDirectory implements IDirectory

{
   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.RawAPSDirectory");
   /**
    * SI_ID of the object that supplies SI_CLUSTER_NAME; find pulls it into the results only for
    * aps or unspecified kinds, then removes it before returning.
    */
   private static final int CLUSTER_INFO_OBJID = 4;

   /**
    * Retrieve the servers with the specified name or kind.
    * 
    * @param spec information about the server to be located.
    * @param query the uri of the request, only used for logging
    * @param queryIDsString the list of properties to be queried
    * @param queryMode 0 for an exact name match, otherwise a like match
    * @return an array of servers with the specified name or kind
    * @throws OCAFrameworkException if errors occur during frameworks activities.
    */
   @Override
   public IPropertyBag[] find(ServerSpec spec, String query, String queryIDsString, int queryMode) throws OCAFrameworkException
   {
      // svr serves as both the InfoStore target and the server named in ServerError and
      // CommunicationError.
      String svr = spec.getAPS();
      final String targetSearchName = spec.getName();
      final String kind = spec.getKind();
      final String cluster = spec.getCluster();
      InfoStoreEx3 t_infoStore = null;
      List props = null;
      // Starts as the shared empty set, so the membership check in the tagging loop is false for
      // every bag when the spec has no group mode.
      Set groupMembers = EmptyCollections.SET;
      
      try
      {
         if (LOG.isDebugEnabled())
         {
            LOG.debug("Directory.find() - svr = " + svr + " target = " + targetSearchName + " uri = " + query);
         }
                  
         // The lookup spec names svr as both server and aps, with kind "aps" and the caller's
         // cluster, so the InfoStore is fetched from that server, not from the spec's own name or
         // kind.
         com.dranetor.thirdparty.org.omg.CORBA.Object obj = ServiceMgrFactory.getServiceMgr().getUnmanagedService("InfoStore",
            new ServerSpec(svr, "aps", svr, cluster), "osca:iiop://;S2SDSCVRY=true");
         
         // A missing service yields an empty array rather than a NotFoundInDirectory exception.
         if (obj == null)
         {
            return new IPropertyBag[0];
         }
         
         t_infoStore= InfoStoreEx3Helper.narrow(obj);
         
         LOG.assertNotNull(t_infoStore, "stub is null.");
            

         // retrieve the info for all the server groups specified in spec.getGroups
         if(spec.getGroupMode() != ServerSpec.GROUP_UNSPECIFIED){            
            List groupIDs = new ArrayList(spec.getGroups());
            // A fresh history set is shared by the whole recursion, so each group id is queried at
            // most once.
            Collection tempGroupMembers = buildServerGroupInfo(groupIDs, t_infoStore, new HashSet()); 
            groupMembers = new HashSet(tempGroupMembers);
         }
                  

         // set up the query so that cluster info will be sent, if the server kind
         // is unspecified or equal to aps.
         StringBuffer sbuf = new StringBuffer();
         // Example: kind "aps", name "X", queryMode 0 builds "(SI_ID=4) OR (SI_PARENTID=16 AND
         // SI_SERVER_KIND = 'aps' AND SI_NAME = 'X')" and adds SI_CLUSTER_NAME to the selected
         // columns.
         if ("".equals(kind) || "aps".equals(kind))
         {
            queryIDsString = queryIDsString + ", SI_CLUSTER_NAME";
            sbuf.append("(SI_ID=");
            sbuf.append(CLUSTER_INFO_OBJID);
            sbuf.append(") OR ");
         }
         sbuf.append("(SI_PARENTID=16");
         // An empty kind or "INVALID" adds no kind filter, so servers of every kind under parent
         // 16 match.
         if (!kind.equals("") && !kind.equals("INVALID"))
         {
            sbuf.append(" AND SI_SERVER_KIND = '");
            sbuf.append(escapeQuotes(kind));
            sbuf.append("'");
         }
         // An empty name adds no name filter, so every server matching the kind filter is
         // returned.
         if (!targetSearchName.equals(""))
         {
            // Mode 0 requires an exact name; any other value uses LIKE, with the name passed as
            // given apart from quote doubling.
            if(queryMode == 0){
               sbuf.append(" AND SI_NAME = '");
               sbuf.append(escapeQuotes(targetSearchName));
               sbuf.append("'");
            }else{
               sbuf.append(" AND SI_NAME like '");
               sbuf.append(escapeQuotes(targetSearchName));
               sbuf.append("'");
            }               
         }
         sbuf.append(')');

         StringBuffer sbuffQuery = new StringBuffer();
         sbuffQuery.append("SELECT ");
         sbuffQuery.append(queryIDsString);
         sbuffQuery.append(" FROM CI_SYSTEMOBJS WHERE ");
         sbuffQuery.append(sbuf.toString());
         sbuffQuery.append(" ORDER BY SI_NAME ASC");

         // do the actual query and unpack the results.
         props = doQuery(t_infoStore, sbuffQuery.toString());

         // throw NotFound exception if objects were not found.
         if (props == null || props.size() == 0)
         {
            // An empty result set is reported as not found, before any group processing.
            throw new OCAFrameworkException.NotFoundInDirectory(targetSearchName, null);
         }
         
         // collect the servers that belong to exclusive server groups
         List<Integer> exServers = null;  
         Set<Integer> groupMembersList = new HashSet<Integer>();         
         StringBuffer sgids = new StringBuffer();
         // Gathers the ids of every server group that any returned server belongs to; the set
         // collapses ids shared by several servers.
         for (final Iterator itr = props.iterator(); itr.hasNext();) {
            final PropertyBag bag = (PropertyBag) itr.next();
            final PropertyBag serverGrps = bag.getPropertyBag(PropertyIDs.SI_SERVERGROUPS);
            if(serverGrps != null){            
               groupMembersList.addAll(new PropertyArrayHelper(serverGrps, PropertyIDs.SI_TOTAL));
            }
         }
         for(Integer id : groupMembersList){            
            sgids.append(id);
            sgids.append(",");        
          }
                  
         // Only runs when at least one group id was found; otherwise exServers stays null and
         // every bag gets SI_EXCLUSIVE false. The trailing comma is trimmed, so ids 3 and 7 give
         // "3,7," then "3,7", in the set's unspecified order.
         if(sgids.length() > 0){   
            exServers = new ArrayList<Integer>();
            String ids = sgids.toString();
            ids = ids.substring(0, ids.length()-1);
            String selectedColumns = new StringBuffer("SI_ID, SI_SERVERS, SI_EXCLUSIVE").toString();
            String sgQuery = "SELECT " + selectedColumns + " " +
                                   "FROM CI_INFOOBJECTS,CI_APPOBJECTS,CI_SYSTEMOBJECTS WHERE SI_OBTYPE = " + 17 + " " +
                                   "AND SI_ID in (" + ids + ") " + "ORDER BY SI_ID ASC";
            List serverGrpProps = doQuery(t_infoStore, sgQuery.toString());               
            if (serverGrpProps != null) {
               for (final Iterator itr1 = serverGrpProps.iterator(); itr1.hasNext();) { 
                  final PropertyBag bag = (PropertyBag) itr1.next();
                  // Only exclusive groups add their SI_SERVERS members to exServers; non-exclusive
                  // groups are ignored.
                  boolean isExclusive = bag.getBoolean(PropertyIDs.SI_EXCLUSIVE);               
                  if(isExclusive){
                     final PropertyBag serverGrpBag = bag.getPropertyBag(PropertyIDs.SI_SERVERS);               
                     if(serverGrpBag != null){
                        List groupMembersList1 = new PropertyArrayHelper(serverGrpBag, PropertyIDs.SI_TOTAL);
                        exServers.addAll(groupMembersList1);
                     }
                  }
               }
            }
          }
                  
         // We need to iterate through the collection of properties to
         // do two things:
         //  1. update all the cluster objects with SI_CLUSTER_NAME field
         //  2. remove the master cluster object id.

         // if we were querying for aps servers we have to do these operations
         // 1. Retrieve the property bag for the object with id CLUSTER_INFO_OBJID,
         //    save its SI_CLUSTER_NAME value and remove it from the list of objects.
         // 2. If SI_CLUSTER_NAME was absent or no other object is left then throw NotFound exception.
         // 3. For all objects, put the current cluster name in each object
         if ("".equals(kind) || "aps".equals(kind))
         {
            // 1
            java.util.Iterator iter = props.iterator();
            java.lang.String clusterName = null;
            while (iter.hasNext())
            {
               PropertyBag bag = (PropertyBag)iter.next();
               // Only the first bag with SI_ID equal to CLUSTER_INFO_OBJID is read and removed;
               // the loop stops there.
               if (bag.getInt(PropertyIDs.SI_ID) == CLUSTER_INFO_OBJID)
               {
                  clusterName = bag.getString(PropertyIDs.SI_CLUSTER_NAME);
                  iter.remove();
                  break;
               }
            }
            // 2
            if (clusterName == null || props.size() == 0)
            {
               throw new OCAFrameworkException.NotFoundInDirectory(targetSearchName, null);
            }
            // 3
            iter = props.iterator();
            while (iter.hasNext())
            {
               PropertyBag bag = (PropertyBag)iter.next();
               // Each remaining bag gets the cluster name prefixed with '@', e.g. "C1" becomes
               // "@C1".
               bag.setProperty(PropertyIDs.SI_CLUSTER_NAME, '@' + clusterName);
            }
         }
         
         for (final Iterator itr3 = props.iterator(); itr3.hasNext();) {
            final PropertyBag bag = (PropertyBag) itr3.next();
            final String name = bag.getString(PropertyIDs.SI_NAME);
            // Bags whose SI_NAME is in the expanded group membership get the spec's groups added
            // through a PropertyArrayHelper over SI_SERVERGROUPS and GROUP_ID set to the spec's
            // group list; all others get GROUP_ID 0.
            if(groupMembers.contains(name)){
               final PropertyBag serverGrps = bag.getPropertyBag(PropertyIDs.SI_SERVERGROUPS);
               final PropertyArrayHelper arrayHelper = new PropertyArrayHelper(serverGrps, PropertyIDs.SI_TOTAL);
               arrayHelper.addAll(spec.getGroups());
               bag.setProperty(PropertyIDs.GROUP_ID, spec.getGroups());
            }else{
               bag.setProperty(PropertyIDs.GROUP_ID, 0);
            }                  
            
            final int id = bag.getInt(PropertyIDs.SI_ID);            
            // A bag is marked exclusive only when its SI_ID appears among the members of an
            // exclusive group found above.
            if(exServers != null && exServers.contains(id)){
               bag.setProperty(PropertyIDs.SI_EXCLUSIVE, true);                     
            }else{
               bag.setProperty(PropertyIDs.SI_EXCLUSIVE, false);
            }            
         }
         return (IPropertyBag[])props.toArray(new IPropertyBag[props.size()]);
      }
      catch (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse e)
      {
         // Server-side oca_abuse failures are rethrown as ServerError naming svr.
         LOG.warn("find(): server error", e);
         throw new OCAFrameworkException.ServerError(svr, e);
      }
      catch (SystemException e)
      {
         // CORBA system failures are rethrown as CommunicationError naming svr.
         LOG.warn("find(): communication error", e);
         throw new OCAFrameworkException.CommunicationError(svr, e);
      }
      finally
      {
         // The stub is freed on every path; a failure to free is only logged, so it does not
         // replace the result or the exception already in flight.
         if (t_infoStore != null)
         try 
         {
            t_infoStore.free();
         }
         catch (SystemException e)
         {
            LOG.warn("find(): failed to release resource", e);
         }
      }
   }

 /**
  * Queries the given group ids, skipping any already in history, and collects their
  * SI_GROUP_MEMBERS entries. Subgroup ids from SI_SUBGROUPS are expanded by recursion, so the
  * result holds members of nested groups too.
  */
 private Collection buildServerGroupInfo(Collection groups, InfoStoreEx3 stub, Collection history) throws oca_abuse, OCAFrameworkException.ServerGroupNotFound{
       
       Collection memberList = new ArrayList();
       StringBuffer idsBuf = new StringBuffer();
       for (Iterator iterator = groups.iterator(); iterator.hasNext();) {
           Integer id = (Integer) iterator.next();
           // Adding each id to history before querying is what stops the recursion when subgroups
           // refer back to a group already visited.
           if(!history.contains(id)){
               idsBuf.append(id);
               idsBuf.append(',');
               history.add(id);
           }
       }
                
       // When every id was already visited, no query runs and an empty list is returned, which
       // ends the recursion.
       if(idsBuf.length() > 0){      
           String queryIDs = idsBuf.substring(0, idsBuf.length()-1);
           
           StringBuffer groupQuery = new StringBuffer("SELECT SI_ID, SI_GROUP_MEMBERS, SI_SUBGROUPS FROM");
           groupQuery.append(" ");groupQuery.append("CI_SYSTEMOBJECTS");
           groupQuery.append(" ");groupQuery.append("WHERE SI_OBTYPE = ");groupQuery.append(17);
           groupQuery.append(" ");groupQuery.append("AND SI_ID in (");groupQuery.append(queryIDs);groupQuery.append(')');
           groupQuery.append(" ");groupQuery.append("ORDER BY SI_ID ASC");
           List groupProps = doQuery(stub, groupQuery.toString());          
           
           // A batch of new ids that returns no rows throws ServerGroupNotFound naming the whole
           // id list.
           if(groupProps == null || groupProps.size() == 0)
               throw new OCAFrameworkException.ServerGroupNotFound(queryIDs, "", null);
           
           Collection subGroups = new ArrayList();
           for (Iterator groupIterator = groupProps.iterator(); groupIterator.hasNext();) {
               PropertyBag serverGroupInfo = (PropertyBag) groupIterator.next();
               PropertyBag membersInfo = serverGroupInfo.getPropertyBag(PropertyIDs.SI_GROUP_MEMBERS);
               PropertyBag subGroupsInfo = serverGroupInfo.getPropertyBag(PropertyIDs.SI_SUBGROUPS);
               if(membersInfo != null){
                   List groupMembersList = new PropertyArrayHelper(membersInfo, PropertyIDs.SI_TOTAL);
                   memberList.addAll(groupMembersList);
               }
               if(subGroupsInfo != null){
                   List subGroupMembersList = new PropertyArrayHelper(subGroupsInfo, PropertyIDs.SI_TOTAL);
                   subGroups.addAll(subGroupMembersList);
               }
           }
           
           // Subgroups are expanded only after all groups in this batch are read, and their
           // members are appended after this level's members.
           if(subGroups.size() != 0)
               memberList.addAll(buildServerGroupInfo(subGroups, stub, history));
       }       
       
       return memberList;
   }
   
   
   /**
    * Returns null when the first batch is empty, which callers treat as no result; otherwise it
    * returns every unpacked bag from all batches. The same 1400 is passed to both the first query
    * and each later batch call.
    */
   protected List doQuery(InfoStoreEx3 stub, String query) throws oca_abuse
   {
      InfoWireObjects3Holder out = new InfoWireObjects3Holder();
      InfoObjectWireIteratorEx3Holder itrHolder = new InfoObjectWireIteratorEx3Holder();
      List result = null;
      try
      {
         stub.queryEx3(1400, 0, query.toString(), out, itrHolder);
         if (out.value.length != 0)
         {
            final InfoObjectWireIteratorEx3 itr = itrHolder.value;
            result = new ArrayList();
            final IBagUnpacker clsUnpacker = new WireOb3Unpacker();

            unpackToBag(out.value, clsUnpacker, result);
            if (itr != null)
            {
               final BooleanHolder moreData = new BooleanHolder();
               // When an iterator is returned, at least one more batch is fetched, and fetching
               // repeats while moreData stays true.
               do
               {
                  itr.getNextBatchEx3(1400, out, moreData);
                  unpackToBag(out.value, clsUnpacker, result);
               }while (moreData.value);
            }
         }
      }
      finally
      {
         // The iterator is freed even if unpacking or batching throws.
         if (itrHolder.value != null)
            itrHolder.value.free();
      }
      return result;
   }

   private static String escapeQuotes(String value)
   {
      // Doubles single quotes so values stay inside the quoted SQL literal, e.g. O'Brien becomes
      // O''Brien.
      return value.replace("'", "''");
   }

   /**
    * Appends one FrameworkPropertyBag to props for each wire object, skipping objects whose uid is
    * 0.
    */
   private void unpackToBag(final info_wire_ob3[] objects,
                            final IBagUnpacker unpacker,
                            final List props)         
   {
      for (int i = 0; i < objects.length; i++)
      {
         final info_wire_ob3 obj = objects[i];

         // skip objects without an id
         if (obj.uid != 0)
         {
            final PropertyBag newBag = new FrameworkPropertyBag();
            // One unpacker is reused for all objects and re-initialized with each object's
            // property data before unpacking.
            unpacker.initialize(objects[i].propBag);
            newBag.unpack(unpacker);
            // SI_NAME and SI_ID come from the wire object's name and uid and are set after
            // unpacking, so they replace any values unpacked under those ids.
            newBag.setProperty(PropertyIDs.SI_NAME, objects[i].name);
            newBag.setProperty(PropertyIDs.SI_ID, new Integer(objects[i].uid));
            props.add(newBag);
         }
      }
   }
   
}
