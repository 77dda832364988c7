/*
 * Looks up server objects in the InfoStore service that match a ServerSpec and returns one
 * property bag per object. find builds a SELECT over CI_SYSTEMOBJS from the spec's kind and name,
 * and runs it through queryObjects, which drains every result batch into bags. It then
 * post-processes the bags: for an empty or "aps" kind, the row with id apsObjectId is removed and
 * its cluster name is copied onto the others. When a group is set, each bag is stamped with the
 * group id or 0, based on the member names gathered recursively by collectGroupMembers.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjectsHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.BooleanHolder;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class InfoStoreDirectory implements IDirectory {

    private static final com.dranetor.celib.trace.Logger log = com.dranetor.celib.trace.LoggerFactory.getLogger("com.dranetor.enterprise.ocaframework.RawAPSDirectory");

    /**
     * Id of the row whose cluster name is copied onto the other results, in the empty or "aps"
     * kind case.
     */
    private final static int apsObjectId = 4;

    public IPropertyBag[] find(ServerSpec serverSpec, String logonSrc, String query, int wildCardMatching) throws OCAFrameworkException {
        String svr = serverSpec.getAPS();
        String target = serverSpec.getName();
        String kind = serverSpec.getKind();
        String onBehalfOf = serverSpec.getCluster();
        InfoStoreEx istore = null;
        InfoStoreEx istoreStub = null;

        Set groupMembers = com.dranetor.celib.util.CollectionUtil.EMPTY_SET;
        try {
            if (log.isDebugEnabled()) {
                log.debug("Directory.find() - svr = " + svr + " target = " + target + " uri = " + logonSrc);
            }
            // The InfoStore service is fetched for the given logon source and on-behalf-of
            // cluster. A null service gives an empty array rather than an exception.
            com.dranetor.thirdparty.org.omg.CORBA.Object infoStoreObj = ServiceMgrFactory.getServiceMgr().getUnmanagedService("InfoStore", new ServerSpec(svr, "aps", svr, onBehalfOf), logonSrc);

            if (infoStoreObj == null) {
                return new IPropertyBag[0];
            }

            istore = InfoStoreExHelper.narrow(infoStoreObj);
            istoreStub = istore;
            log.assertNotNull(istoreStub, "stub");

            // If a server group is given, collect the names of its members
            if (serverSpec.getGroupMode() != 0) {
                List remainingGroups = new ArrayList();
                remainingGroups.add(new Integer(serverSpec.getGroup()));
                groupMembers = new HashSet(collectGroupMembers(remainingGroups, istoreStub, new HashSet()));
            }

            StringBuffer whereClause = new StringBuffer();
            // Example: query "SI_NAME", kind "aps", target "x" and wildCardMatching 0 give "SELECT
            // SI_NAME, SI_CLUSTER_NAME FROM CI_SYSTEMOBJS WHERE (SI_ID=4) OR (SI_PARENTID=16 AND
            // SI_SERVER_KIND = 'aps' AND SI_NAME = 'x')". With an empty kind, the id row is still
            // added but the kind filter is not.
            if ("".equals(kind) || "aps".equals(kind)) {
                query = query + ", SI_CLUSTER_NAME";
                // add "or" the query by aps id
                whereClause.append("(SI_ID=");
                whereClause.append(apsObjectId);
                whereClause.append(") OR ");
            }
            whereClause.append("(SI_PARENTID=16");
            // kind and target are compared with equals, so both must be non-null.
            if (!kind.equals("")) {
                whereClause.append(" AND SI_SERVER_KIND = '");
                whereClause.append(kind);
                whereClause.append("'");
            }
            if (!target.equals("")) {
                if (wildCardMatching == 0) {
                    whereClause.append(" AND SI_NAME = '");
                    whereClause.append(target);
                    whereClause.append("'");
                } else {
                    whereClause.append(" AND SI_NAME like '");
                    whereClause.append(target);
                    whereClause.append("'");
                }
            }
            whereClause.append(')');

            StringBuffer fullQuery = new StringBuffer();
            fullQuery.append("SELECT ");
            fullQuery.append(query);
            fullQuery.append(" FROM CI_SYSTEMOBJS WHERE ");
            fullQuery.append(whereClause.toString());

            // queryObjects returns null when the first batch is empty; that case is treated the
            // same as an empty list.
            List objs = queryObjects(istoreStub, fullQuery.toString());
            if (objs != null && objs.size() != 0) {
                // Only the first row with the id is removed. If that row is missing, or was the
                // only result, the lookup is reported as NotFoundInDirectory.
                if ("".equals(kind) || "aps".equals(kind)) {
                    Iterator objBagIter = objs.iterator();
                    String onBehalfOfCluster = null;
                    while (objBagIter.hasNext()) {
                        PropertyBag bag = (PropertyBag) objBagIter.next();
                        if (bag.getInt(ServerPropertyKeys.id) == apsObjectId) {
                            onBehalfOfCluster = bag.getString(ServerPropertyKeys.clusterName);
                            objBagIter.remove();
                            break;
                        }
                    }
                    if (onBehalfOfCluster != null && objs.size() != 0) {
                        objBagIter = objs.iterator();
                        while (objBagIter.hasNext()) {
                            PropertyBag bag = (PropertyBag) objBagIter.next();
                            // map the format to "@cluster"
                            bag.setProperty(ServerPropertyKeys.clusterName, new StringBuffer().append('@').append(onBehalfOfCluster).toString());
                        }
                    } else {
                        throw new OCAFrameworkException.NotFoundInDirectory(target, null);
                    }

                }
                
                
                Iterator iter = objs.iterator();
              
                while (iter.hasNext()) { 
                    PropertyBag obj = (PropertyBag) iter.next();
                      if (groupMembers.contains(obj.getString(ServerPropertyKeys.name)))
                          obj.setProperty(ServerPropertyKeys.groupId,serverSpec.getGroup());
                      else
                          obj.setProperty(ServerPropertyKeys.groupId,0);
                }
                
                
                // The array has exactly the list's size, so toArray fills it and returns it as is.
                IPropertyBag[] result = new IPropertyBag[objs.size()];
                return (IPropertyBag[]) objs.toArray(result);
            } else {
                throw new OCAFrameworkException.NotFoundInDirectory(target, null);
            }
        } catch (oca_abuse ex) {
            log.warn("find(): server error", ex);
            throw new OCAFrameworkException.ServerError(svr, ex);
        } catch (SystemException ex) {
            log.warn("find(): communication error", ex);
            throw new OCAFrameworkException.CommunicationError(svr, ex);
        } finally {
            // The InfoStore reference is freed on every exit once it has been narrowed. A failure
            // to free is only logged, so it never hides the method's result or exception.
            if (istore != null) {
                try {
                    istore.free();
                } catch (SystemException ex) {
                    log.warn("find(): failed to release resource", ex);
                }
            }
        }
    }

    // Gets the members of the given groups and, recursively, of their subgroups
    private Collection collectGroupMembers(Collection groupIds, InfoStoreEx istore, Collection queriedIds) throws oca_abuse,
            OCAFrameworkException.ServerGroupNotFound {
        // Member ids from every level are appended here; duplicates are possible, and the caller
        // turns them into a HashSet.
        Collection memberIds = new ArrayList();
        StringBuffer queriedIdsBuffer = new StringBuffer();

        // Ids that have already been queried are skipped
        Iterator iter = groupIds.iterator();

        // queriedIds is shared across all recursive calls, so a group that appears twice or in a
        // cycle is queried only once and the recursion ends.
        while (iter.hasNext()) {
            Integer id = (Integer) iter.next();
            if (!queriedIds.contains(id)) {
                queriedIdsBuffer.append(id);
                queriedIdsBuffer.append(',');
                queriedIds.add(id);
            }
        }

        // If every id was already queried, no query runs and an empty collection is returned.
        if (queriedIdsBuffer.length() > 0) {
            // Trims the trailing comma. For ids 5 and 7 this leaves "5,7", which gives "... WHERE
            // SI_ID in (5,7)".
            queriedIdsBuffer.setLength(queriedIdsBuffer.length() - 1);
            String uids = queriedIdsBuffer.substring(0, queriedIdsBuffer.length());
            StringBuffer query = new StringBuffer("SELECT SI_GROUP_MEMBERS, SI_SUBGROUPS FROM ");
            query.append("CI_SYSTEMOBJECTS");
            query.append(" WHERE SI_ID in (");
            query.append(uids);
            query.append(')');

            // One query covers all the new ids of this level, rather than one query per group.
            List objs = queryObjects(istore, query.toString());
            if (objs != null && objs.size() != 0) {
                iter = objs.iterator();

                List newGroupIds = new ArrayList();
                while (iter.hasNext()) {
                    PropertyBag groupBag = (PropertyBag) iter.next();
                    PropertyBag groupMemberBag = groupBag.getPropertyBag(ServerPropertyKeys.groupMembers);
                    PropertyBag subGroupBag = groupBag.getPropertyBag(ServerPropertyKeys.subgroups);

                    // Each bag of members and subgroups is read as an array, with its length held
                    // under the total key.
                    PropertyArrayHelper groupMemberArray = new PropertyArrayHelper(groupMemberBag, ServerPropertyKeys.total);
                    PropertyArrayHelper subGroupArray = new PropertyArrayHelper(subGroupBag, ServerPropertyKeys.total);
                    memberIds.addAll(groupMemberArray);
                    newGroupIds.addAll(subGroupArray);
                }

                // Subgroups found at this level become the next level's ids. Their members are
                // added after the direct members.
                if (newGroupIds.size() != 0) {
                    memberIds.addAll(collectGroupMembers(newGroupIds, istore, queriedIds));
                }
            } else {
                // An empty result for a non-empty id list means none of the groups exist, and the
                // ids are reported in the exception.
                throw new OCAFrameworkException.ServerGroupNotFound(uids, "", null);
            }
        }

        return memberIds;
    }

    /**
     * Returns null when the first batch is empty. Otherwise it returns every object from the first
     * batch and from all later batches, in order.
     */
    private List queryObjects(InfoStoreEx istore, String query) throws oca_abuse {
        InfoWireObjectsHolder objsHolder = new InfoWireObjectsHolder();
        InfoObjectWireIteratorHolder iterHolder = new InfoObjectWireIteratorHolder();

        List result = null;
        try {
            // queryEx puts the first batch in objsHolder and, when there is more, an iterator in
            // iterHolder.
            istore.queryEx(0, query.toString(), objsHolder, iterHolder);
            if(objsHolder.value.length!=0)
            {
            InfoObjectWireIteratorOperations iter = iterHolder.value;
            result = new ArrayList();
            com.dranetor.celib.properties.PropertyUnpacker unpacker = new CorbaPropertyIterator();
            unpackWireObjects(objsHolder.value, unpacker, result);
            if (iter != null) {
                BooleanHolder moreResultsHolder = new BooleanHolder();
                // The do-while calls getNextBatch at least once, then keeps going while the server
                // reports more results. objsHolder is reused for each batch.
                do {
                    iter.getNextBatch(objsHolder, moreResultsHolder);
                    unpackWireObjects(objsHolder.value, unpacker, result);
                } while (moreResultsHolder.value);
            }
    
            }
        } finally {
            // The batch iterator is freed even when the first batch is empty or unpacking throws.
            if (iterHolder.value != null) {
                iterHolder.value.free();
            }
        }
        return result;
    }

    /**
     * One unpacker is reused for every object; initialize resets it to each object's property data
     * before unpacking.
     */
    private void unpackWireObjects(info_wire_ob[] wireObjs, com.dranetor.celib.properties.PropertyUnpacker unpacker, List result) {
        for (int j = 0; j < wireObjs.length; ++j) {
            PropertyBag objProp = new DefaultPropertyBag();
            unpacker.initialize(wireObjs[j].propBag);
            objProp.unpack(unpacker);
            // Add the object's name and id to the bag
            objProp.setProperty(ServerPropertyKeys.name, wireObjs[j].name);
            objProp.setProperty(ServerPropertyKeys.id, new Integer(wireObjs[j].uid));
            result.add(objProp);
        }
    }

}
