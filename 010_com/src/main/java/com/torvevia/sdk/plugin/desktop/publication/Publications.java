package com.torvevia.sdk.plugin.desktop.publication;

import com.dranetor.sdk.exception.SDKException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Publications
{
	/**
	 * Helper method to obtain the subscription status for a list of Publications.
	 * This method is designed to increase the ease and performance with which publication subscription
	 * status is retrieved by allowing the user to retrieve a Map containing the status of all related
	 * publications.
	 * 
	 * @param publications a collection of IPublications
	 * @param userID the user ID of a principal for which to check subscription status.
	 * 
	 * @return a Map containing the IPublication objects and their corresponding subscription status.
	 * @throws SDKException 
	 */
	public static Map<IPublication, Boolean> areSubscribed(Collection<IPublication> publications, int userID) throws SDKException
	{
		Map<IPublication, Boolean> returnValue = new HashMap<>(publications.size());
		// Results are keyed by principal set, so publications with equal principals share one
		// isSubscribed call. For example, principals {5,9}, {9,5} and {7} cost two calls.
		Map<Set<Integer>, Boolean> queryValues = new HashMap<>();
		Iterator<IPublication> iter = publications.iterator();

		while(iter.hasNext())
		{
			boolean isSubscribed;
			IPublication pub = iter.next();
	
			// An excluded user gets false without a call and without an entry in queryValues.
			if(pub.getExcludedPrincipals().contains(userID))
			{
				// Optimization:  Don't bother with the call if they have been explicitly excluded.
				returnValue.put(pub, false);
			}
			else
			{
				Set<Integer> principals = new TreeSet<>(pub.getPrincipals()); // Creates a snapshot of the collection in a sorted set.
				if(queryValues.containsKey(principals) == false)
				{
					isSubscribed = pub.isSubscribed(userID);
					queryValues.put(principals, isSubscribed);
				}
				
				// If the same publication appears twice, the later put replaces the earlier one
				// with the same value.
				returnValue.put(pub, queryValues.get(principals));
			}
		}
		return returnValue;
	}
}
