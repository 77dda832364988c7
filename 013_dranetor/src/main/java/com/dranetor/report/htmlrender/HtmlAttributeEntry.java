/*
 * Holds one HTML attribute setting: the HtmlAttribute, its name and value, and a flag that callers
 * set and read. It has no logic of its own beyond these getters and setters.
 */
package com.dranetor.report.htmlrender;

class HtmlAttributeEntry {
	private String value;

	private String name;

	private HtmlAttribute attribute;

	private boolean flagged;

    HtmlAttribute getAttribute() {
		return attribute;
	}

    String getValue() {
		return value;

	}

    String getName() {
		return name;
	}

    boolean isFlagged() {
		return flagged;
	}

    void setFlagged(boolean flag) {
		flagged = flag;
	}

    void setAttribute(HtmlAttribute newAttribute) {
		attribute = newAttribute;
	}

    void setValue(String newValue) {
		value = newValue;
	}

    void setName(String newName) {
		name = newName;
	}

}
