package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.definition.FieldFormat;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.FieldType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

import java.util.Vector;

/**
 * The <code>Field</code> class represents specific data field a wide range of
 * data types including text, summary, and parameter fields. Many of the
 * attributes may be accessed through the FieldValue.  A single field may have
 * multiple lines of text although the bounding box flags a specific height.
 */
public class Field extends ReportObject 
{
    /**
     * format generated for this field
     */
    private FieldFormat fieldFormat;

    /**
     * Font color of the field
     */
    private FontColor fontColor;

    /**
     * Whether the field has a raw value or not
     */
    private boolean rawValue = false;

    /**
     * @param numeric The numeric to set.
     */
    public void setNumeric(boolean numeric) 
    {
        // NumericField's constructor calls this with true. Nothing in this class changes the flag
        // otherwise, and nothing ties it to valueType.
        this.numeric = numeric;
    }

    /**
     * Whether the field has left align fixed
     */
    private boolean leftAlignFixedLeft = true ;

    /**
     * Whether the field has right align fixed
     */
    private boolean rightAlignFixedRight = false;

    /**
     * Whether the field has clipping enabled
     */
    private boolean enableClipping = false;

    /**
     * The lines of text in this field. If there are multiple lines of text,
     * they are broken apart into separate strings in <code>linesOfText</code>.
     */
    private Vector linesOfText = new Vector();

    /**
     * a description of the field.
     */
    private String description ;

    /**
     * indicates the field type
     */
    private FieldType fieldType = FieldType.unknown;

    /**
     * Specifies the type of data held in the field
     */    
    private FieldValueType valueType = FieldValueType.unknownField;

    /**
     * Specifies whether the field is numeric or not
     */    
    private boolean numeric = false;
    
    /**
     * indicates if this field is a constant field
     */
    private boolean constant = false;

    
    /**
     * Starts true. Of the other flags in this class, only leftAlignFixedLeft also starts true.
     */
    private boolean printTimeField = true; 
    
    /**
     * @return Returns the printTimeField.
     */
    public boolean isPrintTimeField() 
    {
        return printTimeField;
    }
    /**
     * @param printTimeField The printTimeField to set.
     */
    public void setPrintTimeField(boolean printTimeField) 
    {
        this.printTimeField = printTimeField;
    }
    
    /**
     * constructor
     */
    public Field ()
    {
        // Subclasses set their own object type after this runs, because the superclass constructor
        // finishes first. The last call wins.
        this.setObjectType (ReportObjectInstanceKind.field);
    }

    /**
     * This method will indicate if the field can be drilled down. This is true
     * if the field is a database field, formula, summary or a group name field
     * 
     */
    public boolean canDrilldown () 
    {
        // Only these four types qualify. The default FieldType.unknown and every other type return
        // false.
        return (fieldType == FieldType.database
            || fieldType == FieldType.formula || fieldType == FieldType.summary || fieldType == FieldType.groupName);
    }

    /**
     * Whether clipping should be enabled or not
     * 
     * @return boolean - whether clipping has been enabled ot not
     */
    public boolean enableClipping () 
    {
        return enableClipping;
    }

    /**
     * returns plain text description of the field
     * 
     * @return String
     */
    public String getDescription ()
    {
        return description;
    }

    /**
     * Return all available information about how the field value should be
     * formatted.
     * 
     * @return A FieldFormat object.
     */
    public FieldFormat getFieldFormat ()
    {
        return (this.fieldFormat);
    }

    /**
     * @return field type
     */
    public FieldType getFieldType () 
    {
        return fieldType;
    }

    /**
     * Includes color and font information.
     * 
     * @return A FontColor object.
     */
    public FontColor getFontColor ()
    {
        return (this.fontColor);
    }

    /**
     * Returns the text content of the field, split into individual lines.
     * 
     * @return A Vector of String objects.
     */
    public Vector getLinesOfText ()
    {
        // Returns the stored Vector itself, so edits made through it change what toString
        // produces.
        return (this.linesOfText);
    }

    /**
     * Specifies the type of data held in the field
     * 
     * @return FieldValueType
     */
    public FieldValueType getValueType ()
    {
        return valueType;
    }

    /**
     * Whether the field has a raw value or not
     * 
     * @return boolean - true/false
     */
    public boolean hasRawValue () 
    {
        return rawValue;
    }

    /**
     * Whether the field is constant or not
     * 
     * @return true or false
     */
    public boolean isConstant ()
    {
        return (this.constant);
    }

