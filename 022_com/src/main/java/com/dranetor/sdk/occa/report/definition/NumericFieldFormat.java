package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Use the INumericFieldFormat interface to implement and enforce the
 * customization of number format options, programmatically -- for example,
 * you can determine the number of decimals a value should display or the
 * rounding format to use.  INumericFieldFormat also allows you to set
 * negative type preference, or to specify the positioning of currency
 * symbols related to the values you have selected to format with
 * INumericFieldFormat.
 *
 * @see IFieldFormat
 */

public class NumericFieldFormat implements INumericFieldFormat, IClone, IXMLSerializable, IXMLSerializationOptions
{
    // attributes

    /** Specifies the number of decimal places displayed. */
    private int m_NDecimalPlaces = 2;

    /** Specifies the rounding level of values. */
    private RoundingType m_RoundingFormat = RoundingType.roundToHundredth;

    /** Specifies whether a lead zero should be shown. */
    private boolean m_EnableUseLeadZero = false;

    /** Specifies how negative values are displayed. */
    private NegativeType m_NegativeFormat = NegativeType.leadingMinus;

    /** Specifies whether currency symbols are displayed and if so,
     * if they are floating.
     */
    private CurrencySymbolType m_CurrencySymbolFormat = CurrencySymbolType.noSymbol;

    /** Specifies whether a zero value is suppressed. */
    private boolean m_EnableSuppressIfZero = false;

    /** Specifies whether a thousands separator is used.  */
    private boolean m_ThousandsSeparator = true;

    /** Specifies the symbol used to separate thousands.  */
    private String m_ThousandSymbol = null;

    /** Specifies the symbol used to separate decimals.  */
    private String m_DecimalSymbol = null;

    /** Specifies the currency symbol used for currency values.  */
    private String m_CurrencySymbol = null;

    /** Specifies whether a floating currency symbol is used on a per page basis.*/
    private boolean m_OneCurrencySymbolPerPage = false;

    /** Specifies the positon of the currency symbol for currency values. */
    private CurrencyPositionFormat m_CurrencyPosition = CurrencyPositionFormat.leadingCurrencyInsideNegative;

    /** Specifies whether negative values are displayed as a contra value. */
    private boolean m_DisplayReverseSign = false;

    /** Specifies what string is displayed when the value is zero.  */
    private String m_ZeroValueString = null;

    /** Contains information on how to conditionally format (conditional formatting) the current column depending on the current data. */
    private NumericFieldFormatConditionFormulas m_ConditionFormulas = null;

    /**
     * Defaults to false. It is copied, compared, read and written like the other boolean flags.
     */
    private boolean m_AllowFieldClipping=false;

    /** Contains information on formating a numeric field to  accounting style. */
    private boolean m_UseAccountingFormat=true;

    /**
     * Instantiates and initializes a new INumericFieldFormat object
     * @param from The Number Format specifcations from which to initialize the format
     *
     */
    public NumericFieldFormat(final INumericFieldFormat from) {
        // A deep copy, so this object gets its own condition formulas rather than sharing the
        // source's. A null source fails here with a NullPointerException before any field is set.
        from.copyTo(this, true);
    }

    /**
     * Instantiates and initializes a new INumericFieldFormat object
     */

    public NumericFieldFormat(){
    }

    /**
     * Only the currency, decimal and thousands symbols and the zero-value string come from the
     * locale. Every other field keeps its declared default, e.g. 2 decimal places with
     * roundToHundredth.
     */
    public NumericFieldFormat(final Locale loc)
    {
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(loc);

        //default values from the locale object
        m_CurrencySymbol = dfs.getCurrencySymbol();
        // Each separator is stored as a one-character string built from the locale's char.
        m_DecimalSymbol = new String (new char[]{dfs.getDecimalSeparator()});
        m_ThousandSymbol = new String (new char[]{dfs.getGroupingSeparator()});
        // Unlike the no-arg constructor, which leaves this null, the locale constructor sets an
        // empty string. hasContent therefore treats the two as different unless
        // CloneUtil.equalStrings equates null with "".
        m_ZeroValueString = "";
    }
    ////////////////////////////////////////////////////////////////
    //The following are IClone interface methods
    ////////////////////////////////////////////////////////////////

