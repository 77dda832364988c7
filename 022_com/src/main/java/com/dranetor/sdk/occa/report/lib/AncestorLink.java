package com.dranetor.sdk.occa.report.lib;

/**
 * The chain of objects above an object that is being copied: level 0 is its nearest ancestor,
 * level 1 the ancestor of that one, and so on. A copy uses it to find the objects that the copied
 * members must be bound to (see IAncestorCopyTo).
 */
public class AncestorLink
{
    private final Object m_Ancestor;

    private final AncestorLink m_Parent;

    public AncestorLink(Object ancestor)
    {
        this(ancestor, null);
    }

    public AncestorLink(Object ancestor, AncestorLink parent)
    {
        m_Ancestor = ancestor;
        m_Parent = parent;
    }

    /**
     * @param level 0 for the nearest ancestor
     * @return the ancestor that many levels up, or null if the chain is shorter
     */
    public Object getAncestor(int level)
    {
        AncestorLink link = this;
        for (int i = 0; i < level && link != null; i++)
            link = link.m_Parent;
        return (link == null || level < 0) ? null : link.m_Ancestor;
    }
}
