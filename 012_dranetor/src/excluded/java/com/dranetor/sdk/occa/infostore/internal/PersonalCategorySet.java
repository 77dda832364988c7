/*
 * Category relation set for an info object, created lazily by InfoObjectImpl.getPersonalCategories
 * and initialized under SI_PERSONAL_CATEGORIES with the object's property bag.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Relation set for the personal categories of an object.
 */
class PersonalCategorySet extends RelationSet
{
    private final InfoObjectImpl infoObject;

    PersonalCategorySet(InfoObjectImpl parent)
    {
        this.infoObject = parent;
    }

    protected void setRelation(Object key)
    {
        // The key must be an Integer; add and delete ids match the corporate set's, both derived
        // from SI_CATEGORIES.
        relationId = (Integer) key;
        addRelationId = defineAddId(PropertyIDs.SI_CATEGORIES);
        delRelationId = defineDelId(PropertyIDs.SI_CATEGORIES);
    }
}
