/*
 * Presents separated-text export options stored in a PropertyBag held by reference, so setters
 * write straight into the caller's bag. Most getters go through getOrDefault, which returns a
 * class constant when the ID is absent without writing that default back. An untouched bag
 * therefore keeps reporting defaults until a setter runs. The export mode and section option
 * getters instead call bag.getInt directly and have no default here. Values keep the stored forms
 * the getters expect: booleans as COM integers via IntegerConversion, and lines per page as a
 * decimal string.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.conversion.IntegerConversion;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatSeparated;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class SeparatedTextFormatOptions implements ITextFormatSeparated {

    private static final String DEFAULT_QUOTE = "\"";
    private static final String DEFAULT_SEPARATOR = ",";
    private static final String DEFAULT_DELIMITER = "\"";
    private static final String DEFAULT_LINES_PER_PAGE = "60";
    private static final Integer DEFAULT_CHARACTERS_PER_INCH = new Integer(9);

    protected PropertyBag bag;

    SeparatedTextFormatOptions( PropertyBag bag ) {
        this.bag = bag;
    }

    /**
     * Returns the default only when the item is absent; a present item returns its value as
     * stored, even if that value is null.
     */
    private Object getOrDefault(Integer pid, Object defaultValue) {
        Property p = bag.getItem(pid);
        return (p == null) ? defaultValue : p.getValue();
    }

    public String getQuote() throws SDKException {
        return (String) getOrDefault(PropertyIDs.SI_QUOTE, DEFAULT_QUOTE);
    }

    public void setQuote(String s) {
        bag.addItem( PropertyIDs.SI_QUOTE, s, 0 );
    }

    public String getSeparator() throws SDKException {
        return (String) getOrDefault(PropertyIDs.SI_SEPARATOR, DEFAULT_SEPARATOR);
    }

    public void setSeparator(String s) {
        bag.addItem( PropertyIDs.SI_SEPARATOR, s, 0 );
    }

    public boolean isSameNumberFormat() throws SDKException {
        // A missing SI_SAME_NUMBER is read as the integer 0 and converted by comIntToBoolean, the
        // same path a stored 0 takes.
        return IntegerConversion.comIntToBoolean((Integer) getOrDefault(PropertyIDs.SI_SAME_NUMBER, new Integer(0)));
    }

    public void setSameNumberFormat(boolean value) {
        bag.addItem( PropertyIDs.SI_SAME_NUMBER, IntegerConversion.getDefaultInteger( IntegerConversion.booleanToCOMInt( value )), 0 );
    }

    public boolean isSameDateFormat() throws SDKException {
        return IntegerConversion.comIntToBoolean((Integer) getOrDefault(PropertyIDs.SI_SAME_DATE, new Integer(0)));
    }

    public void setSameDateFormat(boolean value) {
        bag.addItem( PropertyIDs.SI_SAME_DATE, IntegerConversion.getDefaultInteger( IntegerConversion.booleanToCOMInt( value )), 0 );
    }

    public int getLinesPerPage() throws SDKException {
        // Lines per page is stored as a string, so the default "60" parses to 60, while a stored
        // value that is not a decimal integer makes parseInt throw NumberFormatException.
        return Integer.parseInt( (String) getOrDefault(PropertyIDs.SI_LINES_PER_PAGE, DEFAULT_LINES_PER_PAGE) );
    }

    public void setLinesPerPage(int n) {
        // The count is checked with checkPositive before addItem runs, then written as its decimal
        // string so getLinesPerPage can parse it back.
        SDKRuntimeException.checkPositive( PropertyIDs.SI_LINES_PER_PAGE, n );
        bag.addItem( PropertyIDs.SI_LINES_PER_PAGE, Integer.toString( n ), 0 );
    }

    public int getCharactersPerInch() throws SDKException {
        // The stored value is cast to Integer and auto-unboxed to int.
        return (Integer)getOrDefault(PropertyIDs.SI_FORMAT_CHARACTERS_PERINCH, DEFAULT_CHARACTERS_PER_INCH);
    }

    public void setCharactersPerInch(int characters) throws SDKException {
        SDKRuntimeException.checkPositive( PropertyIDs.SI_FORMAT_CHARACTERS_PERINCH, characters );
        bag.addItem( PropertyIDs.SI_FORMAT_CHARACTERS_PERINCH, new Integer(characters), 0 );
    }

    public String getDelimiter() throws SDKException {
        return (String) getOrDefault(PropertyIDs.SI_FORMAT_FIELD_DELIMITER, DEFAULT_DELIMITER);
    }

    public void setDelimiter(String delimiter) {
        bag.addItem(PropertyIDs.SI_FORMAT_FIELD_DELIMITER, delimiter, 0);
    }

    public int getExportMode() throws SDKException  {
        // Unlike the getters above, there is no default here; the result depends entirely on how
        // bag.getInt treats an absent ID.
        return bag.getInt(PropertyIDs.SI_FORMAT_EXPORT_MODE);
    }

    public void setExportMode(int mode) {
        bag.addItem( PropertyIDs.SI_FORMAT_EXPORT_MODE, new Integer( mode ), 0 );
    }

    public int getReportSectionsOption() throws SDKException  {
        return bag.getInt(PropertyIDs.SI_FORMAT_REPORT_SECTIONS_OPTION);
    }

    public void setReportSectionsOption(int option) {
        bag.addItem(PropertyIDs.SI_FORMAT_REPORT_SECTIONS_OPTION, new Integer(option), 0);
    }

    public int getGroupSectionsOption() throws SDKException {
        return bag.getInt(PropertyIDs.SI_FORMAT_GROUP_SECTIONS_OPTION);
    }

    public void setGroupSectionsOption(int option)  {
        bag.addItem(PropertyIDs.SI_FORMAT_GROUP_SECTIONS_OPTION, new Integer(option), 0);
    }
}
