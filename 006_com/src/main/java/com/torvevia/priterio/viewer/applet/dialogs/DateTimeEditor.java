/*
 * Edits a date-and-time parameter through six fixed-width text fields (year, month, day, hour,
 * minute, second) laid out in one row with separator labels. A key release in any field reports a
 * value change, and Enter in any field reports a validity change, both through the inherited
 * notify methods. getValue checks the date parts with DateValidator and the time parts with
 * TimeEditor.isValidTime, then normalizes the six parts through ParameterField2 and joins them. It
 * returns null when any check fails. setValue runs the reverse path, splitting one string into six
 * parts that fill the fields.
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

class DateTimeEditor extends AbstractParameterEditor implements ParameterEditor
{
    private ViewerContext parameters;
    private JTextField yearField, monthField, dayField;
    private JTextField hourField, minuteField, secondField;

    public DateTimeEditor(ViewerContext parameters, ParameterField2 field)
    {
        this.parameters = parameters;
        this.field = field;
        // Fields are added left to right in reading order, with " - " between date parts, a blank
        // gap before the time and " : " between time parts. Each FixedWidthField gets a character
        // width (4 for the year, 2 for the rest), a format string and a hint from the context.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        yearField = new FixedWidthField(4, "YYYY", parameters.yearHint);
        add(yearField);
        add(new JLabel(" - "));
        monthField = new FixedWidthField(2, "MM", parameters.monthHint);
        add(monthField);
        add(new JLabel(" - "));
        dayField = new FixedWidthField(2, "DD", parameters.dayHint);
        add(dayField);
        add(new JLabel("   "));
        hourField = new FixedWidthField(2, "HH", parameters.hourHint);
        add(hourField);
        add(new JLabel(" : "));
        minuteField = new FixedWidthField(2, "MM", parameters.minuteHint);
        add(minuteField);
        add(new JLabel(" : "));
        secondField = new FixedWidthField(2, "SS", parameters.secondHint);
        add(secondField);
        // Listeners are attached last, after all six fields exist, because addListeners
        // dereferences each of them.
        addListeners();
    }

    private void addListeners()
    {
        //add listeners for text keys
        ValueChangeKeyAdapter keyAdapter = new ValueChangeKeyAdapter(this);
        yearField .addKeyListener(keyAdapter);
        monthField .addKeyListener(keyAdapter);
        dayField .addKeyListener(keyAdapter);
        hourField .addKeyListener(keyAdapter);
        minuteField .addKeyListener(keyAdapter);
        secondField .addKeyListener(keyAdapter);
        //add listeners to notify when the field is committed
        ActionListener actAdapter = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                notifyValidityChanged();
            }
        };
        yearField.addActionListener(actAdapter);
        monthField.addActionListener(actAdapter);
        dayField.addActionListener(actAdapter);
        hourField.addActionListener(actAdapter);
        minuteField.addActionListener(actAdapter);
        secondField.addActionListener(actAdapter);
    }

    /**
     * JComponent.setEnabled does not cascade to child components, so the six fields are switched
     * explicitly: the panel is set first when enabling, and the fields are cleared first when
     * disabling.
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
        yearField.setEnabled(false);
        monthField.setEnabled(false);
        dayField.setEnabled(false);
        hourField.setEnabled(false);
        minuteField.setEnabled(false);
        secondField.setEnabled(false);
    }

    private void enableFields()
    {
        yearField.setEnabled(true);
        monthField.setEnabled(true);
        dayField.setEnabled(true);
        hourField.setEnabled(true);
        minuteField.setEnabled(true);
        secondField.setEnabled(true);
    }

    public String getValue()
    {
        String yearStr = yearField.getText();
        String monthStr = monthField.getText();
        String dayStr = dayField.getText();
        String hoursStr = hourField.getText();
        String minutesStr = minuteField.getText();
        String secondsStr = secondField.getText();
        // Both checks run on the raw text before normalizing; a part that fails to parse, such as
        // an empty field, makes the whole value null.
        if (!DateValidator.isValidDate(yearStr, monthStr, dayStr) ||
                !TimeEditor.isValidTime(hoursStr, minutesStr, secondsStr))
        {
            return null;
        }
        String[] values = new String[] { yearStr, monthStr, dayStr, hoursStr, minutesStr, secondsStr};
        // All six parts are normalized together; the true flag selects the date-and-time form,
        // while TimeEditor passes false for its three parts.
        values = ParameterField2.normalizeDateTimeParts(values, true);
        // With normalized parts y, m, d, h, n, s the result reads y-m-d h:n:s, with a single space
        // between the date and the time.
        String result = values[0] + "-" + values[1] + "-" + values[2] + " " +
                values[3] + ":" + values[4] + ":" + values[5];
        // The assembled string gets a final check by the inherited isValidValue, so a well-formed
        // value can still come back as null.
        return isValidValue(result) ? result : null;
    }

    public void setValue(String value)
    {
        // splitDateTime may yield null or a different number of parts; in either case the fields
        // keep their previous text rather than being partly overwritten.
        String[] values = ParameterField2.splitDateTime(value, true);
        if ((values != null) && (values.length == 6))
        {
            yearField.setText(values[0]);
            monthField.setText(values[1]);
            dayField.setText(values[2]);
            hourField.setText(values[3]);
            minuteField.setText(values[4]);
            secondField.setText(values[5]);
        }
    }

    public void focusFirstField()
    {
        // The year text is selected first so the next keystroke replaces it instead of appending.
        yearField.selectAll();
        yearField.requestFocus();
    }

    public int getValueKind()
    {
        // Returns the same kind value as TimeEditor.
        return 2;
    }

    /**
     * Static nested adapter that holds its editor as an explicit field; one instance is shared by
     * all six text fields.
     */
    private static class ValueChangeKeyAdapter extends KeyAdapter
    {
        private final DateTimeEditor editor;

        ValueChangeKeyAdapter(DateTimeEditor editor)
        {
            this.editor = editor;
        }

        public void keyReleased(KeyEvent evt)
        {
            editor.notifyValueChanged();
        }
    }
}
