/*
 * Reads a web service's deployment descriptor into an unmodifiable list of operations, once, in
 * the constructor. getOperations returns that same list on every call. Each entry is a private,
 * immutable Operation that holds the operation's name and its MEP.
 */
package com.dranetor.sdk.pojomgr.axis2.deployment.internal;

import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the operations of a web service from its deployment descriptor: the array
 * SI_OPERATIONS (count under SI_TOTAL, entries 1 to n), each entry holding the SI_NAME and the
 * SI_MEP of an operation.
 */
public class ClientDeploymentDescriptor implements IClientDeploymentDescriptor
{
    private final List m_operations;

    public ClientDeploymentDescriptor(IProperties descriptor)
    {
        List operations = new ArrayList();
        // A null descriptor, or one without SI_OPERATIONS, gives an empty list rather than an
        // error.
        IProperties ops = descriptor == null ? null : descriptor.getProperties(PropertyIDs.SI_OPERATIONS);
        if (ops != null)
        {
            int count = ops.getInt(PropertyIDs.SI_TOTAL);
            // Entries are keyed from 1 to count, not from 0. With SI_TOTAL 3, the keys 1, 2 and 3
            // are read.
            for (int i = 1; i <= count; i++)
            {
                IProperties op = ops.getProperties(new Integer(i));
                // A missing entry is skipped, so the list can be shorter than SI_TOTAL.
                if (op != null)
                {
                    operations.add(new Operation(op.getString(PropertyIDs.SI_NAME), op.getInt(PropertyIDs.SI_MEP)));
                }
            }
        }
        // The wrapper makes the list read-only for callers, so it stays fixed after construction.
        m_operations = Collections.unmodifiableList(operations);
    }

    public List getOperations()
    {
        return m_operations;
    }

    private static class Operation implements IOperation
    {
        private final String m_name;
        private final int m_mep;

        Operation(String name, int mep)
        {
            m_name = name;
            m_mep = mep;
        }

        public String getName()
        {
            return m_name;
        }

        public int getMep()
        {
            return m_mep;
        }
    }
}
