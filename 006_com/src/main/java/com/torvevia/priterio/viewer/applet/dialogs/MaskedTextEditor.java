package com.torvevia.priterio.viewer.applet.dialogs;

import com.torvevia.priterio.viewer.core.ParameterField2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Single-line editor, plain or password, with optional min/max length limits and an optional input
 * mask. getValue returns null when the text breaks either.
 */
class MaskedTextEditor extends AbstractParameterEditor implements ParameterEditor
{

    JTextField textField;
    // length limits of the entered text, in characters
    boolean hasLengthLimits;
    private boolean hasMinLength;
    private boolean hasMaxLength;
    private int minLength;
    private int maxLength;

    //Masked Editing

    //The flags of a compiled mask character.
    private static final int FLAG_LITERAL=0x01; //The next character is a literal.
    private static final int FLAG_OPTIONAL=0x02; //Character is optional.
    private static final int FLAG_LOWERCASE=0x04; //Lowercase letters.
    private static final int FLAG_UPPERCASE=0x08; //Uppercase letters.
    private static final int FLAG_DIGIT=0x10; //Digits.
    private static final int FLAG_SIGN=0x20; //'+' and '-'.
    private static final int FLAG_SPACE=0x40; //' '.
    private static final int FLAG_OTHER=0x80; //Not listed above.

    /**
     * This is the compiled mask: one flag character per position, or FLAG_LITERAL followed by the
     * exact character required. It is null when there is no mask.
     */
    private String mask;

    public MaskedTextEditor(boolean isHiddenText, ParameterField2 field, String mask1)
    {
        // A null field means no limits. Empty or non-integer limits are ignored one at a time, and
        // if neither parses, hasLengthLimits goes back to false.
        hasLengthLimits = (field != null); //We only set to true if there are meaningful limits
        if (hasLengthLimits)
        {
            String limit = field.getLowerBound();
            if (limit.length() > 0)
            {
                try
                {
                    minLength = Integer.parseInt(limit);
                    hasMinLength = true;
                }
                catch (NumberFormatException nfe)
                {
                }
            }
            limit = field.getUpperBound();
            if (limit.length() > 0)
            {
                try
                {
                    maxLength = Integer.parseInt(limit);
                    hasMaxLength = true;
                }
                catch (NumberFormatException nfe)
                {
                }
            }
            if (!hasMinLength && !hasMaxLength)
            {
              hasLengthLimits = false; // no meaningful limits => we won't use them
            }
        }
        // The mask is compiled once here. A null mask leaves mask null, and getValue then returns
        // the text with only the length check.
        if (mask1 != null)
        {
            this.mask = compileMask(mask1);
        }
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.textField = isHiddenText ? new JPasswordField() : new JTextField();
        add(this.textField);
        addListeners();
    }

