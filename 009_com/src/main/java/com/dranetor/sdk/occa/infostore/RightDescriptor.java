package com.dranetor.sdk.occa.infostore;

/**
 * Names a right or limit as it is set on an object: besides its id, kind and owner flag, the scope
 * it applies to ("this", "descendants", or empty for both) and the object type it applies to (a
 * prog id, or empty for any type).
 */
public class RightDescriptor extends RightIDDescriptor
{
    public String scope;
    public Object applicableObjectType;

    /**
     * A right for both scopes and any object type.
     */
    public RightDescriptor(int id, Object kind, boolean isOwner)
    {
        this(id, kind, isOwner, "", "");
    }

    public RightDescriptor(int id, Object kind, boolean isOwner, String scope, Object applicableObjectType)
    {
        super(id, kind, isOwner);
        this.scope = scope;
        this.applicableObjectType = applicableObjectType;
    }
}
