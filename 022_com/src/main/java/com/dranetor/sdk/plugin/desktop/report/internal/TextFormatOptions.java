package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.conversion.IntegerConversion;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatSeparated;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Option view over a PropertyBag it does not copy, so setters write straight into the bag the
 * caller passed in. Getters for quote, separator, number/date flags, lines per page, characters
 * per inch and delimiter fall back to the defaults below when the property is absent.
 */
class TextFormatOptions implements ITextFormatSeparated
{
    private static final String DefaultQuote = "\"";
    private static final String DefaultSeparator = ",";
    private static final String DefaultDelimiter = "\"";
    /**
     * Kept as a String because lines per page is stored as text; getLinesPerPage casts to String
     * before parsing.
     */
    private static final String DefaultLinesPerPage = "60";
    /**
     * Kept as an Integer, unlike lines per page, because setCharactersPerInch stores an Integer
     * and the getter casts to Integer.
     */
    private static final Integer DefaultCharactersPerInch = new Integer(9);
    protected PropertyBag m_Bag;

    /** create a TextFormatOptions
     * @param bag  A PropertyBag containing the parameters
     */
    TextFormatOptions(PropertyBag bag)
    {
        m_Bag = bag;
    }

    //return the property value, and if it doesn't exist, return the default
    private Object getProp(Integer propid, Object defaultValue)
    {
        Property prop = m_Bag.getItem(propid);
        if( prop == null )
        {
            return defaultValue;
        }
        else
        {
            return( prop.getValue() );
        }
    }

    /** *
     * Returns the quote used to enclose values.
     * @return the quote value; this defaults to  '"'
     * @throws SDKException if an unexpected failure occurs
     *
     */
    public String getQuote() throws SDKException
    {
        // The cast needs the stored value to be a String, which setQuote keeps.
        return (String) getProp(PropertyIDs.SI_QUOTE,DefaultQuote);
    }

    /**
     * Specifies the quote used to enclose values.
     * @param Quote the quote value; defaults to '"'
     *
     */
    public void setQuote(String Quote)
    {
        m_Bag.addItem(PropertyIDs.SI_QUOTE,Quote, 0);
    }

    /** *
     * Specifies the character used to separate columns of data.
     * @return The character(s) used to separate columns of data; defaults to ","
     * @throws SDKException if an unexpected failure occurs
     *
     */
    public String getSeparator() throws SDKException
    {
        return (String) getProp(PropertyIDs.SI_SEPARATOR, DefaultSeparator);
    }

    /**
     * Specifies the character used to separate columns of data.
     * @param separator Used to separate columns of data; defaults to ","
     *
     */
    public void setSeparator(String separator)
    {
        m_Bag.addItem(PropertyIDs.SI_SEPARATOR, separator, 0);
    }

    /** *
     * Specifies a consistent number format.
     * @return True: specifies that the report defined number format is used; false: specifies the
     *             user-defined number format passed in with the calling object.
     * @throws SDKException if an unexpected failure occurs
     *
     */
    public boolean isSameNumberFormat() throws SDKException
    {
        // An absent property reads as the COM integer 0 before conversion to boolean.
        Integer sameNum = (Integer) getProp(PropertyIDs.SI_SAME_NUMBER,new Integer(0));
        return IntegerConversion.comIntToBoolean(sameNum);
    }

    /**
     * Specifies a consistent number format.
     * @param SameNumber If true, specifies that the report defined number format is used; otherwise,
     *                    specifies the user-defined number format passed in with the calling object.
     */
    public void setSameNumberFormat(boolean SameNumber)
    {
        // Stored as a COM-style Integer so the Integer cast in isSameNumberFormat holds.
        m_Bag.addItem(PropertyIDs.SI_SAME_NUMBER,
                        IntegerConversion.getDefaultInteger (
                        IntegerConversion.booleanToCOMInt(SameNumber)
                        ),0
                     );
    }

    /** *
     * Indicates whether a consistent date format is used.
     * @return  True: Specifies that the report defined date format is used; false: specifies the
     *          user-defined date format passed in with the calling object.
     * @throws SDKException if an unexpected failure occurs
     *
     */
    public boolean isSameDateFormat() throws SDKException
    {
        Integer sameDate = (Integer) getProp(PropertyIDs.SI_SAME_DATE,new Integer(0));
        return IntegerConversion.comIntToBoolean(sameDate);
    }

    /**
     * Specifies whether a consistent date format is used.
     * @param SameDate If true, specifies that the report defined date format is used;  false indicates
     *                 that the user-defined date format passed in with the calling object is used.
     */
    public void setSameDateFormat(boolean SameDate)
    {
        m_Bag.addItem( PropertyIDs.SI_SAME_DATE,
                        IntegerConversion.getDefaultInteger
                         (
                          IntegerConversion.booleanToCOMInt( SameDate )
                         ), 0
                     );
    }