    private void addListeners()
    {
        //add listeners for text keys
        ValueChangeKeyAdapter keyAdapter = new ValueChangeKeyAdapter(this);
        textField .addKeyListener(keyAdapter);
        //add listeners to notify when the field is committed
        ActionListener actAdapter = new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                notifyValidityChanged();
            }
        };
        textField.addActionListener(actAdapter);
    }

    /**
     * The text field is enabled after the panel and disabled before it.
     */
    public void setEnabled(boolean enabled)
    {
        if (enabled)
        {
            super.setEnabled(true);
            textField.setEnabled(true);
        }
        else
        {
            textField.setEnabled(false);
            super.setEnabled(false);
        }
    }

    /**
     * Turns a mask pattern into one char of FLAG_ bits per position. For example, ">L00" gives
     * [UPPERCASE, DIGIT, DIGIT], and "(000)" gives [LITERAL,'(',DIGIT,DIGIT,DIGIT,LITERAL,')'].
     */
    private String compileMask(String mask)
    {
        //The compiled output.
        StringBuffer newMask = new StringBuffer();
        boolean isLiteral = false; //True if the next character should be treated literally.
        // Letters accept either case until '<' or '>' switches the default for the rest of the
        // mask.
        int defaultFlags = FLAG_LOWERCASE | FLAG_UPPERCASE;
        char ch;
        //Scan through the mask.
        for (int i = 0,  n = mask.length(); i < n; ++i)
        {
            ch = mask.charAt(i);
            if (isLiteral)
            { //Character is a literal character.
                isLiteral = false;
                // The escaped character is appended after this marker whatever it is, even a mask
                // symbol such as '0'.
                newMask.append((char)FLAG_LITERAL);
            }
            else
            { //Process masking flags.
                switch (ch)
                {
                case '#': //An optional digit, sign or space.
                    ch = (char)(FLAG_OPTIONAL | FLAG_DIGIT | FLAG_SIGN | FLAG_SPACE);
                    break;
                case '&': //Any character.
                    ch = (char)(defaultFlags | FLAG_DIGIT | FLAG_SIGN | FLAG_SPACE | FLAG_OTHER);
                    break;
                case '0': //A digit.
                    ch = (char)FLAG_DIGIT;
                    break;
                case '9': //An optional digit.
                    ch = (char)(FLAG_DIGIT | FLAG_OPTIONAL);
                    break;
                case '<': //Set default flags to lowercase.
                    defaultFlags = FLAG_LOWERCASE;
                    continue; //Skip.
                case '>': //Set default flags to uppercase.
                    defaultFlags = FLAG_UPPERCASE;
                    continue; //Skip.
                case '?': //An optional letter.
                    ch = (char)(defaultFlags | FLAG_OPTIONAL);
                    break;
                case 'A': //A letter or digit.
                    ch = (char)(defaultFlags | FLAG_DIGIT);
                    break;
                case 'C': //Any optional character.
                    ch = (char)(defaultFlags | FLAG_DIGIT | FLAG_SIGN | FLAG_SPACE | FLAG_OTHER | FLAG_OPTIONAL);
                    break;
                case 'L': //A letter.
                    ch = (char)defaultFlags;
                    break;
                case '\\': //Literal character follows.
                    // A trailing backslash has nothing after it, so it adds nothing to the
                    // compiled mask.
                    isLiteral = true;
                    continue; //Skip.
                case 'a': //An optional letter or digit.
                    ch = (char)(defaultFlags | FLAG_DIGIT | FLAG_OPTIONAL);
                    break;
                default: //Anything else is a literal.
                    // Unlisted characters such as '(' or '-' are stored as the marker plus the
                    // character itself.
                    newMask.append((char)FLAG_LITERAL);
                    break;
                }
            }
            newMask.append(ch);
        }
        return newMask.toString();
    }

    /**
     * Checks input against the compiled mask, one input character per position, and returns the
     * text, possibly case-converted, or null. Optional positions still take a character while
     * input remains; they are skipped only once input runs out. For example, "99" accepts "5" and
     * "57" but rejects "5x".
     */
    private String applyMask(String input)
    {
        StringBuffer output = new StringBuffer();
        char flags;
        char ch;
        int inputPos = 0; //Actual position in field.
        int inputLen = input.length(); //Actual length of field.
        int maskLen = mask.length();
        //Scan through the mask.
        for (int maskPos = 0; maskPos < maskLen; ++maskPos)
        {
            //Get the flags of the current mask character.
            flags = mask.charAt(maskPos);
            //Default to no character.
            ch = '\0';
            if (inputPos < inputLen)
            {
                //Get a character from the field.
                ch = input.charAt(inputPos++);
            }
            // A literal spans two compiled chars, and ++maskPos moves to the required one. The
            // input must match it exactly, so a literal past the end of the input fails.
            if (flags == FLAG_LITERAL)
            { //Check if character is correct.
                if (mask.charAt(++maskPos) != ch)
                {
                    return null;
                }
            }
            else
            { //Validate the character.
                if (ch == '\0')
                { //End of field.
                    if ((flags & FLAG_OPTIONAL) == 0)
                    {
                        return null;
                    }
                    continue; //Move onto next character.
                }
                //Verify the case of the field character.
                if (Character.isLowerCase(ch))
                { //Lower case character.
                    // A letter in the disallowed case is converted when the other case is allowed;
                    // for example, 'a' under ">L" becomes 'A'. It fails only when neither case is
                    // allowed.
                    if ((flags & FLAG_LOWERCASE) == 0)
                    {
                        if ((flags & FLAG_UPPERCASE) == 0)
                        { //Not a valid character.
                            return null;
                        }
                        //Convert the character to uppercase.
                        ch = Character.toUpperCase(ch);
                    }
                }
                else if (Character.isUpperCase(ch))
                { //Upper case character.
                    if ((flags & FLAG_UPPERCASE) == 0)
                    {
                        if ((flags & FLAG_LOWERCASE) == 0)
                        { // Not a valid character.
                            return null;
                        }
                        //Convert the character to lowercase.
                        ch = Character.toLowerCase(ch);
                    }
                }
                else if (Character.isLetter(ch))
                { // Letter.
                    // Letters that are neither lower nor upper case need at least one case flag.
                    if ((flags & (FLAG_LOWERCASE | FLAG_UPPERCASE)) == 0)
                    { // Not a valid character.
                        return null;
                    }
                }
                else if (Character.isDigit(ch))
                { // Digit.
                    if ((flags & FLAG_DIGIT) == 0)
                    { // Not a valid character.
                        return null;
                    }
                }
                else if ((ch != '+') && (ch != '-'))
                {
                    if (ch == ' ')
                    { // Space.
                        if ((flags & FLAG_SPACE) == 0)
                        { // Not a valid character.
                            return null;
                        }
                    }
                    else if ((flags & FLAG_OTHER) == 0)
                    { // Some other character, not allowed.
                        return null;
                    }
                }
                else if ((flags & FLAG_SIGN) == 0)
                { // Plus or minus, not allowed.
                    return null;
                }
            }
            output.append(ch);
        }
        // Input longer than the mask is rejected, e.g. "123" against "00".
        if (inputPos < inputLen)
        { //End of the mask, but not the input field - invalid.
            return null;
        }
        return output.toString();
    }

    public String getValue()
    {
        String value = textField.getText();
        // check the value matches limits (and we have such limits)
        if (hasLengthLimits)
        {
            int valueLength = value.length(); // length of value in string characters, not bytes
            if ((hasMinLength && (valueLength < minLength)) || (hasMaxLength && (valueLength > maxLength)))
            {
                return null;
            }
        }
        if (mask == null)
        {
            return value;
        }
        else
        {
            return applyMask(value);
        }
    }

    public void setValue(String value)
    {
        // The text is set as given; the mask is checked only when the value is read.
        textField.setText(value);
    }

    public void focusFirstField()
    {
        textField.selectAll();
        textField.requestFocus();
    }

    public Component getEditor()
    {
        // This returns the inner text field, not this panel.
        return textField;
    }

    private static class ValueChangeKeyAdapter extends KeyAdapter
    {
        private final MaskedTextEditor editor;

        ValueChangeKeyAdapter(MaskedTextEditor editor)
        {
            this.editor = editor;
        }

        /**
         * Each key release reports a value change, so every edit is reported, not only Enter.
         */
        public void keyReleased(KeyEvent evt)
        {
            editor.notifyValueChanged();
        }
    }
}
