/*
 * Checks whether the session holds rights on a set of info objects. Each non-null object becomes a
 * target string, and a check for every right and target pair is queued on m_cache and sent in one
 * commit. The answers are then read back from m_rights, where 2 means granted, and a right counts
 * only if every target grants it. Every other interface method here throws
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
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import java.util.Arrays;

class ObjectSecurityInfo extends AbstractSecurityInfo
        implements ISecurityInfo, IPersistRights
{
    /**
     * The objects whose IDs become the right targets; rightTargets reads it on each check.
     */
    private IInfoObjects objects;

    public ObjectSecurityInfo(IInfoObjects objects, ISecuritySession session)
    {
        super(session);

        this.objects = objects;
    }

    public boolean checkRight(int rightID) throws SDKException
    {
        // Runs the base class set-up before m_cache and m_rights are used below.
        initializeRights();

        String[] targets = rightTargets();

        // cache all the rights into the caching helper
        synchronized (m_cache)
        {
            // The lock keeps this thread's batch, its queued checks and its commit together. The
            // false is the failFast flag that checkRights takes from its caller.
            m_cache.batch(false);
            for (int i = 0; i < targets.length; i++)
            {
                m_cache.cacheBool(rightID, targets[i], "");
            }
            m_cache.commit();
        }

        // now actually check the rights one at a time (2 means granted)
        for (int i = 0; i < targets.length; i++)
        {
            // Any target not answering 2 denies the right. For objects 42 and 7, if "#7" answers
            // anything else, the result is false.
            if (m_rights.checkBool(rightID, targets[i], "") != 2)
            {
                return false;
            }
        }

        // With no non-null objects there are no targets, so the loop is skipped and true is
        // returned.
        return true;
    }

    public boolean checkSystemRight(int rightID) throws SDKException
    {
        throw new UnsupportedOperationException();
    }

    public boolean checkCustomRight(int rightID, String rightProgID)
            throws SDKException
    {
        throw new UnsupportedOperationException();
    }

    public boolean[] checkRights(int[] rightIDs, boolean failFast)
            throws SDKException
    {
        // reject null arrays
        if ((rightIDs == null) || (rightIDs.length == 0))
        {
            // A null or empty array is rejected before any cache work.
            throw new SDKException.InvalidArg();
        }

        // logical and of all the rights shall be returned
        boolean[] result = new boolean[rightIDs.length];

        initializeRights();

        // the set of right checks is bulk entered into the caching helper

        m_cache.batch(failFast);

        String[] targets = rightTargets();

        // Queues one check per right and target pair, so 2 rights on 3 objects give 6 entries
        // before the single commit.
        for (int i = 0; i < rightIDs.length; i++)
        {
            for (int j = 0; j < targets.length; j++)
            {
                m_cache.cacheBool(rightIDs[i], targets[j], "");
            }
        }

        // send bulk request to server;
        m_cache.commit();

        // check and return the current rights from the caching helper
        for (int i = 0; i < rightIDs.length; i++)
        {
            for (int j = 0; j < targets.length; j++)
            {
                // A right is true only while every target answers 2. The break stops at the first
                // denial. If there are no targets, the entry keeps its default of false.
                result[i] =
                    m_rights.checkBool(rightIDs[i], targets[j], "") == 2;
                if (!result[i])
                {
                    break; // don't check any more of the 'same' targets...
                }
            }
        }

        return result;
    }

    public boolean[] checkSystemRights(int[] rightIDs, boolean failFast)
            throws SDKException
    {
        throw new UnsupportedOperationException();
    }

    public boolean[] checkCustomRights(int[] rightIDs, String[] rightProgIDs,
            boolean failFast) throws SDKException
    {
        throw new UnsupportedOperationException();
    }

    public IObjectPrincipals getObjectPrincipals() throws SDKException
    {
        throw new UnsupportedOperationException();
    }

    public IObjectPrincipal getAnyPrincipal(int rightType) throws SDKException
    {
        throw new UnsupportedOperationException();
    }

    public IObjectPrincipals getObjectPrincipals(int rightType)
            throws SDKException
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

    public void saveRights(IRightsAdmin newRightsAdmin) throws SDKException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Each target is "#" followed by the object ID, so ID 42 gives "#42". The array holds one
     * entry per non-null object.
     */
    private String[] rightTargets()
    {
        // Sized for all objects. Slots for null objects are left unfilled at the end.
        String[] targets = new String[objects.size()];

        int i = 0;
        for (IInfoObject object : (Iterable<IInfoObject>) objects)
        {
            if (object != null)
            {
                targets[i++] = "#" + object.getID();
            }
        }

        // Trims the array to the i filled entries, so null objects leave no null targets.
        return Arrays.copyOf(targets, i);
    }
}
