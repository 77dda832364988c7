/*
 * Checks rights across a group of info objects. Each object is turned into a "#" plus ID key, and
 * the cache inherited from the superclass is asked to cache the right for every key inside one
 * batch. After the commit, each result is read back from m_rights. A right counts as held only
 * when every key reports 2. The calls must run in order: initializeRights, batch, cacheBool,
 * commit, then checkBool, because the reads depend on the committed batch. The principal,
 * known-right and save operations throw UnsupportedOperationException.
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

import java.util.Iterator;

class ObjectSecurityInfo2 extends AbstractSecurityInfo implements ISecurityInfo, IPersistRights
{
    private IInfoObjects infoObjects;

    public ObjectSecurityInfo2(IInfoObjects ids, ISecuritySession session)
    {
        super(session);
        this.infoObjects = ids;
    }

    /**
     * Returns false at the first key that does not report 2, so one denied object denies the whole
     * group; with no info objects both loops are skipped and the result is true.
     */
    public boolean checkRight(int rightID) throws SDKException
    {
        this.initializeRights();
        this.m_cache.batch(false);


        String[] tokens=objectKeys();
        for (int i=0;i<tokens.length;++i)
        {
            this.m_cache.cacheBool(rightID, tokens[i], "");
        }

        this.m_cache.commit();

        for (int i=0;i<tokens.length;++i)
        {
            int valid = this.m_rights.checkBool(rightID, tokens[i], "");

            // 2 means the right is granted
            if (valid!=2)
            {
                return (false);
            }
        }

        return (true);
    }

    /**
     * needAll is only passed to the batch; each result[i] is true only if every key reports 2 for
     * rights[i].
     */
    public boolean[] checkRights(int[] rights, boolean needAll ) throws SDKException
    {
        if (rights == null || rights.length == 0)
        {
            throw new SDKException.InvalidArg();
        }

        boolean[] result = new boolean[rights.length];

        this.initializeRights();
        this.m_cache.batch(needAll);

        String[] tokens=objectKeys();
        for (int i = 0; i < rights.length; i++)
        {
            for (int j=0;j<tokens.length;++j)
            {
                this.m_cache.cacheBool(rights[i], tokens[j], "");
            }
        }

        this.m_cache.commit();



        // Example: rights {3, 5} and keys "#10", "#11"; if "#11" denies 5, the inner loop breaks
        // there and the result is {true, false}.
        for (int i = 0; i < rights.length; i++)
        {
            for (int j=0;j<tokens.length;++j)
            {
                int valid = this.m_rights.checkBool(rights[i], tokens[j], "");
                result[i] = (valid == 2);

                if (result[i] == false)
                {
                    break;
                }
            }//end for
        }//end for

        return (result);
    }

    public IObjectPrincipals getObjectPrincipals() throws SDKException
    {
        throw new UnsupportedOperationException();
    }

    public IObjectPrincipal getAnyPrincipal(int id) throws SDKException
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

    public void saveRights(IRightsAdmin admin) throws SDKException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * The array is sized to infoObjects.size(); objects with IDs 10 and 11 give {"#10", "#11"}, in
     * the order the iterator returns them.
     */
    private String[] objectKeys()
    {
        String[] keys = new String[infoObjects.size()];

        int i=0;
        for (Iterator it = this.infoObjects.iterator();it.hasNext();)
        {
            IInfoObject obj = (IInfoObject)it.next();
            if (obj==null)
            {
                continue;
            }
            StringBuffer sb=new StringBuffer();
            sb.append('#');
            sb.append(obj.getID());

            keys[i++]=sb.toString();
        }

        return (keys);
    }
}
