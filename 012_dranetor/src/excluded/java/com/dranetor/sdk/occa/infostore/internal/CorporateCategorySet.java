/*
 * Category relation set for an info object, created lazily by
 * InfoObjectImpl.getCorporateCategories and initialized under SI_CORPORATE_CATEGORIES with the
 * object's property bag.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Relation set for the corporate categories of an object.
 */
class CorporateCategorySet extends RelationSet
{
    private final InfoObjectImpl infoObject;

    CorporateCategorySet(InfoObjectImpl parent)
    {
        this.infoObject = parent;
    }

    protected void setRelation(Object key)
    {
        // A key that is not an Integer throws ClassCastException; add and delete ids both come
        // from SI_CATEGORIES.
        relationId = (Integer) key;
        addRelationId = defineAddId(PropertyIDs.SI_CATEGORIES);
        delRelationId = defineDelId(PropertyIDs.SI_CATEGORIES);
    }
}
