package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.torvevia.sdk.plugin.desktop.publication.IPublicationBase;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.user.IUser;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Splits the recipients of a publication into scopes. A profile gets its value for a user from the
 * principals of the profile (the Profile-Principal relation) found on the user's side: the user
 * itself and the groups above it. Recipients whose values come from the same principals for every
 * effective profile get the same personalized documents, so they share one scope.
 * <p>
 * With CeProfileResolutionType.ceTreeWalk a profile's value comes from the nearest level that has
 * one: the user, else its groups, else their parent groups, and so on (the principals of one level
 * together). With ceWalkMerge the values of every principal on the way up are merged.
 */
class ProfileResolutionEngine
{
    /**
     * Batch size for the paged queries; each batch resumes after the last si_id returned.
     */
    private static final int TOP_N = 10000;

    private final Publication m_publication;
    private final IInternalInfoStore m_infoStore;

    /**
     * Users and groups loaded so far, by ID.
     */
    private final Map m_principals = new HashMap();

    ProfileResolutionEngine(Publication publication, IInternalInfoStore infoStore)
    {
        m_publication = publication;
        m_infoStore = infoStore;
    }

    /**
     * The recipients whose profile values come from the same principals.
     */
    static class Scope
    {
        private final Map m_valueSources;
        private final Set m_recipients = new TreeSet();

        Scope(Map valueSources)
        {
            m_valueSources = Collections.unmodifiableMap(valueSources);
        }

        /**
         * @return for each profile ID (Integer) with a value, the IDs of the principals that give it
         */
        public Map getValueSources()
        {
            return m_valueSources;
        }

        /**
         * @return the IDs of the users in this scope
         */
        public Set getRecipients()
        {
            return Collections.unmodifiableSet(m_recipients);
        }

        public String toString()
        {
            return "Scope" + m_valueSources + m_recipients;
        }
    }

    /**
     * @return the scopes (Scope) of the publication's recipients; a recipient without a value for
     *         any profile goes into the scope with no value sources
     */
    Set findScopes() throws SDKException
    {
        Set profiles = m_publication.getEffectiveProfiles();
        Set recipients = m_publication.getRecipients();
        boolean merge = m_publication.getProfileResolutionType() == IPublicationBase.CeProfileResolutionType.ceWalkMerge;

        // profile ID -> IDs of the principals that hold a value for it
        Map profilePrincipals = new TreeMap();
        Iterator it = profiles.iterator();
        while (it.hasNext())
        {
            Integer profileID = (Integer) it.next();
            profilePrincipals.put(profileID, queryIDs("Descendents('si_name = ''Profile-Principal''', 'si_id in ("
                    + profileID + ")')"));
        }

        if (!profilePrincipals.isEmpty())
            loadPrincipals(recipients);
        Map scopes = new LinkedHashMap();
        it = new TreeSet(recipients).iterator();
        while (it.hasNext())
        {
            Integer userID = (Integer) it.next();
            Map sources = resolveSources(userID, profilePrincipals, merge);
            Scope scope = (Scope) scopes.get(sources);
            if (scope == null)
            {
                scope = new Scope(sources);
                scopes.put(sources, scope);
            }
            scope.m_recipients.add(userID);
        }
        return new HashSet(scopes.values());
    }

    /**
     * Walks from the user up through its groups, level by level, and picks for each profile the
     * principals that give its value.
     */
    private Map resolveSources(Integer userID, Map profilePrincipals, boolean merge) throws SDKException
    {
        Map sources = new TreeMap();
        if (profilePrincipals.isEmpty())
            return sources;
        Set visited = new HashSet();
        Set level = new TreeSet();
        level.add(userID);
        while (!level.isEmpty())
        {
            visited.addAll(level);
            Iterator profiles = profilePrincipals.entrySet().iterator();
            while (profiles.hasNext())
            {
                Map.Entry entry = (Map.Entry) profiles.next();
                Set found = new TreeSet(level);
                found.retainAll((Set) entry.getValue());
                if (found.isEmpty())
                    continue;
                Set given = (Set) sources.get(entry.getKey());
                if (given == null)
                {
                    sources.put(entry.getKey(), found);
                }
                else if (merge)
                {
                    given.addAll(found);
                }
            }
            loadPrincipals(level);
            Set next = new TreeSet();
            Iterator members = level.iterator();
            while (members.hasNext())
            {
                next.addAll(parentsOf((Integer) members.next()));
            }
            next.removeAll(visited);
            level = next;
        }
        return sources;
    }

    /**
     * @return the IDs of the groups directly above a user or group
     */
    private Set parentsOf(Integer principalID)
    {
        Object principal = m_principals.get(principalID);
        Set parents = null;
        if (principal instanceof IUser)
        {
            parents = ((IUser) principal).getGroups();
        }
        else if (principal instanceof IUserGroup)
        {
            parents = ((IUserGroup) principal).getParentGroups();
        }
        return parents == null ? Collections.EMPTY_SET : parents;
    }

    /**
     * Loads the users and groups of the given IDs that are not loaded yet.
     */
    private void loadPrincipals(Set ids) throws SDKException
    {
        Set missing = new TreeSet(ids);
        missing.removeAll(m_principals.keySet());
        if (missing.isEmpty())
            return;
        String where = "si_id in (" + toInList(missing) + ")";
        int nextStartIndex = 0;
        do
        {
            IInfoObjects objs = queryBatch("select top " + TOP_N + " * from ci_systemobjects", where, nextStartIndex);
            Iterator iter = objs.iterator();
            while (iter.hasNext())
            {
                IInfoObject obj = (IInfoObject) iter.next();
                m_principals.put(new Integer(obj.getID()), obj);
            }
            nextStartIndex = nextStart(objs);
        } while (nextStartIndex > 0);
        // IDs that no longer stand for an object are not looked up again
        Iterator iter = missing.iterator();
        while (iter.hasNext())
        {
            Object id = iter.next();
            if (!m_principals.containsKey(id))
                m_principals.put(id, null);
        }
    }

    /**
     * @return the IDs of the objects that match the where clause
     */
    private Set queryIDs(String where) throws SDKException
    {
        Set ids = new TreeSet();
        int nextStartIndex = 0;
        do
        {
            IInfoObjects objs = queryBatch("select top " + TOP_N + " si_id from ci_systemobjects", where, nextStartIndex);
            Iterator iter = objs.iterator();
            while (iter.hasNext())
            {
                ids.add(new Integer(((IInfoObject) iter.next()).getID()));
            }
            nextStartIndex = nextStart(objs);
        } while (nextStartIndex > 0);
        return ids;
    }

    private IInfoObjects queryBatch(String select, String where, int nextStartIndex) throws SDKException
    {
        return m_infoStore.query(select + " where (" + where + ") and si_id > " + nextStartIndex + " order by si_id");
    }

    /**
     * @return the si_id to resume after when the batch was cut short, else 0
     */
    private static int nextStart(IInfoObjects objs)
    {
        return (objs.size() > 0 && objs.size() < objs.getResultSize())
                ? ((IInfoObject) objs.get(objs.size() - 1)).getID() : 0;
    }

    private static String toInList(Set ids)
    {
        StringBuffer list = new StringBuffer();
        Iterator iter = ids.iterator();
        while (iter.hasNext())
        {
            if (list.length() > 0)
                list.append(',');
            list.append(iter.next());
        }
        return list.toString();
    }
}
