/*
 * Keeps MenuEntry objects in the inherited items list, added and read back by index.
 */
package com.dranetor.report.htmlrender;

class EntryList extends EntryListBase
{
    void addEntry(MenuEntry entry)
    {
        items.add(entry);
    }

    MenuEntry getEntry(int index)
    {
        return (MenuEntry) items.get(index);
    }
}
