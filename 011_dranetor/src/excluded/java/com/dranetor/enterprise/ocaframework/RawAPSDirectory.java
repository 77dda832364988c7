/*
 * Builds a SELECT query for the InfoStore service of one APS from a ServerSpec, runs it in batches
 * and turns each returned wire object into a property bag. For APS lookups the same query also
 * fetches the object whose SI_ID is APS_KIND_ID. Its cluster name is copied, prefixed with '@',
 * onto every server row, and that object is then dropped. In group mode the group and its
 * subgroups are expanded first, and each row gets the group ID if its name is among the members,
 * else 0. InfoStore and CORBA errors are rethrown as framework exceptions, and the InfoStore stub
 * is freed on every exit from find.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Operations;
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

/**
 * Simple directory implementation that enumerates servers.  It queries the
 * InfoStore of an APS to obtain a collection of properties for servers in the
 * repository.
 * 
 */
public class RawAPSDirectory implements IDirectory
{
	/**
	 * constructor for RawAPSDirectory.  You don't do much here.
	 */
	public RawAPSDirectory()
	{
		super();
	}
    
    private static final com.dranetor.celib.trace.ILogger log = 
		    com.dranetor.celib.trace.LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.RawAPSDirectory");
    
    /**
     * SI_ID of the object that carries the APS cluster name
     */
    private static final int APS_KIND_ID = 4;
    
