package com.dranetor.Utilities;

/** Gets told when a tab of a Tab is selected or asked to close. */
public interface TabObserver {

	/** The tab at this index was selected and is shown. */
	public void tabSelected(int index);

	/** The close box of the tab at this index was clicked; the observer decides whether to remove it. */
	public void tabClosing(int index);
}
