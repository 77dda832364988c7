package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IExplicitRole;

/**
 * A role given explicitly to a principal on an object, as the explicit role set holds it: a
 * security role whose title, CUID and description load lazily from the known roles when the
 * CUID is not known yet.
 */
class ExplicitRole extends SecurityRole implements IExplicitRole
{
    /**
     * The default constructor, for Externalizable.
     */
    public ExplicitRole()
    {
    }

    public ExplicitRole(final int id, final String title, final String cuid, final String description, final ISecEventListener loadListener)
    {
        super(id, title, cuid, description, loadListener);
    }
}
