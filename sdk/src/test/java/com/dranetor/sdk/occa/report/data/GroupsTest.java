/*
 * Checks how the group list renumbers its groups and reports changes. The groups are proxies from
 * SummaryFieldTest.group whose index can be set through setGroupIndex, so adjustGroupIndex can be
 * seen to overwrite whatever index each group started with.
 */
package com.dranetor.sdk.occa.report.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.junit.jupiter.api.Test;

class GroupsTest
{
    private static IGroup group(int index)
    {
        return SummaryFieldTest.group(SummaryFieldTest.dbField("T", "F" + index, FieldValueType.stringField, 10), index);
    }

    @Test
    void adjustGroupIndexNumbersTheGroupsByPosition()
    {
        Groups groups = new Groups();
        groups.add(group(5));
        groups.add(group(5));
        // Two groups hold 5 and one is inserted at the front holding 9, so only renumbering by
        // position can give 0, 1 and 2.
        groups.add(0, group(9));

        groups.adjustGroupIndex();

        for (int i = 0; i < groups.size(); i++)
            assertEquals(i, groups.getGroup(i).getGroupIndex());
    }

    @Test
    void listenersHearEveryChangeAndNullIsRejected()
    {
        Groups groups = new Groups();
        List<EventObject> events = new ArrayList<EventObject>();
        groups.addEventListener(events::add);

        groups.add(group(0));
        groups.add(group(1));
        groups.remove(0);
        groups.clear();
        groups.clear();

        // Five calls above produce four events, so one of them fires nothing; the source of each
        // event is the list itself.
        assertEquals(4, events.size());
        assertSame(groups, events.get(0).getSource());
        // A rejected null add throws NullPointerException and fires no event, since the count
        // stays at four.
        assertThrows(NullPointerException.class, () -> groups.add((IGroup) null));
        assertEquals(4, events.size());
    }
}
