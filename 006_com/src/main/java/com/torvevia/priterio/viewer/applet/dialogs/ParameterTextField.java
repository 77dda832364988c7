package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.core.ParameterField2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.BoxLayout;
import javax.swing.JTextField;

/**
 * Editor for a number or currency parameter. The value is the typed number, which must lie in the
 * field's range.
 */
class ParameterTextField extends AbstractParameterEditor implements ParameterEditor
{
    private JTextField textField;

    public ParameterTextField(ParameterField2 field)
    {
        this.field = field;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        textField = new JTextField();
        add(textField);
        textField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent evt)
            {
                notifyValueChanged();
            }
        });
        textField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                notifyValidityChanged();
            }
        });
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
    }

    /** the typed number, or null when the text is no number or lies outside the range */
    public String getValue()
    {
        String text = textField.getText().trim();
        BigDecimal number;
        try
        {
            number = new BigDecimal(text);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
        // numbers compare by value, not as text (10 lies above a range of 1 to 9)
        if (field != null && field.getLowerBound().length() > 0
                && number.compareTo(new BigDecimal(field.getLowerBound().trim())) < 0)
            return null;
        if (field != null && field.getUpperBound().length() > 0
                && number.compareTo(new BigDecimal(field.getUpperBound().trim())) > 0)
            return null;
        return text;
    }

    public void setValue(String value)
    {
        textField.setText(value);
    }

    public void focusFirstField()
    {
        textField.selectAll();
        textField.requestFocus();
    }
}
