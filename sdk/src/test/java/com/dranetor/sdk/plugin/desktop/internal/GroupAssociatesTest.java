/*
 * Tests a group membership set that keeps a member list in a property bag together with separate
 * pending-add and pending-delete lists. Each list is a sub-bag read and written through
 * PropertyArrayHelper, with SI_TOTAL as its count. The first test follows members through adds,
 * removals and a re-add. The second checks that removing through the iterator records a deletion
 * for the returned element only.
 */
package com.dranetor.sdk.plugin.desktop.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

/** A group's members as a set, with the additions and removals kept apart for the commit. */
class GroupAssociatesTest
{
    private static HashSet<Object> ids(SDKPropertyBag bag, Integer id)
    {
        // Copying the helper's entries into a HashSet lets the asserts ignore the order in which
        // they were stored.
        return new HashSet<Object>(new PropertyArrayHelper<Object>(bag.getPropertyBag(id), PropertyIDs.SI_TOTAL));
    }

    @Test
    void aRemovedMemberLeavesThePendingAddsForTheRemovals() throws Exception
    {
        // 12 and 14 come as read from the server
        SDKPropertyBag props = new SDKPropertyBag();
        PropertyArrayHelper<Object> read = new PropertyArrayHelper<Object>(
            props.addItem(PropertyIDs.SI_GROUP_MEMBERS, null, Property.BAG).getPropertyBag(), PropertyIDs.SI_TOTAL);
        read.add(Integer.valueOf(12));
        read.add(Integer.valueOf(14));
        // The set is built over a bag that already holds 12 and 14, so these count as existing
        // members, not pending adds.
        GroupAssociates members = new GroupAssociates(GroupAssociates.GROUP_MEMBER, props);
        assertTrue(members.add(Integer.valueOf(13)));
        // Adding an existing member returns false and records nothing.
        assertFalse(members.add(Integer.valueOf(14)));
        assertEquals(new HashSet<Object>(Arrays.asList(13)), ids(props, PropertyIDs.SI_ADM_ADD_MEMBERS));
        // No removal has happened yet, so the delete list has not been created at all.
        assertNull(props.getItem(PropertyIDs.SI_ADM_DEL_MEMBERS));

        // Although 13 was only a pending add, removing it still puts it on the delete list beside
        // 12, and the add list ends up empty.
        assertTrue(members.remove(Integer.valueOf(13)));
        assertTrue(members.remove(Integer.valueOf(12)));

        assertEquals(new HashSet<Object>(Arrays.asList(14)), new HashSet<Object>(members));
        assertEquals(new HashSet<Object>(), ids(props, PropertyIDs.SI_ADM_ADD_MEMBERS));
        assertEquals(new HashSet<Object>(Arrays.asList(13, 12)), ids(props, PropertyIDs.SI_ADM_DEL_MEMBERS));

        // adding one back takes it off the removals
        members.add(Integer.valueOf(12));
        // 13 stays recorded as a deletion, and the member list is back to 14 and 12.
        assertEquals(new HashSet<Object>(Arrays.asList(13)), ids(props, PropertyIDs.SI_ADM_DEL_MEMBERS));
        assertEquals(new HashSet<Object>(Arrays.asList(14, 12)), ids(props, PropertyIDs.SI_GROUP_MEMBERS));
    }

    @Test
    void theIteratorRemovesOnlyTheMemberItReturnedAndGoesOnWithTheNext()
    {
        SDKPropertyBag props = new SDKPropertyBag();
        // PARENT_GROUP selects the parent lists: members in SI_USERGROUPS and deletions in
        // SI_ADM_DEL_PARENTS, as the last asserts show.
        GroupAssociates parents = new GroupAssociates(GroupAssociates.PARENT_GROUP, props);
        // Here the iterator returns the three added values in the order 1, 2, 3.
        parents.addAll(Arrays.asList(1, 2, 3));
        Iterator it = parents.iterator();
        assertEquals(1, it.next());
        // remove drops only the element last returned, and iteration goes on with 2 and 3 without
        // skipping one.
        it.remove();
        assertEquals(2, it.next());
        assertEquals(3, it.next());
        assertFalse(it.hasNext());
        assertEquals(new HashSet<Object>(Arrays.asList(1)), ids(props, PropertyIDs.SI_ADM_DEL_PARENTS));
        assertEquals(new HashSet<Object>(Arrays.asList(2, 3)), ids(props, PropertyIDs.SI_USERGROUPS));
    }
}
