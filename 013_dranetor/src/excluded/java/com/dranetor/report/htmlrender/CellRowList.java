/*
 * Typed wrapper over EntryListBase's items list that stores CellRow entries and casts them back on
 * retrieval.
 */
package com.dranetor.report.htmlrender;

class CellRowList extends EntryListBase {
    void addItem(CellRow cellrow) {
        this.items.add(cellrow);
    }

    CellRow getItem(int i) {
        return (CellRow)this.items.get(i);
    }
}