    public Object clone (final boolean deep)
    {
        INumericFieldFormat clonedNumFieldFormat =
            new NumericFieldFormat();
        // The clone starts from the no-arg defaults and is overwritten field by field, so any
        // field missing from copyTo would keep its default in the clone.
        this.copyTo(clonedNumFieldFormat, deep);
        return clonedNumFieldFormat;
    }

    public void copyTo (final Object toObj, final boolean deep)
    {
        //Point destination object
        if (toObj == null) {
            // A null or wrong-typed target throws before any field is written, so a failed copy
            // leaves the target untouched.
            throw new ReportSDKNullPointerException("CRSDK00001400");
        }
        if (!(toObj instanceof INumericFieldFormat)) {
            throw new ReportSDKClassCastException("CRSDK00002238");
        }
        INumericFieldFormat toNumFieldFormat = (INumericFieldFormat)toObj;
        // Enum values go through the target's setters, which reject null. This object's enum
        // fields start non-null, and setters and copyTo keep them non-null, so only values
        // assigned by readElement can make this copy throw.
        toNumFieldFormat.setNDecimalPlaces(m_NDecimalPlaces);
        toNumFieldFormat.setEnableUseLeadZero(m_EnableUseLeadZero);
        toNumFieldFormat.setEnableSuppressIfZero(m_EnableSuppressIfZero);
        toNumFieldFormat.setThousandsSeparator(m_ThousandsSeparator);
        toNumFieldFormat.setOneCurrencySymbolPerPage(m_OneCurrencySymbolPerPage);
        toNumFieldFormat.setDisplayReverseSign(m_DisplayReverseSign);
        toNumFieldFormat.setThousandSymbol(m_ThousandSymbol);
        toNumFieldFormat.setDecimalSymbol(m_DecimalSymbol);
        toNumFieldFormat.setCurrencySymbol(m_CurrencySymbol);
        toNumFieldFormat.setZeroValueString(m_ZeroValueString);
        toNumFieldFormat.setRoundingFormat(m_RoundingFormat);
        toNumFieldFormat.setNegativeFormat(m_NegativeFormat);
        toNumFieldFormat.setCurrencySymbolFormat(m_CurrencySymbolFormat);
        toNumFieldFormat.setCurrencyPosition(m_CurrencyPosition);
        toNumFieldFormat.setAllowFieldClipping(m_AllowFieldClipping);
        toNumFieldFormat.setUseAccountingFormat(m_UseAccountingFormat);

            // Condition formulas are copied only on a deep copy of a non-null source. Otherwise
            // the reference is assigned, so a shallow copy shares one formulas object, and a null
            // source clears the target's formulas.
            if ((m_ConditionFormulas != null) &&
                (deep))
            {
                // getConditionFormulas() on the target creates an empty formulas object when it
                // has none, so canCopyTo always receives a non-null target when the target is a
                // NumericFieldFormat.
                if (CloneUtil.canCopyTo(m_ConditionFormulas, toNumFieldFormat.getConditionFormulas()))
                {
                    m_ConditionFormulas.copyTo(toNumFieldFormat.getConditionFormulas(), deep);
                }
                else
                {
                    // If we can't do a copyTo, then we do a clone.
                    toNumFieldFormat.setConditionFormulas((NumericFieldFormatConditionFormulas)m_ConditionFormulas.clone(deep));
                }
            }
            else
            {
                toNumFieldFormat.setConditionFormulas(m_ConditionFormulas);
            }
    }

    // IXMLSerializable methods
    public Object createMember(final String eleName, final Attributes atts, final XMLSerializationContext ctxt, final Map objState, final boolean[] outcreated)
    {
        Object createdObj = null;
        // Only "ConditionFormulas" is a nested object. Every other element is a simple value
        // handled by readElement.
        if (eleName.equals("ConditionFormulas"))
        {
            createdObj = ClassFactory.createObject(atts, ctxt, outcreated);
            // If the factory creates nothing, the existing formulas are left in place and null is
            // returned. An object of another type fails the cast with a ClassCastException.
            if (createdObj != null)
                m_ConditionFormulas = (NumericFieldFormatConditionFormulas)createdObj;
        }
        return createdObj;
    }

    /**
     * Nothing to finish here, because simple values are stored in readElement and the formulas
     * object in createMember.
     */
    public void endElement(final String eleName, final Map objState)
    {
    }

