/*
 * Edits one parameter as a set of chosen values taken from allValues, the candidates supplied
 * through addValue. Mode 2 shows two radio buttons seeded with a true and a false field. Other
 * modes show a scrolling list; when multiLine is set, a typed editor chosen by mode sits above the
 * list. The constructor builds the controls and attaches listeners, and addNotify fills the list
 * or radio labels from allValues and applies the first preset selection. Each user change (typing,
 * list selection, radio click) rebuilds selectedValues and calls fireChanged, while double-click
 * or Enter calls fireValidated.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.applet.ViewerContext;
import com.torvevia.priterio.viewer.core.ParameterField2;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A panel for choosing a list of one or more values.
 */
class ParameterValuePanel
	extends ObservableParameterPanel
	implements ParameterEditor2
{
	/**
	 * Constructs a panel for the given persistent values and allowed values.
	 */
	public ParameterValuePanel
	(
		final ViewerContext context,
		final int mode,
		final boolean allowNone,
		final boolean allowMultiSelect,
		final boolean multiLine,
		final boolean range,
		ParameterField2 initialValue,
		String displayFormat
	)
	{
		this.context = context;
		this.mode = mode;
		this.allowNone = allowNone;
		// Mode 2 is a two-way radio choice, so multiple selection is off there even when
		// allowMultiSelect is true.
		this.multiSelect = allowMultiSelect && (mode != 2);

		setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();

		// Mode 2 offers a true and a false radio button instead of a list.
		if (mode == 2)
		{
			boolean trueFirst = false;

			firstRadio = new JRadioButton(context.reportSource.firstRadioText);

			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.anchor = GridBagConstraints.PAGE_START;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.weighty = 0.0;

			add(firstRadio, constraints);

			secondRadio = new JRadioButton(context.reportSource.secondRadioText);

			constraints.gridx = 0;
			++constraints.gridy;

			add(secondRadio, constraints);

			ButtonGroup group = new ButtonGroup();
			group.add(firstRadio);
			group.add(secondRadio);


			// Seeds allValues with a true field, then a false field. Index 0 belongs to firstRadio
			// and index 1 to secondRadio, which onRadioChanged and selectRadioValue rely on.
			// addNotify later replaces the button captions with these fields' display text.
			addValue(new ParameterField2(context.reportSource, true));
			addValue(new ParameterField2(context.reportSource, false));
		}
		else
		{
			if (multiLine)
			{
				constraints.gridx = 0;
				constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.LINE_START;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.weightx = 1.0;
				constraints.weighty = 0.0;

				// Mode picks the typed editor. Modes 0 and 1 get a plain text field, 3 a date
				// editor, 5 a date-time editor and 6 a time editor. Any other mode, including 4,
				// gets a masked editor that also receives range and displayFormat.
				switch (mode)
				{
					case 0 :
					case 1 :
						inputField = new ParameterTextField(initialValue);
						add((Component) inputField, constraints);
						break;

					case 2 :
						break;

					case 3 :
					{
						// The date, date-time and time editors sit in a horizontal box with
						// trailing glue and fill NONE. This keeps each editor at its own width on
						// the left instead of stretching across the row.
						Box dateHorizontalBox = Box.createHorizontalBox();

						inputField = new DateValidator(context, initialValue);
						dateHorizontalBox.add((Component) inputField);

						dateHorizontalBox.add(Box.createHorizontalGlue());

						dateHorizontalBox.add(Box.createHorizontalStrut(0));

						constraints.fill = GridBagConstraints.NONE;

						add(dateHorizontalBox, constraints);
					}
					break;

					case 5 :
					{
						Box dateTimeHorizontalBox = Box.createHorizontalBox();

						inputField = new DateTimeEditor(context, initialValue);
						dateTimeHorizontalBox.add((Component) inputField);

						dateTimeHorizontalBox.add(Box.createHorizontalGlue());

						dateTimeHorizontalBox.add(Box.createHorizontalStrut(0));

						constraints.fill = GridBagConstraints.NONE;

						add(dateTimeHorizontalBox, constraints);
					}
					break;


					case 6 :
					{
						Box timeHorizontalBox = Box.createHorizontalBox();

						inputField = new TimeEditor(context, initialValue);
						timeHorizontalBox.add((Component) inputField);

						timeHorizontalBox.add(Box.createHorizontalGlue());

						timeHorizontalBox.add(Box.createHorizontalStrut(0));

						constraints.fill = GridBagConstraints.NONE;

						add(timeHorizontalBox, constraints);
					}
					break;


					default :
						inputField = new MaskedTextEditor(range, initialValue, displayFormat);
						add((Component) inputField, constraints);
						break;
				}
			}

			// The list is built in every mode but 2, with or without a typed editor. It starts
			// empty and is filled in addNotify.
			listModel = new DefaultListModel();

			valueList = new JList(listModel);

			valueList.setVisibleRowCount(8);
			// Single selection unless multiSelect was allowed, so a single-value parameter can
			// never end up with several rows selected.
			valueList.setSelectionMode(multiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);

			JScrollPane scrollPane =
				new JScrollPane
				(
					valueList,
					JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
				);


			constraints.gridx = 0;
			// The list goes in row 1, below the editor, when multiLine added one, and in row 0
			// otherwise. weighty 1.0 gives it the panel's spare height.
			constraints.gridy = multiLine ? 1 : 0;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.weightx = 1.0;
			constraints.weighty = 1.0;

			add(scrollPane, constraints);
		}

		attachListeners();
	}

	/**
	 * Gets a component suitable as a target for a label.
	 */
	public Component getLabelTarget()
	{
		// Prefers the typed editor, then the list. In mode 2 neither exists, so null is returned
		// and a label gets no target.
		if (inputField != null)
		{
			return (Component) inputField;
		}
		else if (valueList != null)
		{
			return valueList;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Wires each control that exists: editor changes go to onInputChanged, list selection and list
	 * focus to onListSelectionChanged, and radio actions to onRadioChanged. Editor validation,
	 * double-click and Enter go to fireValidated.
	 */
	private void attachListeners()
	{
		if (inputField != null)
		{
			inputField.addObserver(
				new ParameterInputListener()
				{
					public void valueChanged(ParameterEditor p)
					{
						onInputChanged();
					}
					public void validityChanged(ParameterEditor p)
					{
						fireValidated();
					}
				}
			);
		}

		if (valueList != null)
		{
			valueList.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					onListSelectionChanged();
				}
			});

			valueList.addFocusListener(new ListFocusHandler(this));

			valueList.addMouseListener(new ListDoubleClickHandler(this));

			valueList.addKeyListener(new ListEnterKeyHandler(this));
		}

		if (firstRadio != null && secondRadio != null)
		{
			ActionListener actionListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					onRadioChanged();
				}
			};

			firstRadio.addActionListener(actionListener);
			secondRadio.addActionListener(actionListener);

			RadioEnterKeyHandler keyHandler = new RadioEnterKeyHandler(this);

			firstRadio.addKeyListener(keyHandler);
			secondRadio.addKeyListener(keyHandler);

			RadioDoubleClickHandler mouseHandler = new RadioDoubleClickHandler(this);

			firstRadio.addMouseListener(mouseHandler);
			secondRadio.addMouseListener(mouseHandler);
		}

	}


	/**
	 * Swing calls this when the panel is attached to a displayable parent. Candidates added after
	 * construction therefore still appear, as long as they are added before the panel is shown.
	 */
	public synchronized void addNotify()
	{
		for (int i = 0; i < allValues.size(); ++i)
		{
			ParameterField2 value = (ParameterField2) allValues.elementAt(i);

			String valueText = value.getDisplayText();

			if (valueList != null)
			{
				// Blank display text is stored as one space, so a blank value still gets a row of
				// its own in the list.
				if (valueText.length() == 0)
				{
					valueText = " ";
				}

				// Only rows past the current model size are appended. If addNotify runs again
				// after the panel is re-parented, existing rows are not duplicated.
				if (i >= listModel.getSize())
				{
					listModel.addElement(valueText);
				}
			}
			else
			if (firstRadio != null && secondRadio != null)
			{
				if (i == 0)
				{
					firstRadio.setText(valueText);
				}
				else
				{
					secondRadio.setText(valueText);
				}
			}

		}

		// Only the first preset value is applied. selectValue and selectRadioValue clear
		// selectedValues and keep at most the one matching candidate.
		if (selectedValues.size() > 0)
		{
			String selectedValue = ((ParameterField2) selectedValues.firstElement()).getStringValue();

			if (inputField != null)
			{
				inputField.setValue(selectedValue);
			}

			if (valueList != null)
			{
				selectValue(selectedValue);
			}

			if (firstRadio != null && secondRadio != null)
			{
				selectRadioValue(selectedValue);
			}
		}

		// Reports the starting state to observers. With a preset that matched a candidate, for
		// example, they receive valid true.
		fireChanged();

		super.addNotify();
	}

	/**
	 * Matches candidates by string value, ignoring case. The first match becomes the only
	 * selection and is scrolled into view. With no match the list selection is cleared and
	 * selectedValues stays empty. A null value returns before anything is cleared.
	 */
	private void selectValue(String value)
	{
		if (value == null)
		{
			return;
		}

		int i;

		selectedValues.clear();

		for (i = 0; i < allValues.size(); ++i)
		{
			ParameterField2 fld = (ParameterField2) allValues.elementAt(i);

			if (value.equalsIgnoreCase(fld.getStringValue()))
			{
				selectedValues.addElement(fld);

				valueList.setSelectedIndex(i);
				valueList.ensureIndexIsVisible(i);

				return;
			}
		}

		valueList.clearSelection();
	}

	/**
	 * Same case-insensitive match for the two radio fields. With no match, neither button changes
	 * and selectedValues is left empty.
	 */
	private void selectRadioValue(String value)
	{
		int i;

		selectedValues.clear();

		for (i = 0; i < allValues.size(); ++i)
		{
			ParameterField2 fld = (ParameterField2) allValues.elementAt(i);

			if (value.equalsIgnoreCase(fld.getStringValue()))
			{
				selectedValues.addElement(fld);

				if (i == 0)
				{
					firstRadio.setSelected(true);
				}
				else
				{
					secondRadio.setSelected(true);
				}

				return;
			}
		}
	}

	/**
	 * Typed text drives the list: a matching candidate becomes selected. If none matches,
	 * selectedValues stays empty, and getValue later builds a field from the typed text.
	 */
	void onInputChanged()
	{
		selectedValues.clear();

		selectValue(inputField.getValue());

		fireChanged();
	}

	/**
	 * getSelectedIndices returns rows in ascending order, and each maps to the allValues element
	 * at the same index. The first selected value is copied into the editor so both controls
	 * agree. An empty selection leaves selectedValues empty.
	 */
	void onListSelectionChanged()
	{
	 	selectedValues.clear();

		int i;

		int[] sel = valueList.getSelectedIndices();

		for (i = 0; i < sel.length; ++i)
		{
			selectedValues.addElement(allValues.elementAt(sel[i]));

			if (i == 0 && inputField != null)
			{
				inputField.setValue(((ParameterField2) selectedValues.firstElement()).getStringValue());
			}
		}

		fireChanged();
	}

	/**
	 * Index 0 is the true field added first in the constructor. Any other state, including neither
	 * button selected, maps to index 1.
	 */
	void onRadioChanged()
	{
		selectedValues.clear();

		selectedValues.addElement(allValues.elementAt(firstRadio.isSelected() ? 0 : 1));

		fireChanged();
	}

	/**
	 * JPanel.setEnabled does not reach child components, so each existing control is switched
	 * explicitly.
	 */
	public void setEnabled(boolean value)
	{
		if (value)
		{
			super.setEnabled(true);
			enableControls();
		}
		else
		{
			disableControls();
			super.setEnabled(false);
		}
	}

	private void disableControls()
	{
		if (inputField != null)
		{
			((Component) inputField).setEnabled(false);
		}

		if (valueList != null)
		{
			valueList.setEnabled(false);
		}

		if (firstRadio != null && secondRadio != null)
		{
			firstRadio.setEnabled(false);
			secondRadio.setEnabled(false);
		}
	}

	private void enableControls()
	{
		if (inputField != null)
		{
			((Component) inputField).setEnabled(true);
		}

		if (valueList != null)
		{
			valueList.setEnabled(true);
		}

		if (firstRadio != null && secondRadio != null)
		{
			firstRadio.setEnabled(true);
			secondRadio.setEnabled(true);
		}
	}

	/**
	 * Gets the number of values.
	 */
	public int getCount()
	{
		return allValues.size();
	}

	/**
	 * Gets a value.
	 *
	 * @param i The index of the value.
	 */
	public ParameterField2 getItem(int i)
	{
		return (ParameterField2) allValues.elementAt(i);
	}

	/**
	 * Sets all the selected values.
	 *
	 * @param items A list of values.
	 */
	public void setSelectedValues(Vector items)
	{
		// Walks items from last to first so the item at index 0 is handled last and becomes the
		// editor's value. Every candidate matching an item, ignoring case, is added to the list
		// selection. selectedValues receives the item from items, while the duplicate check looks
		// for the matching candidate. Example: items [A, B] with candidates [a, b] selects row 1,
		// then row 0, and puts A in the editor.
		int i, j;

		valueList.clearSelection();
		selectedValues.clear();

		for (i = items.size() - 1; i >= 0; --i)
		{
			ParameterField2 value = (ParameterField2) items.elementAt(i);

			String stringValue = value.getStringValue();

			for (j = 0; j < allValues.size(); ++j)
			{
				String listValue = ((ParameterField2) allValues.elementAt(j)).getStringValue();

				if (stringValue.equalsIgnoreCase(listValue))
				{
					valueList.addSelectionInterval(j, j);
					valueList.ensureIndexIsVisible(j);

					if (!selectedValues.contains(allValues.elementAt(j)))
					{
						selectedValues.addElement(value);
					}
				}
			}

			// Make first selected value the input value.

			if (i == 0 && inputField != null)
			{
				inputField.setValue(stringValue);
			}
		}
	}

	/**
	 * Gets the number of selected values.
	 */
	public int getValueCount()
	{
		// Counts selected candidates. With none selected, a non-null typed value counts as one, so
		// free text that matches no row still makes the input valid.
		if (selectedValues.size() > 0)
		{
			return selectedValues.size();
		}
		else
		if (inputField != null && inputField.getValue() != null)
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Gets a selected item.
	 *
	 * @param i The index of the selected value.
	 */
	public ParameterField2 getValue(int i)
	{
		// With no selection, a new field is built from the editor's text, mode and allowNone.
		// inputField is null in mode 2 and without multiLine, so callers rely on getValueCount
		// being above zero first.
		if (selectedValues.size() > 0)
		{
			return (ParameterField2) selectedValues.elementAt(i);
		}
		else
		{
			String stringValue = inputField.getValue();

			return ParameterField2.create
			(
				context.reportSource,
				stringValue,
				mode,
				allowNone
			);
		}
	}


	/**
	 * Only records the value in selectedValues. The controls are updated from it in addNotify, not
	 * here.
	 */
	public void setValue(ParameterField2 value)
	{
		selectedValues.clear();
		selectedValues.addElement(value);
	}

	public boolean isInputValid()
	{
		return getValueCount() > 0;
	}

	/**
	 * Adds a value to the list of all values.
	 *
	 * @param field The value.
	 */
	public void addValue(ParameterField2 field)
	{
		// In mode 2, a new field replaces the first existing one whose string value matches
		// ignoring case, and is appended at the end. Example: candidates [true, false] plus a new
		// true give [false, true], so firstRadio now maps to false.
		if (mode == 2)
		{
			// Ensure only one "true" condition and one "false" condition.

			String newStringValue = field.getStringValue();

			for (int i = 0; i < allValues.size(); ++i)
			{
				String oldStringValue = ((ParameterField2) allValues.elementAt(i)).getStringValue();

				if (oldStringValue.equalsIgnoreCase(newStringValue))
				{
					allValues.removeElementAt(i);

					break;
				}
			}
		}

		allValues.addElement(field);
	}

	/**
	 * Tries controls in the same order as getLabelTarget, falling back to the first radio button
	 * in mode 2.
	 */
	public void requestEditorFocus()
	{
		if (inputField != null)
		{
			inputField.focusFirstField();
		}
		else
		if (valueList != null)
		{
			valueList.requestFocus();
		}
		else
		if (firstRadio != null)
		{
			firstRadio.requestFocus();
		}
	}

	/**
	 * inputField exists only with multiLine outside mode 2. valueList and listModel exist in every
	 * mode but 2. Both radio buttons exist only in mode 2.
	 */
	private ParameterEditor inputField;
	private JList valueList;
	private DefaultListModel listModel;
	private JRadioButton firstRadio;
	private JRadioButton secondRadio;
	/**
	 * allValues holds every candidate in display order, and list row i and radio index i both
	 * refer to its element i. selectedValues holds the current choice.
	 */
	private Vector selectedValues = new Vector();
	private Vector allValues = new Vector();
	private int mode;
	private boolean allowNone;
	private boolean multiSelect;
	private ViewerContext context;
}
