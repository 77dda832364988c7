/*
 * Edits a date parameter as three fixed-width text fields joined by " - " labels. getValue checks
 * that the numbers form a real calendar date, normalizes the parts, joins them as "Y-M-D" and
 * returns null unless the inherited isValidValue accepts the result. setValue does the reverse
 * split. Key releases in any field call notifyValueChanged; Enter calls notifyValidityChanged.
 */
package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.applet.ViewerContext;
import com.torvevia.priterio.viewer.core.ParameterField2;
import com.dranetor.Utilities.FixedWidthField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Editor for a date parameter: year, month and day. The value is "Y-M-D" built from the three
 * normalized parts; it must be a real calendar date within the field's range.
 */
class DateValidator extends AbstractParameterEditor implements ParameterEditor
{
    /**
     * Each field holds the raw typed text; nothing is parsed until getValue.
     */
    private JTextField yearField, monthField, dayField;

    public DateValidator(ViewerContext parameters, ParameterField2 field)
    {
        // Stored in the inherited field, which isValidValue relies on when it checks the result.
        this.field = field;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        yearField = new FixedWidthField(4, "YYYY", parameters.yearHint);
        add(yearField);
        add(new JLabel(" - "));
        monthField = new FixedWidthField(2, "MM", parameters.monthHint);
        add(monthField);
        add(new JLabel(" - "));
        dayField = new FixedWidthField(2, "DD", parameters.dayHint);
        add(dayField);
        // One listener is shared by all three fields, so each keystroke in any part reports a
        // change.
        KeyAdapter keyAdapter = new KeyAdapter()
        {
            public void keyReleased(KeyEvent evt)
            {
                notifyValueChanged();
            }
        };
        ActionListener actAdapter = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                notifyValidityChanged();
            }
        };
        // The year, month and day fields get the same two listeners in a single loop.
        JTextField[] fields = { yearField, monthField, dayField };
        for (int i = 0; i < fields.length; i++)
        {
            fields[i].addKeyListener(keyAdapter);
            fields[i].addActionListener(actAdapter);
        }
    }

    /** true for numbers that make a date of the calendar, e.g. not 2023-02-29 */
    static boolean isValidDate(String yearStr, String monthStr, String dayStr)
    {
        int year, month, day;
        try
        {
            year = Integer.parseInt(yearStr.trim());
            month = Integer.parseInt(monthStr.trim());
            day = Integer.parseInt(dayStr.trim());
        }
        catch (NumberFormatException e)
        {
            return false;
        }
        // Years run from 1 to 9999. The upper bound of the day depends on the month, so only day <
        // 1 is rejected here.
        if (year < 1 || year > 9999 || month < 1 || month > 12 || day < 1)
            return false;
        // Calendar months are 0-based, so month 2 becomes 1 (February); day 1 always exists, so
        // building this calendar never fails.
        Calendar calendar = new GregorianCalendar(year, month - 1, 1);
        // For 2024-02-29, February 2024 has an actual maximum of 29 and the date passes; for
        // 2023-02-29 the maximum is 28 and it fails.
        return day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Disabling a Swing container leaves its children enabled, so each field is switched as well.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        yearField.setEnabled(enabled);
        monthField.setEnabled(enabled);
        dayField.setEnabled(enabled);
    }

    public String getValue()
    {
        String yearStr = yearField.getText();
        String monthStr = monthField.getText();
        String dayStr = dayField.getText();
        // Checked before normalizing, so normalizeDateTimeParts only ever receives parts that
        // parse as numbers.
        if (!isValidDate(yearStr, monthStr, dayStr))
            return null;
        String[] values = ParameterField2.normalizeDateTimeParts(new String[] { yearStr, monthStr, dayStr }, true);
        String result = values[0] + "-" + values[1] + "-" + values[2];
        return isValidValue(result) ? result : null;
    }

    /** takes a "Y-M-D" value; other text leaves the fields as they are */
    public void setValue(String value)
    {
        if (value == null)
            return;
        // Only exactly three parts are taken. "2024-02-" splits into two parts, because split
        // drops trailing empty strings, so the fields stay as they are.
        String[] parts = value.trim().split("-");
        if (parts.length == 3)
        {
            yearField.setText(parts[0]);
            monthField.setText(parts[1]);
            dayField.setText(parts[2]);
        }
    }

    public void focusFirstField()
    {
        // Selecting the text first makes the first keystroke replace the whole year.
        yearField.selectAll();
        yearField.requestFocus();
    }

    public int getValueKind()
    {
        return 2;
    }
}