    /**
    *  Retrieves a NumericFieldFormatConditionFormulas object that contains format rules enforcing conditional formatting during runtime.
    *  @return INumericFieldFormatConditionFormulas reference used to execute conditional format rules.
    */
    public NumericFieldFormatConditionFormulas getConditionFormulas()
    {
        // This getter has a side effect: reading the formulas creates and keeps an empty object.
        // Code that must not change state, such as hasContent, reads the field directly instead.
        if (m_ConditionFormulas == null)
        {
            // Let's  create an empty object...
            m_ConditionFormulas = new NumericFieldFormatConditionFormulas();
        }

        return m_ConditionFormulas;
    }

    /**
    *  Specifies where currency characters appear in relation to the sign.
    *  @return CurrencyPositionFormat specifying where currency characters
    *          appear in relation to the sign.
    *
    */
    public CurrencyPositionFormat getCurrencyPosition()
    {
        return m_CurrencyPosition;
    }

    /**
    *  Retrieves the default unit of currency (currency symbol) for a field.
    *
    *
    *  @return String that contains a currency symbol to use.
    *
    */
    public String getCurrencySymbol()
    {
        return m_CurrencySymbol;
    }

    /**
    *  Retrieves setting that determines whether currency symbols can float
    *  (next to each currency value). If floating symbols are not enforced,
    *  all values in a column display a currency symbol that is fixed in one
    *  specific position  on the field.
    *
    *
    *  @return CurrencySymbolType specifies currency symbol display and
    *          whether it floats.
    */
    public CurrencySymbolType getCurrencySymbolFormat()
    {
        return m_CurrencySymbolFormat;
    }

    /**
    * Retrieves a String value that specifies what type of mark is used to separate decimals.
    * @return String value that specifies the decimal separater symbol.
    */
    public String getDecimalSymbol()
    {
        return m_DecimalSymbol;
    }

    /**
    * Retrieves a value indicating whether a negative value is displayed as a contra value.
    * @return True if a negative value is displayed as a contra value, else False if a negative value is not to be displayed as a contra value.
    */
    public boolean getDisplayReverseSign()
    {
        return m_DisplayReverseSign;
    }

    /**
    * Retrieves a value indicating whether to suppress zero values.
    * @return True if zero values are to be suppressed, False if zero values are not to be suppressed.
    */
    public boolean getEnableSuppressIfZero()
    {
        return m_EnableSuppressIfZero;
    }

    /**
    * Retrieves a value indicating whether a lead zero is specified for a value equal to zero. If this value is true, a lead 0 is displayed for zero values unless their display is explicitly suppressed.
    * @return if the lead zero is specified, true; if the lead zero is not specified, false.
    */
    public boolean getEnableUseLeadZero()
    {
        return m_EnableUseLeadZero;
    }

    /**
    * This specifies the number of decimal places used when displaying numeric values. The range of valid values is 0-10.
    * @return The number of decimal places used when displaying numeric values.
    */
    public int getNDecimalPlaces ()
    {
        return m_NDecimalPlaces;
    }

    /**
    * Specifies how negative values are displayed.
    * @return NegativeFormat specifying how negative values are displayed.
    */
    public NegativeType getNegativeFormat()
    {
        return m_NegativeFormat;
    }

    /**
    * Retrieves a value that specifies whether one currency symbol is displayed in each page for floating currency symbols.
    * @return True if one currency symbol is displayed on each page, False if one currency symbol is not displayed on each page.
    */
    public boolean getOneCurrencySymbolPerPage()
    {
        return m_OneCurrencySymbolPerPage;
    }

    /**
    * Specifies the rounding level of values.
    * @return RoundingType specifying the rounding level of values.
    */
    public RoundingType getRoundingFormat()
    {
        return m_RoundingFormat;
    }

    /**
    * Retrieves a value specifying whether a display thousands separator is specified.
    * @return True if the specifcation of the thousands separator is enforced, False if the specification of the thousands separator is not enforced.
    */
    public boolean getThousandsSeparator()
    {
        return m_ThousandsSeparator;
    }

    /**
    * Retrieves the String that specifies what separator to use to display thousands.
    * @return String that specifies what separator to use to display thousands.
    */
    public String getThousandSymbol()
    {
        return m_ThousandSymbol;
    }

