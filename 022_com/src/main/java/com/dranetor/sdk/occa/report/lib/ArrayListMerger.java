package com.dranetor.sdk.occa.report.lib;

import com.dranetor.client.helper.CloneUtil;

import java.util.ArrayList;

/**
 * Builds the new content of a list for a deep copy of another list into it. Elements of the
 * destination that the copy can reuse keep their identity (so that references to them stay
 * valid) and get the content of the matching source element; the other source elements are
 * cloned. An element matches the destination element of the same unique id (see
 * ClonableList.getUniqueID) or, when the list gives none, the one at the same position, if the
 * destination list owns it and it is of the same class.
 */
class ArrayListMerger<E>
{
    private final ClonableList<E> m_Dest;

    private final ClonableList<E> m_Source;

    private final AncestorLink m_ListAncestor;

    ArrayListMerger(ClonableList<E> dest, ClonableList<E> source, AncestorLink listAncestor)
    {
        m_Dest = dest;
        m_Source = source;
        m_ListAncestor = listAncestor;
    }

    ArrayList<E> merge()
    {
        int count = m_Source.size();
        ArrayList<E> result = new ArrayList<E>(count);
        boolean[] used = new boolean[m_Dest.size()];
        AncestorLink elementAncestor = new AncestorLink(m_Dest, m_ListAncestor);

        for (int i = 0; i < count; i++)
        {
            E src = m_Source.get(i);
            if (!(src instanceof IClone))
            {
                result.add(src);
                continue;
            }

            int match = findMatch(src, i, used);
            E element;
            if (match >= 0)
            {
                used[match] = true;
                element = m_Dest.get(match);
                copy(src, element, elementAncestor);
            }
            else if (src instanceof IAncestorCopyTo)
            {
                element = newInstance(src);
                if (element != null)
                    copy(src, element, elementAncestor);
                else
                    element = (E)((IClone)src).clone(true);
            }
            else
            {
                element = (E)((IClone)src).clone(true);
            }
            result.add(element);
        }
        return result;
    }

    private int findMatch(E src, int position, boolean[] used)
    {
        Object id = m_Source.getUniqueID(src);
        if (id != null)
        {
            for (int j = 0; j < used.length; j++)
            {
                if (!used[j] && id.equals(m_Dest.getUniqueID(m_Dest.get(j))) && canReuse(src, j))
                    return j;
            }
            return -1;
        }
        if (position < used.length && !used[position] && canReuse(src, position))
            return position;
        return -1;
    }

    private boolean canReuse(E src, int index)
    {
        E dest = m_Dest.get(index);
        return m_Dest.isOwner(m_ListAncestor, dest) && CloneUtil.canCopyTo(src, dest);
    }

    private void copy(E src, E dest, AncestorLink elementAncestor)
    {
        if (src instanceof IAncestorCopyTo)
            ((IAncestorCopyTo)src).copyTo(dest, true, elementAncestor);
        else
            ((IClone)src).copyTo(dest, true);
    }

    private E newInstance(E src)
    {
        try
        {
            return (E)src.getClass().getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
