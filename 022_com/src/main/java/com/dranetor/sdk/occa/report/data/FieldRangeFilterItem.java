/*
 * Represents one filter condition: a field, a selection operation, an inclusive flag and a list of
 * values. It renders the condition as text in two steps. A pattern is chosen first: a formula
 * pattern from getFormulaFormat, or a localized resource string from getDisplayTextFormat.
 * displayText then fills that pattern's %f, numbered %n and "..." placeholders. Copying shares
 * references when shallow and clones when deep. For XML, saveContents writes RangeField,
 * Inclusive, Operation and Values, and createMember and readElement read them back.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class FieldRangeFilterItem extends FilterItem implements IFieldRangeFilterItem, IClone, IXMLSerializable{


    /**
     * When null, displayText returns an empty string whatever the operation is.
     */
    private IField m_RangeField;
    /**
     * Changes the text only for lessThan and greaterThan, where it turns "<" into "<=" and ">"
     * into ">=".
     */
    private boolean m_Inclusive;
    private SelectionOperation m_Operation;
    /**
     * Stays null until getValues creates an empty Values; setValues and a shallow copyTo may make
     * it point at another item's object.
     */
    private Values m_Values;
    /**
     * Resource keys indexed by SelectionOperation.value(), so their order must match the numbering
     * used in getFormulaFormat: index 7 is the in-range key and case 7 the in-range pattern.
     */
    private static final String m_SelectionOperationTypes[] = new String[]{
            "str_OperationAnyValue",
            "str_OperationEqual",
            "str_OperationNotEqual",
            "str_OperationLessThan",
            "str_OperationGreaterThan",
            "str_OperationNotGreaterThan",
            "str_OperationNotLessThan",
            "str_OperationInRange",
            "str_OperationNotInRange",
            "str_OperationOneOf",
            "str_OperationNotOneOf",
            "str_OperationOneOfNRanges",
            "str_OperationNotOneOfNRanges",
            "str_OperationInPeriod",
            "str_OperationNotInPeriod",
            "str_OperationIsTrue",
            "str_OperationIsFalse",
            "str_OperationLike",
            "str_OperationNotLike",
            "str_OperationLikeOneOf",
            "str_OperationNotLikeOneOf",
            "str_OperationStartWith",
            "str_OperationNotStartWith",
            "str_OperationStartWithOneOf",
            "str_OperationNotStartWithOneOf",
            "str_OperationFormula",
            "str_OperationIsNull",
            "str_OperationIsNotNull"};

    /**
     * Resets every field to its default, then has src deep-copy into this object; a null src
     * throws NullPointerException.
     */
    public FieldRangeFilterItem(IFieldRangeFilterItem src){
        m_RangeField = null;
        m_Inclusive = false;
        m_Operation = SelectionOperation.anyValue;
        m_Values = null;
        src.copyTo(this, true);
    }

    public FieldRangeFilterItem(){
        m_RangeField = null;
        m_Inclusive = false;
        m_Operation = SelectionOperation.anyValue;
        m_Values = null;
    }

    public Object clone(boolean deep){
        IFieldRangeFilterItem fieldrangefilteritem = new FieldRangeFilterItem();
        copyTo(fieldrangefilteritem, deep);
        return fieldrangefilteritem;
    }

    public String computeText(){
        return displayText(FieldDisplayNameType.formulaName, null);
    }

    /**
     * Any destination that is not an IFieldRangeFilterItem is rejected with
     * ReportSDKClassCastException before anything is written.
     */
    public void copyTo(Object destObject, boolean deep){
        if(!(destObject instanceof IFieldRangeFilterItem)){
            throw new ReportSDKClassCastException("CRSDK00001909");
        }
        IFieldRangeFilterItem destFieldRangeFilterItem = (IFieldRangeFilterItem)destObject;
        destFieldRangeFilterItem.setInclusive(m_Inclusive);
        destFieldRangeFilterItem.setOperation(m_Operation);
        // A deep copy gets its own clone of the field, while a shallow copy or a null field passes
        // the same reference.
        if(m_RangeField != null && deep){
            destFieldRangeFilterItem.setRangeField((IField)m_RangeField.clone(deep));
        } else {
            destFieldRangeFilterItem.setRangeField(m_RangeField);
        }
        if(m_Values != null && deep){
            // If CloneUtil.canCopyTo accepts the destination's current Values, the values are
            // copied into that object in place; otherwise the destination is given a clone.
            if(CloneUtil.canCopyTo(m_Values, destFieldRangeFilterItem.getValues()))
                m_Values.copyTo(destFieldRangeFilterItem.getValues(), deep);
            else
                destFieldRangeFilterItem.setValues((Values)m_Values.clone(deep));
        } else {
            // With a shallow copy or null values, the destination receives this item's own Values
            // reference, or null.
            destFieldRangeFilterItem.setValues(m_Values);
        }
    }

    public Object createMember(String eleName, Attributes attributes, XMLSerializationContext ctxt, Map objState, 
            boolean loaded[]){
        // The object is built from the element's attributes and stored only under RangeField or
        // Values. It is returned even for other element names, so the caller can go on filling it.
        Object obj = ClassFactory.createObject(attributes, ctxt, loaded);
        if(eleName.equals("RangeField")){
            if(obj != null)
                m_RangeField = (IField)obj;
        } else
        if(eleName.equals("Values"))
            if(obj != null)
                m_Values = (Values)obj;
        return obj;
    }

    /**
     * Returns an empty string when there is no field or when the chosen pattern is null or empty.
     * Otherwise it consumes the pattern from left to right, appending literal text and replacing
     * placeholders as it goes.
     */
    public String displayText(FieldDisplayNameType fieldDisplayNameType, Locale locale){
        if(m_RangeField == null)
            return "";
        StringBuffer sbText = new StringBuffer();
        String sFormat;
        // Only the formula name type selects the formula pattern; every other type uses the
        // localized resource pattern for the given locale.
        if(fieldDisplayNameType.value() == FieldDisplayNameType._formulaName)
            sFormat = getFormulaFormat();
        else
            sFormat = getDisplayTextFormat(locale);
        if(sFormat == null || sFormat.length() == 0)
            return "";
        int nIndex = -1;
        nIndex = sFormat.indexOf("%f");
        // Only the first "%f" is replaced by the field's name; any text before it is copied as is.
        if(nIndex >= 0){
            if(nIndex > 0)
                sbText.append(sFormat.substring(0, nIndex));
            sFormat = sFormat.substring(nIndex + 2);
            sbText.append(m_RangeField.getDisplayName(fieldDisplayNameType, locale));
        }
        // getValues creates an empty list if none exists, so with no values totalValues is 0.
        int totalValues = getValues().size();
        int count = 0;
        // Looks for %1, %2 and so on in order and stops at the first number not found. Example:
        // "%f in %1 to %2" with field X and values A and B appends " in " A " to " B, then finds
        // no "%3" and ends with "X in A to B".
        do{
            String sSearch = "%" + (count + 1);
            nIndex = sFormat.indexOf(sSearch);
            if(nIndex >= 0){
                if(nIndex > 0)
                    sbText.append(sFormat.substring(0, nIndex));
                sFormat = sFormat.substring(nIndex + sSearch.length());
                // A placeholder with no matching value is removed from the text and nothing is
                // written in its place.
                if(count < totalValues && m_Values != null){
                    IValue value = getValues().get(count);
                    if(fieldDisplayNameType.value() == FieldDisplayNameType._formulaName)
                        sbText.append(value.computeText());
                    else
                        sbText.append(value.displayText(locale));
                }
            }
            count++;
        } while(nIndex >= 0);
        // A "..." marker expands to every value joined by ", ". Example: "%f in [...]" with values
        // A, B and C gives "X in [A, B, C]".
        nIndex = sFormat.indexOf("...");
        if(nIndex >= 0){
            if(nIndex > 0)
                sbText.append(sFormat.substring(0, nIndex));
            sFormat = sFormat.substring(nIndex + 3);
            for(int i = 0; i < totalValues; i++){
                if(i > 0)
                    sbText.append(", ");
                if(m_Values != null){
                    IValue value = getValues().get(i);
                    if(fieldDisplayNameType.value() == FieldDisplayNameType._formulaName)
                        sbText.append(value.computeText());
                    else
                        sbText.append(value.displayText(locale));
                }
            }
        }
        // Whatever follows the last replaced marker, such as a closing bracket, is appended
        // unchanged.
        sbText.append(sFormat);
        return sbText.toString();
    }

    public void endElement(String eleName, Map objState){
    }

    private String getDisplayTextFormat(Locale locale){
        // Inclusive lessThan and greaterThan borrow the keys of notGreaterThan and notLessThan, so
        // the localized text reads like "<=" or ">=".
        String sSelectionOperation = m_SelectionOperationTypes[m_Operation.value()];
        if(m_Operation.value() == SelectionOperation._lessThan && m_Inclusive)
            sSelectionOperation = m_SelectionOperationTypes[SelectionOperation.notGreaterThan.value()];
        else
        if(m_Operation.value() == SelectionOperation._greaterThan && m_Inclusive)
            sSelectionOperation = m_SelectionOperationTypes[SelectionOperation.notLessThan.value()];
        return SDKResourceManager.getString(sSelectionOperation, locale);
    }

    private String getFormulaFormat(){
        // An empty pattern makes displayText return an empty string.
        if(m_Operation == null)
            return "";
        switch(m_Operation.value()){
        case SelectionOperation._anyValue:
            return "true";

        case SelectionOperation._equal:
            return "%f = %1";

        case SelectionOperation._notEqual:
            return "%f <> %1";

        case SelectionOperation._lessThan:
            if(m_Inclusive)
                return "%f <= %1";
            else
                return "%f < %1";

        case SelectionOperation._greaterThan:
            if(m_Inclusive)
                return "%f >= %1";
            else
                return "%f > %1";

        case SelectionOperation._notGreaterThan:
            return "%f <= %1";

        case SelectionOperation._notLessThan:
            return "%f >= %1";

        case 7:
            return "%f in %1 to %2";

        case 8:
            return "not (%f in %1 to %2)";

        case 9:
            return "%f in [...]";

        case 10:
            return "not (%f in [...])";

        case 13:
            return "%f in %1";

        case 14:
            return "not (%f in %1)";

        case 15:
            return "%f";

        case 16:
            return "not (%f)";

        case 17:
            return "%f like %1";

        case 18:
            return "not (%f like %1)";

        case 19:
            return "%f like [...]";

        case 20:
            return "not (%f like [...])";

        case 21:
            return "%f startswith %1";

        case 22:
            return "not (%f startswith %1)";

        case 23:
            return "%f startswith [...]";

        case 24:
            return "not (%f startswith [...])";

        case 25:
            return "%1";

        case 26:
            return "isnull(%f)";

        case 27:
            return "not isnull(%f)";

        // These values and any unlisted value produce no pattern, so the condition renders as an
        // empty string.
        case 11:
        case 12:
        default:
            return "";
        }
    }

    public boolean getInclusive(){
        return m_Inclusive;
    }

    public SelectionOperation getOperation(){
        return m_Operation;
    }

    public IField getRangeField(){
        return m_RangeField;
    }

    /**
     * Never returns null. The first call creates and keeps an empty Values, so later edits to the
     * returned object stay with this item.
     */
    public Values getValues(){
        if(m_Values == null)
            m_Values = new Values();
        return m_Values;
    }

    /**
     * Two items match only if the source is an IFieldRangeFilterItem with the same inclusive flag,
     * the same operation, and field and values that CloneUtil.hasContent accepts.
     */
    public boolean hasContent(Object srcFieldRangeFilterItem){
        if(srcFieldRangeFilterItem == null)
            return false;
        if(!(srcFieldRangeFilterItem instanceof IFieldRangeFilterItem))
            return false;
        IFieldRangeFilterItem fieldRangeFilterItem = (IFieldRangeFilterItem)srcFieldRangeFilterItem;
        if(m_Inclusive != fieldRangeFilterItem.getInclusive())
            return false;
        // Operations are compared by reference, not with equals.
        if(m_Operation != fieldRangeFilterItem.getOperation())
            return false;
        if(!CloneUtil.hasContent(m_RangeField, fieldRangeFilterItem.getRangeField()))
            return false;
        if(!CloneUtil.hasContent(getValues(), fieldRangeFilterItem.getValues()))
            return false;
        else
            return true;
    }

    /**
     * Only the Inclusive and Operation elements are read here; any other name is ignored.
     */
    public void readElement(String eleName, String sVal, Attributes attributes, Map objState){
        if(eleName.equals("Inclusive"))
            m_Inclusive = XMLConverter.getBooleanValue(sVal);
        else
        if(eleName.equals("Operation"))
            m_Operation = SelectionOperation.from_string(sVal);
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException{
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties properties = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // The element tag is fixed, and only the header attributes come from the class name mapped
        // for XML.
        writer.writeStartElement("PriteRio.FieldRangeFilterItem", properties);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.FieldRangeFilterItem");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
        throws IOException{
        // The caller chooses the tag, which lets this item be written as a named member of an
        // enclosing object.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException{
        // Writes the four elements that createMember and readElement read back.
        writer.writeObjectElement((IXMLSerializable)m_RangeField, "RangeField", ctxt);
        writer.writeBooleanElement("Inclusive", m_Inclusive, null);
        writer.writeEnumElement("Operation", m_Operation, null);
        writer.writeObjectElement(m_Values, "Values", ctxt);
    }

    public void setInclusive(boolean inclusive){
        m_Inclusive = inclusive;
    }

    /**
     * Rejecting null here means copyTo can pass m_Operation along without checking it.
     */
    public void setOperation(SelectionOperation operation){
        if(operation == null)
            throw new ReportSDKIllegalArgumentException("CRSDK00001910");
        m_Operation = operation;
    }

    public void setRangeField(IField rangeField){
        m_RangeField = rangeField;
    }

    public void setValues(Values values){
        m_Values = values;
    }

    public void startElement(String eleName, Map objState, Attributes attributes){
    }
}
