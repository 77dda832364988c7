package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>NumericField</code> class represents a numeric data field. Besides
 * the text of the field it holds the fixed, fill, prefix and suffix strings
 * used to build its textual value.
 */
public class NumericField extends Field 
{
    /**
     * A string representing the prefix reserve. Contains alphanumeric text.
     */
    private String prefixReserve;

    /**
     * A string representing the prefix. Contains alphanumeric text.
     */
    private String prefix;

    /**
     * A string representing the right fill. Contains alphanumeric text.
     */
    private String rightFill;

    /**
     * A string representing the suffix reserve. Contains alphanumeric text.
     */
    private String suffixReserve;

    /**
     * A string representing the suffix. Contains alphanumeric text.
     */
    private String suffix;

    /**
     * A string representing the fixed right. Contains alphanumeric text.
     */
    private String fixedRight;

    /**
     * A string representing the fixed right reserve. Contains alphanumeric
     * text.
     */
    private String fixedRightReserve;

    /**
     * A string representing the left fill. Contains alphanumeric text.
     */
    private String leftFill;

    /**
     * A string representing the fixed left. Contains alphanumeric text.
     */
    private String fixedLeft;

    /**
     * A string representing the fixed left reserve. Contains alphanumeric
     * text.
     */
    private String fixedLeftReserve;

    /**
     * Constructor.
     */
    public NumericField() 
    {
        // Marks the field numeric, overriding Field's default of false. NumericFieldInGrid
        // replaces the object type set here.
        super.setNumeric(true);
        super.setObjectType(ReportObjectInstanceKind.numberField);
    }

    /**
     * @return The fixedLeft string.
     */
    public String getFixedLeft() 
    {
        return this.fixedLeft;
    }

    /**
     * A string representing the fixed left reserve. Contains alphanumeric
     * text.
     * 
     * @return String
     */
    public String getFixedLeftReserve() 
    {
        return fixedLeftReserve;
    }

    /**
     * A string representing the fixed right. Contains alphanumeric text.
     * 
     * @return The value of the fixedRight property.
     */
    public String getFixedRight() 
    {
        return this.fixedRight;
    }

    /**
     * A string representing the fixed right reserve. Contains alphanumeric
     * text.
     * 
     * @return The fixedRightReserve.
     */
    public String getFixedRightReserve() 
    {
        return fixedRightReserve;
    }

    /**
     * A string representing the left fill. Contains alphanumeric text.
     * 
     * @return The left fill.
     */
    public String getLeftFill() 
    {
        return this.leftFill;
    }

    /**
     * Prefix string.
     * 
     * @return The prefix string.
     */
    public String getPrefix() 
    {
        return this.prefix;
    }

    /**
     * A string representing the prefix reserve. Contains alphanumeric text.
     * 
     * @return The prefixReserve.
     */
    public String getPrefixReserve() 
    {
        return this.prefixReserve;
    }

    /**
     * A string representing the right fill. Contains alphanumeric text.
     * 
     * @return The right fill.
     */
    public String getRightFill() 
    {
        return this.rightFill;
    }

    /**
     * Suffix string.
     * 
     * @return the suffix string.
     */
    public String getSuffix() 
    {
        return this.suffix;
    }

    /**
     * A string representing the suffix reserve. Contains alphanumeric text.
     * 
     * @return The suffixReserve.
     */
    public String getSuffixReserve() 
    {
        return this.suffixReserve;
    }

    /**
     * @param fixedLeft The fixedLeft string to assign.
     */
    public void setFixedLeft(String fixedLeft) 
    {
        this.fixedLeft = fixedLeft;
    }

    /**
     * A string representing the fixed left reserve. Contains alphanumeric
     * text.
     * 
     * @param fixedLeftReserve The string to be assigned
     */
    public void setFixedLeftReserve(String fixedLeftReserve) 
    {
        this.fixedLeftReserve = fixedLeftReserve;
    }

    /**
     * A string representing the fixed right. Contains alphanumeric text.
     * 
     * @param fixedRight The string value to assign.
     */
    public void setFixedRight(String fixedRight) 
    {
        this.fixedRight = fixedRight;
    }

    /**
     * A string representing the fixed right reserve. Contains alphanumeric
     * text.
     * 
     * @param fixedRightReserve The string to assign.
     */
    public void setFixedRightReserve(String fixedRightReserve) 
    {
        this.fixedRightReserve = fixedRightReserve;
    }

    /**
     * A string representing the left fill. Contains alphanumeric text.
     * 
     * @param leftFill The string value to assign.
     */
    public void setLeftFill(String leftFill) 
    {
        this.leftFill = leftFill;
    }

    /**
     * Prefix string.
     * 
     * @param prefix The <code>prefix</code> to assign.
     */
    public void setPrefix(String prefix) 
    {
        this.prefix = prefix;
    }

    /**
     * A string representing the prefix reserve. Contains alphanumeric text.
     * 
     * @param prefixReserve The string to assign.
     */
    public void setPrefixReserve(String prefixReserve) 
    {
        this.prefixReserve = prefixReserve;
    }

    /**
     * A string representing the right fill. Contains alphanumeric text.
     * 
     * @param rightFill The string to assign.
     */
    public void setRightFill(String rightFill) 
    {
        this.rightFill = rightFill;
    }

    /**
     * The Suffix String
     * 
     * @param suffix The <code>suffix</code> to assign.
     */
    public void setSuffix(String suffix) 
    {
        this.suffix = suffix;
    }

    /**
     * A string representing the suffix reserve. Contains alphanumeric text.
     * 
     * @param suffixReserve The string to assign.
     */
    public void setSuffixReserve(String suffixReserve) 
    {
        this.suffixReserve = suffixReserve;
    }

    /**
     * Returns the first line of text of the field, surrounded by the fixed
     * left, left fill and prefix strings before it and the suffix, right fill
     * and fixed right strings after it. Returns an empty string if the first
     * line is empty.
     * 
     * @return The string representation of the field.
     */
    public String toString() 
    {

        StringBuffer fieldText = new StringBuffer();

        // No lines or an empty first line yields "" with no prefix or suffix.
        if (getLinesOfText().size() > 0 && ((String) getLinesOfText().firstElement()).length() > 0) 
        {
            // Unset (null) and empty pieces add nothing.
            if (this.fixedLeft != null && this.fixedLeft.length() > 0) 
            {
                fieldText.append(this.fixedLeft);
            }
            if (this.leftFill != null && this.leftFill.length() > 0) 
            {
                fieldText.append(this.leftFill);
            }
            if (this.prefix != null && this.prefix.length() > 0) 
            {
                fieldText.append(this.prefix);
            }

            // The order is fixedLeft, leftFill, prefix, text, suffix, rightFill, fixedRight. For
            // example, prefix "$", suffix " CR", line "1,234" and the rest "" give "$1,234 CR".
            fieldText.append((String) getLinesOfText().firstElement());

            if (this.suffix != null && this.suffix.length() > 0) 
            {
                fieldText.append(this.suffix);
            }
            if (this.rightFill != null && this.rightFill.length() > 0) 
            {
                fieldText.append(this.rightFill);
            }
            if (this.fixedRight != null && this.fixedRight.length() > 0) 
            {
                fieldText.append(this.fixedRight);
            }
        }

        // Only the first line is used, whatever the value type. The four reserve strings never
        // appear in the result.
        return fieldText.toString();
    }
}
