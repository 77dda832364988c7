package com.dranetor.report.htmlrender;

import java.util.Collection;
import java.util.Vector;

/**
 * This collection class holds a list of style sheet formatting properties for
 * HTML rendering. It simply uses Vector to hold an array of style sheet values.
 *
 */

class RendererList extends Vector {

	/**
	 * All constructors pass straight through to Vector.
	 */
	RendererList() {
		super();
	}

	RendererList(int initialCapcity) {
		super(initialCapcity);
	}

	RendererList(int initialCapcity, int capacityIncrement) {
		super(initialCapcity, capacityIncrement);
	}

	/**
	 *
	 * @param c the style properties to be placed into this list.
	 */
	RendererList(Collection c) {
		super(c);
	}

	/**
	 * Add a StyleProperty to the list.
	 *
	 * @param p StyleProperty to be added.
	 */
	void addItem(StyleProperty p) {
		super.add(p);
	}

	/**
	 * Return a style property entry in the list.
	 *
	 * @param index index into the list of properties.
	 * @return the property value.
	 */
	StyleProperty getItem(int index) {
		// The cast fails with ClassCastException if a non-StyleProperty was added through the
		// inherited Vector methods. addItem never adds one.
		return (StyleProperty) super.get(index);
	}

	/**
	 * Search the list to see if the property is in the list.
	 *
	 * @param searchProperty to search the list for.
	 * @return true if it is found, false otherwise.
	 */
	boolean containsTarget(CssProperty searchProperty) {
		// Matches by reference identity (==), so only the same CssProperty instance is found.
		for (int j = 0; j < size(); ++j) {
			if (getItem(j).getProperty() == searchProperty) {
        return true;
      }
		}
		return false;
	}

	/**
	 * Remove the property from the list if it is in the list. The name is
	 * not compared.
	 *
	 * @param searchProperty to search the list for.
	 * @param name not used in the search.
	 * @return true if it is found and removed, false otherwise.
	 */
	boolean removeTarget(CssProperty searchProperty, String name) {
		StyleProperty p = null;

		// Stops at the first match.
		for (int j = 0; j < size(); ++j) {
			if (getItem(j).getProperty() == searchProperty) {
				p = getItem(j);
				String s = p.getName();
				remove(j);
				return true;
			}
		}
		return false;
	}

}