	/**
	 * Find the properties for a set of servers in the system by querying the
	 * InfoStore of the APS named in the ServerSpec.
     * 
     * @param serverspec names of the servers
     * @param uri options used to reach the InfoStore service
     * @param columns which properties should be returned
     * @param matchtype 0 to match the server name exactly, otherwise the name
     * is matched with 'like'
     * @throws OCAFrameworkException
     */
	public IPropertyBag[] find(ServerSpec serverspec, String uri, String columns, int matchtype)
        throws OCAFrameworkException
	{
        // The APS name picks the InfoStore to contact; name, kind and cluster shape the lookup and
        // the query.
        String serverName = serverspec.getAPS();
        String target = serverspec.getName();
        String kind = serverspec.getKind();
        String role = serverspec.getCluster();
		InfoStoreEx3 stub = null;
		List tupleList = null;
		// Stays empty unless group mode is on, so every row then gets group ID 0.
		Collection serverGroupIds = com.dranetor.celib.collections.CollectionConstants.EMPTY_SET;
		try
		{
		    if(log.isDebugEnabled())
		    {
		        log.debug((new StringBuffer()).append("Directory.find() - svr = ").append(serverName).append(" target = ").append(target).append(" uri = ").append(uri).toString());
		    }
		    
		    // The service is requested through the service manager for the APS in the spec's
		    // cluster, using the given options.
		    com.dranetor.thirdparty.org.omg.CORBA.Object tmpObj = ServiceMgrFactory.getServiceMgr().getUnmanagedService("InfoStore", new ServerSpec(serverName, "aps", serverName, role), uri);
		    // A missing service yields an empty array, not an exception, unlike an empty query
		    // result below.
		    if(tmpObj == null)
            {
		        return new IPropertyBag[0];
            }
		    stub = InfoStoreEx3Helper.narrow(tmpObj);
			log.assertNotNull(stub, "stub");
			
			//Get all serverGroup Members
			if(serverspec.getGroupMode() != 0)
			{
			    // A one-element list holding the spec's group ID seeds the recursive expansion.
			    ArrayList groupList = new ArrayList();
		        groupList.add(new Integer(serverspec.getGroup())); 
		        
				serverGroupIds = expandServerGroups(groupList, stub, new HashSet());
				// Copied into a HashSet for the per-row membership checks below.
				serverGroupIds = new HashSet(serverGroupIds);
			}
			StringBuffer type = new StringBuffer();
            // For an empty or aps kind, the cluster column and an OR on the cluster-carrying
            // object are added. Example: kind aps, name x and matchtype 0 give (SI_ID=4) OR
            // (SI_PARENTID=16 AND SI_SERVER_KIND = 'aps' AND SI_NAME = 'x').
            if("".equals(kind) || "aps".equals(kind))
            {
                columns = (new StringBuffer()).append(columns).append(", SI_CLUSTER_NAME").toString();
                type.append("(SI_ID=");
                type.append(APS_KIND_ID);
                type.append(") OR ");
            }
            type.append("(SI_PARENTID=16");
            if(!kind.equals(""))
            {
                type.append(" AND SI_SERVER_KIND = '");
                type.append(quoteLiteral(kind));
                type.append("'");
            }
            if(!target.equals(""))
			{
            	// A non-zero matchtype uses like, so wildcard characters in the name take effect;
            	// quotes are still doubled.
            	if(matchtype==0)
            	{
            		type.append(" AND SI_NAME = '");
            		type.append(quoteLiteral(target));
            		type.append("'");
            	}
            	else
            	{
            	    type.append(" AND SI_NAME like '");
            		type.append(quoteLiteral(target));
            		type.append("'");
            	}
			}

			type.append(')');
			StringBuffer query = new StringBuffer();
			query.append("SELECT ");
			query.append(columns);
			query.append(" FROM CI_SYSTEMOBJS WHERE ");
			query.append(type.toString());
			query.append(" ORDER BY SI_NAME ASC");
			tupleList = queryInfoObjects(stub, query.toString());
			// A null or empty result, including an empty first batch, is reported as the target
			// not being found.
			if(tupleList == null || tupleList.size() == 0)
            {
                throw new OCAFrameworkException.NotFoundInDirectory(target, null);
            }
			if("".equals(kind) || "aps".equals(kind))
			{
			    // Finds the first row whose ID is APS_KIND_ID, takes its cluster name and removes
			    // it so only server rows remain.
			    Iterator iter = tupleList.iterator();
			    String clusterName = null;
			    do
			    {
			        if(!iter.hasNext())
			        {
			            break;
			        }
			        PropertyBag tuple = (PropertyBag)iter.next();
			        if(tuple.getInt(ServerInfoKeys.ID) == APS_KIND_ID)
			        {
			            clusterName = tuple.getString(ServerInfoKeys.CLUSTER_NAME);
			            iter.remove();
			            break;
			        }
			    } while(true);
			    // Without that row, or with no server row left, the lookup counts as not found.
			    if(clusterName == null || tupleList.size() == 0)
                {
                    throw new OCAFrameworkException.NotFoundInDirectory(target, null);
                }
			    PropertyBag tuple;
                // The update clause runs after each row is read and tags it; example: cluster c1
                // becomes @c1.
                for(iter = tupleList.iterator(); iter.hasNext(); tuple.setProperty(ServerInfoKeys.CLUSTER_NAME, (new StringBuffer()).append('@').append(clusterName).toString()))
                {
                    tuple = (PropertyBag)iter.next();
                }

			}
            PropertyBag tuple;
			for(Iterator iter = tupleList.iterator(); iter.hasNext();)
            {
                tuple = (PropertyBag)iter.next();
				// Rows are matched by their NAME string against the expanded member set.
				if(serverGroupIds.contains(tuple.getString(ServerInfoKeys.NAME)))
				{
					tuple.setProperty(ServerInfoKeys.GROUP_ID_KEY, serverspec.getGroup());
				}
				else
				{
					tuple.setProperty(ServerInfoKeys.GROUP_ID_KEY, 0);
				}
            }
			return (IPropertyBag[])tupleList.toArray(new IPropertyBag[tupleList.size()]);
		}
        catch(oca_abuse abuse)
        {
            log.warn("find(): server error", abuse);
            // InfoStore-reported errors become ServerError and CORBA system errors become
            // CommunicationError, both naming the APS.
            throw new OCAFrameworkException.ServerError(serverName, abuse);
        }
        catch(SystemException se)
        {
            log.warn("find(): communication error", se);
            throw new OCAFrameworkException.CommunicationError(serverName, se);
        }
		finally
		{
		    if(stub != null)
		    {
		        try
		        {
		            // A failure to free is only logged, so it cannot replace the result or an
		            // exception already in flight.
		            stub.free();
		        }
		        catch(SystemException se)
		        {
		            log.warn("find(): failed to release resource", se);
		        }
		    }
		}
	}
    /**
     * Expands the given server groups, including their subgroups, into the
     * members of those groups.
     * @param serverGroups IDs of the server groups to expand
     * @param infoStore InfoStore to query
     * @param serverGroupIDsExpanded IDs of the groups already expanded
     * @return the members of the groups
     */
	private Collection expandServerGroups(Collection serverGroups, InfoStoreEx3 infoStore, Collection serverGroupIDsExpanded) throws oca_abuse, OCAFrameworkException.ServerGroupNotFound
	{
		// Collects the IDs not yet expanded as a comma-separated list; the shared expanded set
		// stops cycles between groups.
		StringBuffer b = new StringBuffer();
		
		Collection serverGroupIDs = new ArrayList();
		
		for (Iterator it = serverGroups.iterator(); it.hasNext(); )
		{
			Integer sgID = (Integer)it.next();
			
			if(!serverGroupIDsExpanded.contains(sgID))
			{
				b.append(sgID).append(',');
				serverGroupIDsExpanded.add(sgID);
			}
		}
		// When every given ID was already expanded, an empty list is returned without querying.
		if(b.length() > 0)
		{
			//we have some new server groups to expand
			String modifiedConstraint = b.substring(0, b.length() - 1);
			// The trailing comma was trimmed above; example: IDs 5 and 7 give SI_ID in (5,7).
			StringBuffer query = new StringBuffer("SELECT SI_GROUP_MEMBERS, SI_SUBGROUPS FROM CI_SYSTEMOBJECTS WHERE SI_OBTYPE = 17 AND SI_ID in (");
                        query.append(modifiedConstraint).append(')');
			List result = queryInfoObjects(infoStore, query.toString());
			// No row for any of the IDs throws ServerGroupNotFound carrying the ID list.
			if(result == null || result.size() == 0)
			{
				throw new OCAFrameworkException.ServerGroupNotFound(modifiedConstraint, "", null);
			}
			else
			{
				Collection groupMembersToExpand = new ArrayList();
				
				for (Iterator it = result.iterator(); it.hasNext(); )
				{
					PropertyBag tuple = (PropertyBag)it.next();
					PropertyBag groupMembers = tuple.getPropertyBag(ServerInfoKeys.GROUP_MEMBERS);
					PropertyBag subGroups = tuple.getPropertyBag(ServerInfoKeys.SUBGROUPS);
					
					// Direct members go straight into the result; subgroup IDs are queued for the
					// next round.
					if(groupMembers != null)
					{
						//we want to add the group members to the list of members we will return
						serverGroupIDs.addAll(new PropertyArrayHelper(groupMembers, ServerInfoKeys.TOTAL));
					}
					if(subGroups != null)
					{
						groupMembersToExpand.addAll(new PropertyArrayHelper(subGroups, ServerInfoKeys.TOTAL));
					}
				}
				
				// Recursion uses the same expanded set, so a subgroup pointing back to an earlier
				// group adds nothing. Example: group 5 has subgroup 7, whose subgroup is 5; the
				// third call finds 5 already expanded and returns an empty list.
				if(groupMembersToExpand.size() != 0)
				{
					//recurse on this list
					
					serverGroupIDs.addAll(expandServerGroups(groupMembersToExpand, infoStore, serverGroupIDsExpanded));
				}
			}
		}
		return serverGroupIDs;
	}
	