    /**
    * Retrieves the String displayed when the value of the field is 0 .
    * @return String displayed when value of the field is 0.
    */
    public String getZeroValueString()
    {
        return m_ZeroValueString;
    }

    public boolean getAllowFieldClipping()
    {
        return m_AllowFieldClipping;
    }

    public boolean getUseAccountingFormat()
    {
        return m_UseAccountingFormat;
    }

    /**
     * Compares the INumericFieldFormat object passed against the number format attributes contained in this INumericFieldFormat object to determine if these constitute the same number format.
     * @param cmpTo The INumericFieldFormat object to be compared.
     * @return Boolean value indicating whether the attributes in the INumericFieldFormat object passed in is the same as those in this INumericFieldFormat object.
     */
    public boolean hasContent(final Object cmpTo)
    {
        // Null or a non-INumericFieldFormat argument yields false rather than an exception, unlike
        // copyTo, which throws.
        if(cmpTo == null  ) {
            return false;
        }

        if(!(cmpTo instanceof INumericFieldFormat) ) {
            return false;
        }

        INumericFieldFormat compToNumFormat = (INumericFieldFormat)cmpTo;

        if(   m_NDecimalPlaces != compToNumFormat.getNDecimalPlaces() ) {
            return false;
        }

        if(   m_EnableUseLeadZero != compToNumFormat.getEnableUseLeadZero() ) {
            return false;
        }

        if(   m_EnableSuppressIfZero != compToNumFormat.getEnableSuppressIfZero() ) {
            return false;
        }

        if(   m_ThousandsSeparator != compToNumFormat.getThousandsSeparator() ) {
            return false;
        }

        if(   m_OneCurrencySymbolPerPage != compToNumFormat.getOneCurrencySymbolPerPage() ) {
            return false;
        }

        if(   m_DisplayReverseSign != compToNumFormat.getDisplayReverseSign() ) {
            return false;
        }

        // Enum fields are compared by reference, which relies on each type handing out one shared
        // instance per value.
        if(   m_RoundingFormat != compToNumFormat.getRoundingFormat() ) {
            return false;
        }

        if(   m_NegativeFormat != compToNumFormat.getNegativeFormat() ) {
            return false;
        }

        if(   m_CurrencySymbolFormat != compToNumFormat.getCurrencySymbolFormat() ) {
            return false;
        }

        if(   m_CurrencyPosition != compToNumFormat.getCurrencyPosition() ) {
            return false;
        }

        // String fields go through CloneUtil.equalStrings rather than equals, so a null symbol
        // does not throw here.
        if (!CloneUtil.equalStrings (m_ThousandSymbol, compToNumFormat.getThousandSymbol())) {
            return false;
        }

        if (!CloneUtil.equalStrings (m_DecimalSymbol, compToNumFormat.getDecimalSymbol())) {
            return false;
        }

        if (!CloneUtil.equalStrings (m_CurrencySymbol, compToNumFormat.getCurrencySymbol())) {
            return false;
        }

        if (!CloneUtil.equalStrings (m_ZeroValueString, compToNumFormat.getZeroValueString())) {
            return false;
        }

        if (m_AllowFieldClipping != compToNumFormat.getAllowFieldClipping()){
            return false;
        }

        if (m_UseAccountingFormat != compToNumFormat.getUseAccountingFormat()){
            return false;
        }

        // cmpTo might not be a NumericFieldFormat object. If it is, read
        // its ConditionFormulas without creating an empty one; otherwise
        // use the get operation to retrieve the ConditionFormulas.
        NumericFieldFormatConditionFormulas localConditionFormulas = null;
        // For a NumericFieldFormat, the field is read without the lazy getter, so a comparison
        // never adds empty formulas to the other object. Any other implementation is read through
        // its public getter.
        if (compToNumFormat instanceof NumericFieldFormat)
        {
            NumericFieldFormat localNumericFieldFormat =
                (NumericFieldFormat) compToNumFormat;
            localConditionFormulas =
                localNumericFieldFormat.internalGetConditionFormulas();
        }
        else
        {
            localConditionFormulas = compToNumFormat.getConditionFormulas();
        }

        // The condition formulas are compared last, after all the cheap field comparisons have
        // passed.
        if (!CloneUtil.hasContent(m_ConditionFormulas, localConditionFormulas))
        {
            return false;
        }

        return true;
    }

