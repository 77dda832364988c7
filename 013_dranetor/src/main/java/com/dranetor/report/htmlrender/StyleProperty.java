/*
 * Pairs a CssProperty with a name string and a value string for one style declaration, using plain
 * getters and setters.
 */
package com.dranetor.report.htmlrender;

class StyleProperty {

	private String value;

	private String name;

	private CssProperty property;

	CssProperty getProperty() {
		return property;
	}

	String getValue() {
		return value;
	}

	String getName() {
		return name;
	}

	void setProperty(CssProperty property) {
		this.property = property;
	}

	void setValue(String value) {
		this.value = value;
	}

	void setName(String name) {
		this.name = name;
	}

}