    /** *
     * Gets the number of lines to insert as page breaks.
     * @return  The number of lines to insert as page breaks; default is 60.
     * @throws SDKException if an unexpected failure occurs
     *
     */
    public int getLinesPerPage() throws SDKException
    {
        // Parsed back from text; Integer.parseInt throws NumberFormatException if the stored text
        // is not a decimal int. For example, "60" gives 60.
        String lines = (String) getProp(PropertyIDs.SI_LINES_PER_PAGE,DefaultLinesPerPage);
        return Integer.parseInt(lines);
    }

    /** *
     * Sets the number of lines to insert as page breaks.
     * @param NumOfLinesPerPage Number of lines to insert as page breaks; default is 60.
     *
     * @throws SDKRuntimeException if not a positive number
     */
    public void setLinesPerPage(int NumOfLinesPerPage)
    {
        // Checked before the write, so a rejected count never reaches the bag.
        SDKRuntimeException.checkPositive(PropertyIDs.SI_LINES_PER_PAGE, NumOfLinesPerPage);
        // Written as decimal text, e.g. 60 becomes "60", to match the String read in
        // getLinesPerPage.
        m_Bag.addItem( PropertyIDs.SI_LINES_PER_PAGE,
                        Integer.toString(NumOfLinesPerPage),
                        0
                       );
    }

    /**
     * Returns the number of characters per inch used by the export; default is 9.
     */
    public int getCharactersPerInch() throws SDKException
    {
        Integer charPerPage = (Integer) getProp( PropertyIDs.SI_FORMAT_CHARACTERS_PERINCH, DefaultCharactersPerInch);
        return charPerPage.intValue();
    }

    /**
     * Sets the number of characters per inch used by the export.
     * @param charactersPerPage number of characters
     */
    public void setCharactersPerInch(int charactersPerPage) throws SDKException
    {
        // Checked before the write, so a rejected value never reaches the bag.
        SDKRuntimeException.checkPositive(PropertyIDs.SI_FORMAT_CHARACTERS_PERINCH, charactersPerPage);
        m_Bag.addItem( PropertyIDs.SI_FORMAT_CHARACTERS_PERINCH,new Integer(charactersPerPage),0);
    }

    /** * Retrieves the delimiter that separates fields.
     * @return the field delimiter; default is '"'.
     * @throws SDKException if an unexpected failure occurs
     *
     */
    public String getDelimiter() throws SDKException
    {
        return (String) getProp (PropertyIDs.SI_FORMAT_FIELD_DELIMITER,DefaultDelimiter);
    }

    /** *
     * Delimits fields.
     * @param delimiter The field delimiter; default is '"'.
     *
     */
    public void setDelimiter(String delimiter) {
        m_Bag.addItem(PropertyIDs.SI_FORMAT_FIELD_DELIMITER,delimiter, 0);
    }

    /** *
     * Retrieves the data formatted for export.
     * @return The format to use for the exported data
     * @throws SDKException if an unexpected failure occurs
     *
     */
    public int getExportMode() throws SDKException {
        // No default is applied here, unlike the options above; what an absent property yields
        // depends on PropertyBag.getInt.
        return m_Bag.getInt(PropertyIDs.SI_FORMAT_EXPORT_MODE);
    }

    /**
     * Specifies the format to use for the exported data.
     * @param mode  The format to use for the exported data
     */
    public void setExportMode(int mode)
    {
        m_Bag.addItem( PropertyIDs.SI_FORMAT_EXPORT_MODE,new Integer(mode),0);
    }

    /** *
     * Returns the option for exporting or copying report sections.
     * @return Indicates whether the report sections can span multiple exported records.
     * @throws SDKException if an unexpected failure occurs
     *
     */
    public int getReportSectionsOption() throws SDKException {
        return m_Bag.getInt(PropertyIDs.SI_FORMAT_REPORT_SECTIONS_OPTION);
    }

    /**
     * Sets the option for exporting or copying the report sections.
     * @param optionReportSectionsOption Specifies whether report sections are spanned to another record or not.
     */
    public void setReportSectionsOption(int optionReportSectionsOption)
    {
        m_Bag.addItem( PropertyIDs.SI_FORMAT_REPORT_SECTIONS_OPTION,new Integer(optionReportSectionsOption),  0);
    }

    /** *
     * Retrieves the option for exporting or copying the group sections.
     * @return Specifies whether group sections are spanned to another record or not.
     * @throws SDKException if an unexpected failure occurs
     *
     */
    public int getGroupSectionsOption() throws SDKException {
        return m_Bag.getInt(PropertyIDs.SI_FORMAT_GROUP_SECTIONS_OPTION);
    }

    /** *
     * Specifies the option for exporting group sections.
     * @param optionGroupSectionsOption Specifies whether group sections are spanned to another record or not.
     *
     */
    public void setGroupSectionsOption(int optionGroupSectionsOption)
    {
       m_Bag.addItem( PropertyIDs.SI_FORMAT_GROUP_SECTIONS_OPTION,new Integer(optionGroupSectionsOption),0);
    }

}