    /**
     * Package-private method used to internally retrieve the
     * conditionformulas reference without constructing an
     * object if one doesn't already exist.
     * @return reference to conditionformulas object. can be
     * null
     */
    NumericFieldFormatConditionFormulas internalGetConditionFormulas()
    {
        // May return null, unlike getConditionFormulas().
        return m_ConditionFormulas;
    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(String, String, Attributes, Map)
     */
    public void readElement(final String eleName, final String sVal, final Attributes atts, final Map objState)
    {
        // Fields are assigned directly, without the setters. The 0-10 decimal range and the
        // non-null enum checks are not applied to values read here.
        if (eleName.equals("NDecimalPlaces"))
        {
            m_NDecimalPlaces = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals("RoundingFormat"))
        {
            // The enum value comes from from_string, and this code assigns whatever it returns.
            m_RoundingFormat = RoundingType.from_string(sVal);
        }
        else if (eleName.equals("UseLeadZero"))
        {
            m_EnableUseLeadZero = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("NegativeFormat"))
        {
            m_NegativeFormat = NegativeType.from_string(sVal);
        }
        else if (eleName.equals("CurrencySymbolFormat"))
        {
            m_CurrencySymbolFormat = CurrencySymbolType.from_string(sVal);
        }
        else if (eleName.equals("SuppressIfZero"))
        {
            m_EnableSuppressIfZero = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("ThousandsSeparator"))
        {
            m_ThousandsSeparator = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("ThousandSymbol"))
        {
            // Text values are stored as read, with no length or content check.
            m_ThousandSymbol = sVal;
        }
        else if (eleName.equals("DecimalSymbol"))
        {
            m_DecimalSymbol = sVal;
        }
        else if (eleName.equals("CurrencySymbol"))
        {
            m_CurrencySymbol = sVal;
        }
        else if (eleName.equals("OneCurrencySymbolPerPage"))
        {
            m_OneCurrencySymbolPerPage = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("CurrencyPosition"))
        {
            m_CurrencyPosition = CurrencyPositionFormat.from_string(sVal);
        }
        else if (eleName.equals("DisplayReverseSign"))
        {
            m_DisplayReverseSign = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("ZeroValueString"))
        {
            m_ZeroValueString = sVal;
        }
        else if (eleName.equals("AllowFieldClipping"))
        {
            m_AllowFieldClipping = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("UseAccountingFormat"))
        {
            m_UseAccountingFormat = XMLConverter.getBooleanValue(sVal);
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException{
        // The header attributes come from the runtime class name, so a subclass writes its own
        // type name in the attributes while the element tag stays fixed.
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties atts = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        writer.writeStartElement("PriteRio.NumericFieldFormat", atts);
        // Both save overloads write the same contents, and only the wrapping element differs.
        this.saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.NumericFieldFormat");
    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(XMLWriter, String, XMLSerializationContext)
     */
    public void save(final XMLWriter writer, final String sTag, final XMLSerializationContext ctxt) throws IOException
    {
        // The version attribute is passed as "2".
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        this.saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#saveContents(XMLWriter, XMLSerializationContext)
     */
    public void saveContents(final XMLWriter writer, final XMLSerializationContext ctxt) throws IOException
    {
        // Element names here must match the names readElement tests for, e.g. "UseLeadZero" for
        // m_EnableUseLeadZero. A renamed tag is silently ignored on read.
        writer.writeIntElement("NDecimalPlaces", m_NDecimalPlaces, null);
        writer.writeBooleanElement("UseLeadZero", m_EnableUseLeadZero, null);
        writer.writeBooleanElement("SuppressIfZero", m_EnableSuppressIfZero, null);
        writer.writeBooleanElement("ThousandsSeparator", m_ThousandsSeparator, null);
        // Symbols and the zero-value string go through the getters, whose values may be null when
        // no locale was used.
        writer.writeTextElement("ThousandSymbol", this.getThousandSymbol(), null);
        writer.writeTextElement("DecimalSymbol", this.getDecimalSymbol(), null);
        writer.writeTextElement("CurrencySymbol", this.getCurrencySymbol(), null);
        writer.writeBooleanElement("OneCurrencySymbolPerPage", m_OneCurrencySymbolPerPage, null);
        writer.writeBooleanElement("DisplayReverseSign", m_DisplayReverseSign, null);
        writer.writeTextElement("ZeroValueString", this.getZeroValueString(), null);
        writer.writeEnumElement("RoundingFormat", m_RoundingFormat, null);
        writer.writeEnumElement("NegativeFormat", m_NegativeFormat, null);
        writer.writeEnumElement("CurrencySymbolFormat", m_CurrencySymbolFormat, null);
        writer.writeEnumElement("CurrencyPosition", m_CurrencyPosition, null);
        NumericFieldFormatConditionFormulas localCondFormulas = null;
        // only write out the ConditionFormulas object if it has values set.
        if (m_ConditionFormulas != null)
        {
            // An empty formulas object, such as one created only by calling
            // getConditionFormulas(), is written as null. Reading the output back then leaves the
            // field null.
            if (m_ConditionFormulas.count() > 0)
            {
                localCondFormulas = m_ConditionFormulas;
            }
        }
        // Called even when localCondFormulas is null, so the writer decides how a missing object
        // is written.
        writer.writeObjectElement(localCondFormulas, "ConditionFormulas", ctxt);
        writer.writeBooleanElement("AllowFieldClipping", m_AllowFieldClipping, null);
        writer.writeBooleanElement("UseAccountingFormat", m_UseAccountingFormat, null);
    }

    /**
     * Specifies the conditional formatting formulas to be used to enforce conditional formatting.
     * @param conditionFormulas The conditional formatting formula used to enforce conditional formatting.
     */
    public void setConditionFormulas(final NumericFieldFormatConditionFormulas conditionFormulas)
    {
        // The reference is stored as given, so a caller that keeps it shares this object's
        // formulas. Null is accepted, and the getter then creates an empty object on next access.
        m_ConditionFormulas = conditionFormulas;
    }

    /**

    * Specifies where currency characters appear in relation to the sign.
    * @param currencyPosition One of CurrencyPositionFormat
    *
    *                   leadingCurrency Currency symbol appears at the left of the field and before the sign (if any).
    *                   leadingCurrencyInsideNegative  Currency symbol appears at the left of the field and inside the sign (if any) .
    *                   trailingCurrency Currency symbol appears at the right of the field and before the sign (if any).
    *                   trailingCurrencyInsideNegative Currency symbol appears at the right of the field and inside the sign (if any).
    */
    public void setCurrencyPosition(final CurrencyPositionFormat currencyPosition)
    {
        // Enum setters reject null, so shown paths other than readElement keep these fields
        // non-null for hasContent and saveContents.
        if (currencyPosition == null ) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002239");
        }
        m_CurrencyPosition = currencyPosition;
    }

    /**
    * Specifies the default unit of currency (currency symbol) for a field.
    *
    * @param currencySymbol The string containing a currency symbol to use.
    */
    public void setCurrencySymbol(final String currencySymbol)
    {
        // String symbols accept null, unlike the enum setters, so getters may return null after
        // construction with the no-arg constructor.
        m_CurrencySymbol = currencySymbol;
    }

    /**
    * Specifies whether a field will display a currency symbol and if so, if that symbol will float (that is,  next to each currency value).
    * @param currencySymbolFormat One of CurrencySymbolType.
    *                   floatingSymbol Symbol next to each currency value.
    *                   fixedSymbol Symbol fixed in a specific position in a column.
    *                   noSymbol Column displays no currency symbol.
    */
    public void setCurrencySymbolFormat(final CurrencySymbolType currencySymbolFormat)
    {
        if (currencySymbolFormat==null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002240");
        }
        m_CurrencySymbolFormat = currencySymbolFormat;
    }

    /**
    * Specifies what kind of mark will be used to separate decimals.
    * @param decimalSymbol String value that specifies the decimal separator symbol.
    */
    public void setDecimalSymbol(final String decimalSymbol)
    {
        m_DecimalSymbol = decimalSymbol;
    }

    /**
    * Specifies whether a negative value should be displayed as a contra value. A contra value is a account value that is offset from another account value. It is a ledger entry that appears as a debit to an account that normally has a credit balance or a credit to an account that normally has a debit balance. A contra account has a normal balance that is the opposite of the one it offsets.
    * @param displayReverseSign True if a negative value is to be displayed as a contra value, False if a negative value is not to be displayed as a contra value.
    */
    public void setDisplayReverseSign(final boolean displayReverseSign)
    {
        m_DisplayReverseSign = displayReverseSign;
    }

    /**
    * Specifies whether to suppress zero values.
    * @param enableSuppressIfZero True if zero values are to be suppressed, False if zero values are not to be suppressed.
    */
    public void setEnableSuppressIfZero(final boolean enableSuppressIfZero)
    {
         m_EnableSuppressIfZero = enableSuppressIfZero;
    }

    /**
    *  Specifies whether a lead zero is specified for a value equal to zero. If this value is true, a lead 0 is displayed for zero values unless their display is explicitly suppressed.
    * @param enableUseLeadZero True if the lead zero is to be specified; False if the lead zero is to be not specified.
    */
    public void setEnableUseLeadZero(final boolean enableUseLeadZero)
    {
        m_EnableUseLeadZero = enableUseLeadZero;
    }

    /**
     *  Specifies the number of decimal places used when displaying numeric values.
     * @param nDecimalPlaces The number of decimal places to be displayed, 0-10.
     */
    public void setNDecimalPlaces(final int nDecimalPlaces)
    {
        // Bounds are inclusive: 0 and 10 are accepted, while -1 or 11 throws.
        if (nDecimalPlaces < 0 || nDecimalPlaces > 10)
            throw new ReportSDKIllegalArgumentException("CRSDK00002241");
        m_NDecimalPlaces = nDecimalPlaces;
    }

    /**
    * Specifies how negative values are displayed.
    * @param negativeFormat One of NegativeType.
    * <p>
    *                    leadingMinus Negatives are preceded by a minus sign.
    *                    trailingMinus Negatives have a minus sign at the end of the number.
    *                    omitMinus Negatives appear with no minus sign.
    *                    useParentheses Negatives are enclosed in parentheses.
    */
    public void setNegativeFormat(final NegativeType negativeFormat)
    {
        if (negativeFormat == null){
            throw new ReportSDKIllegalArgumentException("CRSDK00002242");
        }
        m_NegativeFormat = negativeFormat;
    }

    /**
     * Specifies whether to display one currency symbol in each page.
     * @param oneCurrencySymbolPerPage True to display one currency symbol for each page, False not to.
     */
    public void setOneCurrencySymbolPerPage(final boolean oneCurrencySymbolPerPage)
    {
        m_OneCurrencySymbolPerPage = oneCurrencySymbolPerPage;
    }

    /**
    * Specifies how values are rounded.
    * @param roundingFormat One of RoundingType.
    */
    public void setRoundingFormat(final RoundingType roundingFormat)
    {
        if (roundingFormat == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002243");
        }
        m_RoundingFormat = roundingFormat;
    }

    /**
     * Specifies whether to display a thousand separator.
     * @param thousandsSeparator True to display a thousand separator, False not to.
     */
    public void setThousandsSeparator(final boolean thousandsSeparator)
    {
        m_ThousandsSeparator = thousandsSeparator;
    }

    /**
    * Specifies what separator to use to display a thousand.
    * @param thousandSymbol String value that specifies what separator to use to display thousands.
    */
    public void setThousandSymbol(final String thousandSymbol)
    {
        m_ThousandSymbol = thousandSymbol;
    }

    /**
    * Specifies the String that is displayed when the value of the field is 0 .
    * @param zeroValueString String value to be displayed when value of the field is 0.
    */
    public void setZeroValueString (final String zeroValueString)
    {
        m_ZeroValueString = zeroValueString;
    }

    public void setAllowFieldClipping(final boolean bAllowFieldClipping)
    {
        m_AllowFieldClipping = bAllowFieldClipping;
    }

    /**
     * Specifies whether to use accounting number format.
     * @param bUseAccountingFormat boolean flag specifying whether to use accounting number format.
     */
    public void setUseAccountingFormat(final boolean bUseAccountingFormat)
    {
        m_UseAccountingFormat = bUseAccountingFormat;
    }

    /**
     * Always returns true for every instance of this class.
     */
    public boolean skipWritingIdenticalObject()
    {
        return true;
    }

	/**
	 * Nothing to set up, because all state is taken from child elements in readElement and
	 * createMember.
	 */
	public void startElement(String eleName, Map objState, Attributes atts) {
	}
}
