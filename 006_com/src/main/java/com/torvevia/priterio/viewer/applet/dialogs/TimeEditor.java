/*
 * Edits a time-of-day parameter through three two-character fields for hours, minutes and seconds,
 * using the same layout and listener pattern as DateTimeEditor without the date parts. A key
 * release reports a value change and Enter reports a validity change, both through the inherited
 * notify methods. The static isValidTime, which parses and range-checks the three parts, is also
 * called by DateTimeEditor.getValue, so changing it affects both editors. getValue validates,
 * normalizes through ParameterField2 and joins the parts with colons, returning null on any
 * failure.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.applet.ViewerContext;
import com.torvevia.priterio.viewer.core.ParameterField2;
import com.dranetor.Utilities.FixedWidthField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;

class TimeEditor extends AbstractParameterEditor implements ParameterEditor
{
    private ViewerContext parameters;
    private JTextField hourField, minuteField, secondField;

    public TimeEditor(ViewerContext parameters, ParameterField2 field)
    {
        this.parameters = parameters;
        this.field = field;
        // The fields sit in one horizontal row separated by " : " labels, each taking its hint
        // from the context.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        hourField = new FixedWidthField(2, "HH", parameters.hourHint);
        add(hourField);
        add(new JLabel(" : "));
        minuteField = new FixedWidthField(2, "MM", parameters.minuteHint);
        add(minuteField);
        add(new JLabel(" : "));
        secondField = new FixedWidthField(2, "SS", parameters.secondHint);
        add(secondField);
        // Listeners are attached only after all three fields exist, since addListeners
        // dereferences them.
        addListeners();
    }

    private void addListeners()
    {
        //add listeners for text keys
        ValueChangeKeyAdapter keyAdapter = new ValueChangeKeyAdapter(this);
        // The single shared adapter means a key release in any of the three fields notifies a
        // value change.
        hourField .addKeyListener(keyAdapter);
        minuteField .addKeyListener(keyAdapter);
        secondField .addKeyListener(keyAdapter);
        //add listeners to notify when the field is committed
        ActionListener actAdapter = new ActionListener()
        {
            // Enter in a text field fires an ActionEvent, which is reported here as a validity
            // change.
            public void actionPerformed(ActionEvent evt)
            {
                notifyValidityChanged();
            }
        };
        hourField.addActionListener(actAdapter);
        minuteField.addActionListener(actAdapter);
        secondField.addActionListener(actAdapter);
    }

    /**
     * Child fields do not follow the panel's enabled state on their own, so they are switched
     * here: the panel goes first when enabling, and the fields go first when disabling.
     */
    public void setEnabled(boolean enabled)
    {
        if (enabled)
        {
            super.setEnabled(true);
            enableFields();
        }
        else
        {
            disableFields();
            super.setEnabled(false);
        }
    }

    private void disableFields()
    {
        hourField.setEnabled(false);
        minuteField.setEnabled(false);
        secondField.setEnabled(false);
    }

    private void enableFields()
    {
        hourField.setEnabled(true);
        minuteField.setEnabled(true);
        secondField.setEnabled(true);
    }

    /**
     * Returns false if any part fails Integer.parseInt, for example an empty field or one
     * containing a space, before any range check is made. A leading sign still parses, so "-0"
     * counts as zero and passes.
     */
    static boolean isValidTime(String hoursStr, String minutesStr, String secondsStr)
    {
        int hour, minute, second;
        try
        {
            hour = Integer.parseInt(hoursStr);
            minute = Integer.parseInt(minutesStr);
            second = Integer.parseInt(secondsStr);
        }
        catch (NumberFormatException e)
        {
            return false;
        }
        return isInRange(hour, minute, second);
    }

    private static boolean isInRange(int hour, int minute, int second)
    {
        // Hours run from 0 to 23 and minutes and seconds from 0 to 59, all inclusive; for example
        // 23, 59, 59 passes while 24, 0, 0 fails on the hour.
        return (hour >= 0) && (hour < 24) &&
                (minute >= 0) && (minute < 60) &&
                (second >= 0) && (second < 60);
    }

    public String getValue()
    {
        String hoursStr = hourField.getText();
        String minutesStr = minuteField.getText();
        String secondsStr = secondField.getText();
        if (!isValidTime(hoursStr, minutesStr, secondsStr))
        {
            return null;
        }
        String[] values = new String[] {hoursStr, minutesStr, secondsStr};
        // The false flag selects the time-only form of normalization; the three normalized parts
        // are then joined with colons in hour, minute, second order.
        values = ParameterField2.normalizeDateTimeParts(values, false);
        String result = values[0] + ":" + values[1] + ":" + values[2];
        // An inherited isValidValue check runs last and can still turn a well-formed time into
        // null.
        return isValidValue(result) ? result : null;
    }

    public void setValue(String value)
    {
        String[] values = ParameterField2.splitDateTime(value, false);
        // Only a split into exactly three parts is applied; null or any other count leaves the
        // fields unchanged.
        if ((values != null) && (values.length == 3))
        {
            hourField.setText(values[0]);
            minuteField.setText(values[1]);
            secondField.setText(values[2]);
        }
    }

    public void focusFirstField()
    {
        // The hour text is selected first so the next keystroke replaces it.
        hourField.selectAll();
        hourField.requestFocus();
    }

    public int getValueKind()
    {
        // Returns the same kind value as DateTimeEditor.
        return 2;
    }

    /**
     * Static nested adapter that keeps its editor as an explicit field and is shared by all three
     * fields.
     */
    private static class ValueChangeKeyAdapter extends KeyAdapter
    {
        private final TimeEditor editor;

        ValueChangeKeyAdapter(TimeEditor editor)
        {
            this.editor = editor;
        }

        public void keyReleased(KeyEvent evt)
        {
            editor.notifyValueChanged();
        }
    }
}
