/*
 * Tests the UndoUnits stack directly, using empty ParentUndoUnits as entries. It covers a maximum
 * size that drops the oldest entries, non-recursive and recursive search, and discardFrom, which
 * drops a unit together with everything older than it.
 */
package com.dranetor.undomanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UndoUnitsTest
{
    private static ParentUndoUnit unit(String description)
    {
        ParentUndoUnit unit = new ParentUndoUnit();
        unit.setDescription(description);
        return unit;
    }

    @Test
    void aFullStackDropsItsOldestUnits()
    {
        UndoUnits stack = new UndoUnits();
        stack.setMaxSize(2);
        IUndoUnit first = unit("1");
        IUndoUnit second = unit("2");
        IUndoUnit third = unit("3");
        stack.push(first);
        stack.push(second);
        stack.push(third);

        assertEquals(2, stack.size());
        // With room for two, pushing the third unit evicts the first; pop then returns the newest
        // first and gives null once the stack is empty.
        assertFalse(stack.find(first, ExistOptions.non_recursively));
        assertSame(third, stack.pop());
        assertSame(second, stack.pop());
        assertNull(stack.pop());
    }

    @Test
    void discardingAUnitDropsItAndEverythingOlderAlsoFromInsideAParent()
    {
        UndoUnits stack = new UndoUnits();
        IUndoUnit oldest = unit("old");
        ParentUndoUnit batch = unit("batch");
        IUndoUnit child = unit("child");
        batch.add(child);
        IUndoUnit newest = unit("new");
        stack.push(oldest);
        stack.push(batch);
        stack.push(newest);

        // A child inside a parent is found only by a recursive search.
        assertFalse(stack.find(child, ExistOptions.non_recursively));
        assertTrue(stack.find(child, ExistOptions.recursively));

        // Discarding the child also removes its parent and the older unit, leaving only the
        // newest. A later call on a unit that is gone returns false and changes nothing.
        assertTrue(stack.discardFrom(child));
        assertEquals(1, stack.size());
        assertSame(newest, stack.getLast());
        assertFalse(stack.discardFrom(oldest));
        assertEquals(1, stack.size());
    }
}
