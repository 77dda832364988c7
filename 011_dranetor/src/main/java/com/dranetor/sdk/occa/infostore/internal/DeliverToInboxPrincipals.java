package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IDeliverToInboxPrincipals;

/**
 * The principals whose inboxes an object is delivered to, over the object's
 * SI_DELIVER_TO_PRINCIPALS bag.
 */
class DeliverToInboxPrincipals implements IDeliverToInboxPrincipals
{
    private final PropertyBag m_bag;

    DeliverToInboxPrincipals(PropertyBag bag)
    {
        m_bag = bag;
    }
}
