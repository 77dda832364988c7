/*
 * Extends ColorState with a per-row EntryList of settings that exists from construction and is
 * never replaced.
 */
package com.dranetor.report.htmlrender;

class CellRow extends ColorState {
    private EntryList settings = new EntryList();

    EntryList getSettings() {
        return this.settings;
    }
}