	/**
	 * Doubles the single quotes in a value so that it can be placed inside a
	 * quoted string literal of an InfoStore query.
	 */
	private static String quoteLiteral(String value)
	{
		// Example: O'Neil becomes O''Neil; all other characters pass through unchanged.
		StringBuffer b = new StringBuffer(value.length() + 8);
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == '\'')
			{
				b.append('\'');
			}
			b.append(c);
		}
		return b.toString();
	}

	/**
	 * Returns null, not an empty list, when the first batch holds no objects; later batches are
	 * appended until the iterator reports none left.
	 */
	private List queryInfoObjects(InfoStoreEx3 infoStore, String query)
		throws oca_abuse
	{
		InfoWireObjects3Holder iwt = new InfoWireObjects3Holder();
		InfoObjectWireIteratorEx3Holder holder = new InfoObjectWireIteratorEx3Holder();

		ArrayList objects = null;
		try
		{
			((InfoStoreEx3Operations) infoStore).queryEx3(1150, 0, query.toString(), iwt, holder);

			if (iwt.value.length != 0)
			{
				InfoObjectWireIteratorEx3Operations iterator = holder.value;
				objects = new ArrayList();
				WireOb3Unpacker p = new WireOb3Unpacker();
				
				unpackInfoObjects(iwt.value, p, objects);
				if (iterator != null)
				{
					BooleanHolder hasNext = new BooleanHolder();
					
					do
					{
						((InfoObjectWireIteratorEx3Operations)iterator).getNextBatchEx3(1150, iwt, hasNext);
						unpackInfoObjects(iwt.value, p, objects);
					} while (hasNext.value);
				}
			}
		}
		finally
		{
			// The server-side iterator is freed on every exit, including when a batch call throws.
			if (holder.value != null)
			{//resource cleanup.
				((InfoObjectWireIteratorOperations) holder.value).free();
			}
		}
		return objects;
	}

	/**
	 * Appends one bag per wire object with a non-zero uid; objects with uid 0 are skipped.
	 */
	private void unpackInfoObjects(info_wire_ob3[] iwobs, com.dranetor.celib.properties.PropertyUnpacker p, List v)
	{
		for (int i = 0; i < iwobs.length; ++i)
		{
			if (iwobs[i].uid != 0)
			{
				PropertyBag tempb = new OcaPropertyBag();
				// The unpacker is reused and pointed at each object's buffer before unpacking.
				p.setBuffer(iwobs[i].propBag);
				tempb.unpack(p);
				// NAME and ID are set after unpacking, from the wire object's own fields, and
				// override any unpacked values under those keys.
				tempb.setProperty(ServerInfoKeys.NAME, iwobs[i].name);
				tempb.setProperty(ServerInfoKeys.ID, new Integer(iwobs[i].uid));
				
				v.add(tempb);
			}
		}
	}
}
