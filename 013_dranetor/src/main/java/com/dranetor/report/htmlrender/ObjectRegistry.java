/*
 * Collects FontColor and Adornment items, dropping any that is equivalent to an item already kept,
 * and hands out a stable key for each. register appends a new item to items and orderedItems. It
 * records the item's position in orderedItems under a string built from instanceId and the item's
 * hashCode. getKey turns that position into prefix, creation time, dash and index. A later
 * equivalent item is mapped to the first item's index, so both share one key; writeRuleStart and
 * writeRuleEnd frame a class rule for such a key.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FontColor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

class ObjectRegistry {

	protected static final String DOT = ".";

	protected static final String DASH = "-";

	/**
	 * Maps hashKey strings to Integer positions in orderedItems. Entries are added by register and
	 * containsEquivalent and are never removed here.
	 */
	protected Hashtable keyIndex = new Hashtable();

	protected ArrayList items = new ArrayList();

	protected ArrayList orderedItems = new ArrayList();

	/**
	 * Milliseconds at construction; part of every key that buildKey makes.
	 */
	protected long createdTime = Calendar.getInstance().getTime().getTime();

	protected int instanceId = 0;

	/**
	 * Null is ignored. containsEquivalent may map this item to an earlier one; otherwise the item
	 * is added unless its hash key is already present.
	 */
	void register(Object item) {

		if (item == null)
			return;

		if (!containsEquivalent(item) && (!this.keyIndex.containsKey(hashKey(item)))) {
			this.items.add(item);
			this.orderedItems.add(item);
			this.keyIndex.put(hashKey(item), new Integer(this.orderedItems.size() - 1));
		}
	}

	/**
	 * Example: with createdTime 1000 and offset 3 the key is "1000-3", preceded by whatever
	 * getKeyPrefix returns, which here is an empty string.
	 */
	String buildKey(int offset) {
		StringBuffer key = new StringBuffer();
		if ((getKeyPrefix() != null))
			key.append(getKeyPrefix());

		key.append(createdTime).append(DASH).append(offset);

		return key.toString();
	}

	/**
	 * Concatenates without a separator: instanceId 7 and hashCode 42 give "742".
	 */
	private String hashKey(Object duck) {
		return new StringBuffer().append(Integer.toString(instanceId)).append(Integer.toString(duck.hashCode())).toString();
	}

	/**
	 * The item must have been registered or mapped by containsEquivalent. Otherwise the lookup
	 * returns null and unboxing it throws NullPointerException.
	 */
	String getKey(Object newItem) {
		return buildKey(((Integer) this.keyIndex.get(hashKey(newItem))).intValue());
	}

	int getInstanceId() {
		return this.instanceId;
	}

	ArrayList getItems() {
		return this.items;
	}

	String getKeyPrefix() {
		return new String();
	}

	/**
	 * Only two FontColors or two Adornments can match, by comparing each listed property with !=
	 * in turn. Any other pair, including one of each type, is not equivalent.
	 */
	boolean isEquivalent(Object newItem, Object oldItem) {
		if ((newItem instanceof FontColor) && (oldItem instanceof FontColor)) {
			FontColor newFont = (FontColor) newItem;
			FontColor oldFont = (FontColor) oldItem;

			if (newFont.getFontSize() != oldFont.getFontSize())
				return false;
			if (newFont.getColor() != oldFont.getColor())
				return false;
			if (newFont.getFaceName() != oldFont.getFaceName())
				return false;
			if (newFont.getWeight() != oldFont.getWeight())
				return false;
			if (newFont.isItalic() != oldFont.isItalic())
				return false;
			if (newFont.isUnderlined() != oldFont.isUnderlined())
				return false;
			if (newFont.isStrikeOut() != oldFont.isStrikeOut())
				return false;
		}

		else if ((newItem instanceof Adornment) && (oldItem instanceof Adornment)) {
			Adornment newAdornment = (Adornment) newItem;
			Adornment oldAdornment = (Adornment) oldItem;
			if (newAdornment.getBackColor() != oldAdornment.getBackColor())
				return false;
			if (newAdornment.getBorderColor() != oldAdornment.getBorderColor())
				return false;
			if (newAdornment.getLineWidth() != oldAdornment.getLineWidth())
				return false;

			if (newAdornment.getTopEdgeStyle() != oldAdornment.getTopEdgeStyle())
				return false;
			if (newAdornment.getRightEdgeStyle() != oldAdornment.getRightEdgeStyle())
				return false;
			if (newAdornment.getBottomEdgeStyle() != oldAdornment.getBottomEdgeStyle())
				return false;
			if (newAdornment.getLeftEdgeStyle() != oldAdornment.getLeftEdgeStyle())
				return false;

			if (newAdornment.getLineGap() != oldAdornment.getLineGap())
				return false;
			if (newAdornment.getSingleLineBreadth() != oldAdornment.getSingleLineBreadth())
				return false;
			if (newAdornment.getThinPenWidth() != oldAdornment.getThinPenWidth())
				return false;

			if (newAdornment.getDoubleLineBreadth() != oldAdornment.getDoubleLineBreadth())
				return false;
			if (newAdornment.getDoubleLineSpacing() != oldAdornment.getDoubleLineSpacing())
				return false;

		} else {
			return false;
		}
		return true;
	}

	/**
	 * Empties items only; orderedItems and keyIndex remain, so keys already handed out still
	 * resolve to the same index.
	 */
	void clearItems() {
		this.items.clear();
	}

	void setInstanceId(int hash) {
		this.instanceId = hash;
	}

	// Searches the styles in the order of creation, so we always get the first creator of a style.
	boolean containsEquivalent(Object item) {
		Object thisItem;
		for (int i = 0; i <= this.orderedItems.size() - 1; i++) {
			thisItem = this.orderedItems.get(i);
			if (isEquivalent(item, thisItem)) {
				// The first match supplies the index, and only when this item's hash key has no
				// mapping yet.
				if (!this.keyIndex.containsKey(hashKey(item))) {
					this.keyIndex.put(hashKey(item), new Integer(i));
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Example: name "f1" writes a tab and then ".f1 {". The declarations go between this call and
	 * writeRuleEnd, which writes "}" and a new line.
	 */
	void writeRuleStart(String name, CrystalHtmlTextWriter writer) throws IOException {
		// Write the class selector
		writer.write("\t.");
		writer.write(name);
		writer.write(" {");
	}

	void writeRuleEnd(CrystalHtmlTextWriter writer) throws IOException {
		writer.writeChar('}');
		writer.newLine();
	}
}