    /**
     * Returns true if the field should be aligned to the far left of the
     * layout section, and false otherwise.
     * 
     * @return true or false
     */
    public boolean isLeftAlignFixedLeft () 
    {
        return leftAlignFixedLeft;
    }

    /**
     * Whether the field is numeric or not
     * 
     * @return the numeric flag
     */
    public boolean isNumeric () 
    {
        return numeric;
    }

    /**
     * Whether the field should be aligned to the far right of the layout
     * section and false otherwise.
     * 
     * @return true or false
     */
    public boolean isRightAlignFixedRight ()
    {
        return rightAlignFixedRight;
    }

    /**
     * Whether the field is constant or not
     * 
     * @param constant true or false
     */
    public void setConstant (boolean constant)
    {
        this.constant = constant;
    }

    /**
     * sets the field's description
     * 
     * @param description plain text description of the object
     */
    public void setDescription (String description)
    {
        this.description = description;
    }

    /**
     * Should clipping be enabled ot not?
     * 
     * @param enableClipping
     */
    public void setEnableClipping (boolean enableClipping) 
    {
        this.enableClipping = enableClipping;
    }

    /**
     * Set the FieldFormat for this Field.
     * 
     * @param fieldFormat The FieldFormat to assign.
     */
    public void setFieldFormat (FieldFormat fieldFormat)
    {
        this.fieldFormat = fieldFormat;
    }

    /**
     * @param fieldType
     */
    public void setFieldType (FieldType fieldType) 
    {
        this.fieldType = fieldType;
    }

    /**
     * Set the FontColor for this Field.
     * 
     * @param fontColor The FontColor to assign.
     */
    public void setFontColor (FontColor fontColor)
    {
        this.fontColor = fontColor;
    }

    /**
     * Specifies whether a field has a raw value or not
     * 
     * @param rawValue true or false
     */
    public void setHasRawValue (boolean rawValue) 
    {
        this.rawValue = rawValue;
    }

    /**
     * Sets whether the field is left-aligned fixed to the far left of the
     * layout section.
     * 
     * @param leftAlignFixedLeft
     */
    public void setLeftAlignFixedLeft (boolean leftAlignFixedLeft) 
    {
        this.leftAlignFixedLeft = leftAlignFixedLeft;
    }

    /**
     * Set the list of text lines of the field.
     * 
     * @param linesOfText The list of lines of text of the field to assign.
     */
    public void setLinesOfText (Vector linesOfText)
    {
        // Keeps the caller's Vector rather than a copy, so later changes by the caller show up
        // here too.
        this.linesOfText = linesOfText;
    }

    /**
     * Sets whether the field is right-aligned fixed to the far right of the
     * layout section.
     * 
     * @param rightAlignFixedRight
     */
    public void setRightAlignFixedRight (boolean rightAlignFixedRight) 
    {
        this.rightAlignFixedRight = rightAlignFixedRight;
    }

    /**
     * Sets the value type of the field. If the field is text, the Vector of
     * strings is concatenated by <code>toString</code>.
     * 
     * @param valueType The value type of the field
     */
    public void setValueType (FieldValueType valueType) 
    {
        this.valueType = valueType;
    }

    /**
     * Returns a String representing the inherent textual value, if any, of the
     * field. For string and persistent memo fields the string includes all
     * lines of text, concatenated with "\r\n" strings; otherwise it is the
     * first line only.
     * 
     * @return The string representation of the field.
     */
    public String toString ()
    {

        StringBuffer fieldText = new StringBuffer();
        int lineCount;

        // Only string and persistent memo fields keep every line. All other value types, including
        // the default unknownField, show the first line only.
        if (valueType == FieldValueType.stringField
            || valueType == FieldValueType.persistentMemoField) 
        {
            for (lineCount = 0; lineCount < this.linesOfText.size(); lineCount++) 
            {
                fieldText.append((String) this.linesOfText.elementAt(lineCount));
                // The separator goes between lines, not after the last one. For example, ["a",
                // "b", "c"] gives "a\r\nb\r\nc", and an empty Vector gives "".
                if (lineCount < this.linesOfText.size() - 1) 
                {
                    fieldText.append("\r\n");
                }
            }
            return fieldText.toString();
        } 
        else 
        {
            // The size check keeps firstElement from being called on an empty Vector. No lines and
            // an empty first line both give "". For ["12", "34"] with a number value type the
            // result is "12".
            if (linesOfText.size() > 0
                && ((String) linesOfText.firstElement()).length() > 0) 
            {
                fieldText.append((String) this.linesOfText.firstElement());
            }
            
            return fieldText.toString();
        }
    }
}
