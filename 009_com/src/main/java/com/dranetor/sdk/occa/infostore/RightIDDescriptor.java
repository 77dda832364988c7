package com.dranetor.sdk.occa.infostore;

/**
 * Names a right or limit: its base id, the kind of plug-in that defines it (a prog id String, or the
 * plug-in type as an Integer; empty or null for a system right) and whether it is the owner
 * variant of the right.
 */
public class RightIDDescriptor
{
    public int id;
    public Object kind;
    public boolean isOwner;

    public RightIDDescriptor(int id, Object kind, boolean isOwner)
    {
        this.id = id;
        this.kind = kind;
        this.isOwner = isOwner;
    }
}
