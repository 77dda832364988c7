/*
 * Edits a range parameter with two ParameterValuePanel editors side by side, one for the lower
 * bound and one for the upper. Each bound has an include checkbox and a no-bound checkbox. This
 * panel observes both inner panels: it caches their reported validity in lowerValueSet and
 * upperValueSet, lets updateRangeState adjust the include boxes, then forwards the change with
 * fireChanged. A no-bound box turns its side off, and at least one side is kept on. getValue
 * merges both sides into one range field, while setValue and addValue split a range field into its
 * lower and upper parts.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.applet.ViewerContext;
import com.torvevia.priterio.viewer.core.ParameterField2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Parameter panel for range parameters.
 */
class RangeParameterPanel
	extends ObservableParameterPanel
	implements ParameterEditor2
{
	private ParameterValuePanel lowerValueField;
	private ParameterValuePanel upperValueField;
	private JCheckBox lowerIncludeCheck;
	private JCheckBox upperIncludeCheck;
	private JCheckBox lowerNoneCheck;
	private JCheckBox upperNoneCheck;

	/**
	 * Set from each inner panel's valueChanged validity flag. They start false, so a side counts
	 * as set only once its panel reports valid input, which the panel's addNotify does when the
	 * panel is shown.
	 */
	boolean lowerValueSet;
	boolean upperValueSet;

	private static final int ENTER_KEY_CODE = 10;

	/**
	 * Constructs a panel for the given persistent parameter field.
	 *
	 * @param value The value to be edited.
	 */
	public RangeParameterPanel(ViewerContext context, int type, boolean discreteOK, boolean multiValue, boolean multiLine, boolean isRange, ParameterField2 value, String format)
	{
		this.context = context;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		Box lowerVerticalBox = Box.createVerticalBox();
		add(lowerVerticalBox);

		Box lowerLabelHorizontalBox = Box.createHorizontalBox();
		lowerVerticalBox.add(lowerLabelHorizontalBox);

		JLabel lowerLabel = new JLabel(context.lowerLabelText);
		lowerLabelHorizontalBox.add(lowerLabel);

		lowerLabelHorizontalBox.add(Box.createHorizontalGlue());

		lowerVerticalBox.add(Box.createVerticalStrut(10));

		// Both sides get the same type, allowNone, initial value and format. This constructor's
		// multiValue argument is passed as multiLine. Multiple selection and range are always
		// false, so each side yields one value.
		lowerValueField = new ParameterValuePanel(context, type, discreteOK, false, multiValue, false, value, format);
		lowerVerticalBox.add(lowerValueField);

		Box lowerIncludeHorizontalBox = Box.createHorizontalBox();
		lowerVerticalBox.add(lowerIncludeHorizontalBox);

		this.lowerIncludeCheck = new JCheckBox(context.includeText);
		lowerIncludeHorizontalBox.add(lowerIncludeCheck);

		lowerIncludeHorizontalBox.add(Box.createHorizontalGlue());

		Box lowerNoneHorizontalBox = Box.createHorizontalBox();
		lowerVerticalBox.add(lowerNoneHorizontalBox);

		this.lowerNoneCheck = new JCheckBox(context.lowerNoneText);
		lowerNoneHorizontalBox.add(lowerNoneCheck);

		lowerNoneHorizontalBox.add(Box.createHorizontalGlue());

		add(Box.createHorizontalStrut(10));

		Box upperVerticalBox = Box.createVerticalBox();
		add(upperVerticalBox);

		Box upperLabelHorizontalBox = Box.createHorizontalBox();
		upperVerticalBox.add(upperLabelHorizontalBox);

		JLabel upperLabel = new JLabel(context.upperLabelText);
		upperLabelHorizontalBox.add(upperLabel);

		upperLabelHorizontalBox.add(Box.createHorizontalGlue());

		upperVerticalBox.add(Box.createVerticalStrut(10));

		upperValueField = new ParameterValuePanel(context, type, discreteOK, false, multiValue, false, value, format);
		upperVerticalBox.add(upperValueField);

		Box upperIncludeHorizontalBox = Box.createHorizontalBox();
		upperVerticalBox.add(upperIncludeHorizontalBox);

		this.upperIncludeCheck = new JCheckBox(context.includeText);
		upperIncludeHorizontalBox.add(upperIncludeCheck);

		upperIncludeHorizontalBox.add(Box.createHorizontalGlue());

		Box upperNoneHorizontalBox = Box.createHorizontalBox();
		upperVerticalBox.add(upperNoneHorizontalBox);

		this.upperNoneCheck = new JCheckBox(context.upperNoneText);
		upperNoneHorizontalBox.add(upperNoneCheck);

		upperNoneHorizontalBox.add(Box.createHorizontalGlue());

		// setLabelFor links each label to its side's editor or list, so the label's mnemonic moves
		// focus there.
		lowerLabel.setLabelFor(lowerValueField.getLabelTarget());
		upperLabel.setLabelFor(upperValueField.getLabelTarget());

		lowerIncludeCheck.setSelected(true);
		upperIncludeCheck.setSelected(true);

		attachListeners();
	}

	private void attachListeners()
	{
		lowerValueField.addObserver(
			new ParameterObserver()
			{
				public void valueChanged(ParameterEditor2 p, boolean valid)
				{
					// The flag is cached before updateRangeState runs, because updateRangeState
					// calls getValue(0) on both panels only when both flags are true.
					lowerValueSet = valid;
					updateRangeState();
					fireChanged();
				}
				public void validityChanged(ParameterEditor2 p)
				{
					fireValidated();
				}
			}
		);

		upperValueField.addObserver(
			new ParameterObserver()
			{
				public void valueChanged(ParameterEditor2 p, boolean valid)
				{
					upperValueSet = valid;
					updateRangeState();
					fireChanged();
				}
				public void validityChanged(ParameterEditor2 p)
				{
					fireValidated();
				}
			}
		);

		// An item listener also fires when setLowerBoundEnabled changes this box from code, not
		// only on user clicks.
		lowerNoneCheck.addItemListener
		(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					onLowerNoneToggled();
				}
			}
		);

		upperNoneCheck.addItemListener
		(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					onUpperNoneToggled();
				}
			}
		);

	}

	/**
	 * Example: both sides on and set, and both showing 10. Both include boxes are checked and
	 * disabled, because a range from 10 to 10 needs both ends included. The string comparison is
	 * case-sensitive. When the values differ, each include box is enabled whenever its side is on.
	 */
	private void updateRangeState()
	{
		// If the lowerNoneCheck/upperNoneCheck box is checked then this
		// corresponds to lowerBoundEnabled/upperBoundEnabled being false.
		boolean lowerBoundEnabled = ! lowerNoneCheck.isSelected();
		boolean upperBoundEnabled = ! upperNoneCheck.isSelected();

		// If both a lower and an upper bound are defined and they are equal
		// then they cannot both be exclusive so they must both be inclusive.
		boolean mustBeInclusive =
			lowerValueSet &&
			upperValueSet &&
			lowerBoundEnabled &&
			upperBoundEnabled &&
			lowerValueField.getValue(0).getStringValue().equals
			(
				upperValueField.getValue(0).getStringValue()
			);

		if (mustBeInclusive)
		{
			lowerIncludeCheck.setSelected(true);
			upperIncludeCheck.setSelected(true);
		}

		lowerIncludeCheck.setEnabled
		(
			lowerBoundEnabled && ! mustBeInclusive
		);

		upperIncludeCheck.setEnabled
		(
			upperBoundEnabled && ! mustBeInclusive
		);
	}

	private void onLowerNoneToggled()
	{
		boolean lowerBoundEnabled = ! lowerNoneCheck.isSelected();
		boolean upperBoundEnabled = ! upperNoneCheck.isSelected();

		setLowerBoundEnabled(lowerBoundEnabled);

		// Don't allow both bounds to be disabled.
		if (! lowerBoundEnabled && ! upperBoundEnabled)
		{
			// Example: upper is already off and the user checks lower's no-bound box.
			// setUpperBoundEnabled(true) unchecks upperNoneCheck, which fires its item listener
			// and runs onUpperNoneToggled before this method continues.
			setUpperBoundEnabled(true);
		}

		updateRangeState();
		fireChanged();
	}

	private void onUpperNoneToggled()
	{
		boolean lowerBoundEnabled = ! lowerNoneCheck.isSelected();
		boolean upperBoundEnabled = ! upperNoneCheck.isSelected();

		setUpperBoundEnabled(upperBoundEnabled);

		// Don't allow both bounds to be disabled.
		if (! lowerBoundEnabled && ! upperBoundEnabled)
		{
			setLowerBoundEnabled(true);
		}

		updateRangeState();
		fireChanged();
	}

	/**
	 * Keeps one side's controls consistent: the value panel and include box follow enabled, the
	 * no-bound box shows the opposite, and turning a side off clears its include box. isEnabled is
	 * read before setEnabled to tell whether a disabled side is being turned back on.
	 */
	private void setLowerBoundEnabled(boolean enabled)
	{
		lowerValueField.setEnabled(enabled);

		if (enabled)
		{
			if (! lowerIncludeCheck.isEnabled())
			{
				// Ensures that the box becomes checked (it should be checked
				// whenever lowerIncludeCheck is enabled)
				lowerIncludeCheck.setSelected(true);
			}
		}
		else
		{
			lowerIncludeCheck.setSelected(false);
		}

		lowerIncludeCheck.setEnabled(enabled);

		lowerNoneCheck.setSelected(! enabled);
	}

	private void setUpperBoundEnabled(boolean enabled)
	{
		upperValueField.setEnabled(enabled);

		if (enabled)
		{
			if (! upperIncludeCheck.isEnabled())
			{
				// Ensures that the box becomes checked (it should be checked
				// whenever upperIncludeCheck is enabled)
				upperIncludeCheck.setSelected(true);
			}
		}
		else
		{
			upperIncludeCheck.setSelected(false);
		}

		upperIncludeCheck.setEnabled(enabled);

		upperNoneCheck.setSelected(! enabled);
	}

	/**
	 * Children are switched explicitly, because JPanel.setEnabled does not reach them.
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

	/**
	 * Disables all controls of the panel.
	 */
	public void disableControls()
	{
		lowerValueField.setEnabled(false);
		upperValueField.setEnabled(false);
		lowerIncludeCheck.setEnabled(false);
		upperIncludeCheck.setEnabled(false);
		lowerNoneCheck.setEnabled(false);
		upperNoneCheck.setEnabled(false);

	}

	/**
	 * The no-bound boxes are re-enabled first. Each side's value panel and include box then follow
	 * that side's no-bound box.
	 */
	private void enableControls()
	{
		lowerNoneCheck.setEnabled(true);
		upperNoneCheck.setEnabled(true);

		boolean lowerBoundEnabled = ! lowerNoneCheck.isSelected();

		lowerValueField.setEnabled(lowerBoundEnabled);
		lowerIncludeCheck.setEnabled(lowerBoundEnabled);

		boolean upperBoundEnabled = ! upperNoneCheck.isSelected();

		upperValueField.setEnabled(upperBoundEnabled);
		upperIncludeCheck.setEnabled(upperBoundEnabled);
	}

	/**
	 * A side has a value only when it is on and its panel last reported valid input.
	 */
	public boolean hasLowerValue()
	{
		boolean lowerBoundEnabled = ! lowerNoneCheck.isSelected();

		return
			lowerBoundEnabled &&
			lowerValueSet;
	}

	public ParameterField2 getLowerValue()
	{
		if (hasLowerValue())
		{
			return lowerValueField.getValue(0);
		}
		else
		{
			return null;
		}
	}

	public boolean hasUpperValue()
	{
		boolean upperBoundEnabled = ! upperNoneCheck.isSelected();

		return
			upperBoundEnabled &&
			upperValueSet;
	}

	public ParameterField2 getUpperValue()
	{
		if (hasUpperValue())
		{
			return upperValueField.getValue(0);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Always one: the whole range is returned as a single combined field by getValue.
	 */
	public int getValueCount()
	{
		return 1;
	}

	/**
	 * Index i is not used. A side that is off contributes null and not-included. A side that is on
	 * contributes its panel's first value and its include box state.
	 */
	public ParameterField2 getValue(int i)
	{
		ParameterField2 lowerValue = null;
		boolean lowerIncluded = false;
		boolean lowerBoundEnabled = ! lowerNoneCheck.isSelected();

		if (lowerBoundEnabled)
		{
			lowerValue = lowerValueField.getValue(0);
			lowerIncluded = lowerIncludeCheck.isSelected();
		}

		ParameterField2 upperValue = null;
		boolean upperIncluded = false;
		boolean upperBoundEnabled = ! upperNoneCheck.isSelected();

		if (upperBoundEnabled)
		{
			upperValue = upperValueField.getValue(0);
			upperIncluded = upperIncludeCheck.isSelected();
		}

		return new ParameterField2
		(
			lowerValue,
			lowerIncluded,
			upperValue,
			upperIncluded
		);
	}

	/**
	 * Each include box is set before its setBoundEnabled call, which clears it when the side is
	 * off. The inner panels only record the value; their controls show it when addNotify runs.
	 */
	public void setValue(ParameterField2 value)
	{
		lowerValueField.setValue(value.getLowerField());
		lowerIncludeCheck.setSelected(value.isLowerIncluded());
		setLowerBoundEnabled(value.isLowerBoundEnabled());

		upperValueField.setValue(value.getUpperField());
		upperIncludeCheck.setSelected(value.isUpperIncluded());
		setUpperBoundEnabled(value.isUpperBoundEnabled());
	}

	/**
	 * Valid when each side is either off or has reported valid input. Example: lower off and upper
	 * set gives true; both on with only lower set gives false.
	 */
	public boolean isInputValid()
	{
		// If the lowerNoneCheck/upperNoneCheck box is checked then this
		// corresponds to lowerBoundEnabled/upperBoundEnabled being false.
		boolean lowerBoundEnabled = ! lowerNoneCheck.isSelected();
		boolean upperBoundEnabled = ! upperNoneCheck.isSelected();

		return
			(! lowerBoundEnabled || lowerValueSet) &&
			(! upperBoundEnabled || upperValueSet);
	}

	/**
	 * Each side gets the matching half of the range candidate, so both lists offer corresponding
	 * entries.
	 */
	public void addValue(ParameterField2 value)
	{
		lowerValueField.addValue(value.getLowerField());
		upperValueField.addValue(value.getUpperField());
	}

	/**
	 * Focus always goes to the lower side's editor.
	 */
	public void requestEditorFocus()
	{
		lowerValueField.requestEditorFocus();
	}

	private ViewerContext context;
}
