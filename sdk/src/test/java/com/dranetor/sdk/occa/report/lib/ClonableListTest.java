package com.dranetor.sdk.occa.report.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ClonableListTest
{
    private static PropertyBag bag(String value)
    {
        PropertyBag bag = new PropertyBag();
        bag.put("Name", value);
        return bag;
    }

    @Test
    void deepCopyReusesDestinationElementsAndClonesTheRest()
    {
        ClonableList<PropertyBag> src = new ClonableList<PropertyBag>();
        src.add(bag("a"));
        src.add(bag("b"));
        ClonableList<PropertyBag> dest = new ClonableList<PropertyBag>();
        PropertyBag kept = bag("old");
        dest.add(kept);

        src.copyTo(dest, true);

        assertEquals(2, dest.size());
        assertSame(kept, dest.get(0));
        assertEquals("a", kept.get("Name"));
        assertNotSame(src.get(1), dest.get(1));
        assertTrue(src.hasContent(dest));
    }

    @Test
    void deepCopyMatchesElementsByUniqueId()
    {
        ClonableList<PropertyBag> src = new KeyedList();
        src.add(bag("b"));
        src.add(bag("a"));
        ClonableList<PropertyBag> dest = new KeyedList();
        PropertyBag a = bag("a");
        PropertyBag b = bag("b");
        dest.add(a);
        dest.add(b);

        src.copyTo(dest, true);

        assertSame(b, dest.get(0));
        assertSame(a, dest.get(1));
    }

    @Test
    void shallowCopySharesElementsAndFindIndexOfUsesContent()
    {
        ClonableList<PropertyBag> src = new ClonableList<PropertyBag>();
        src.add(bag("a"));
        ClonableList<PropertyBag> dest = new ClonableList<PropertyBag>();
        dest.add(bag("x"));
        src.copyTo(dest, false);
        assertSame(src.get(0), dest.get(0));
        assertEquals(0, src.findIndexOf(bag("a")));
        assertEquals(-1, src.findIndexOf(bag("z")));
        assertFalse(src.hasContent(new ClonableList<PropertyBag>()));
    }

    @Test
    void ancestorLinkWalksUp()
    {
        Object root = new Object();
        Object list = new Object();
        AncestorLink link = new AncestorLink(list, new AncestorLink(root));
        assertSame(list, link.getAncestor(0));
        assertSame(root, link.getAncestor(1));
        assertEquals(null, link.getAncestor(2));
    }

    static class KeyedList extends ClonableList<PropertyBag>
    {
        protected Object getUniqueID(PropertyBag bag)
        {
            return bag.get("Name");
        }
    }
}
