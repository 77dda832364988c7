/*
 * Builds a named filter formula from an ordered list of filter items, with a filter type and a
 * free editing text. displayText joins the items' texts; when there are no items it falls back to
 * the inherited free text. Setting text through setText drops the items, while setFreeEditingText
 * keeps them. copyTo, hasContent, readElement and saveContents each handle the inherited Formula
 * state first through super, then this class's name, items, text and type.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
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

public class Filter extends Formula implements IFilter, IClone, IXMLSerializable{

    /**
     * Resets the fields, then deep-copies everything from src; a null src throws
     * NullPointerException.
     */
    public Filter(IFilter src){
        m_Name = null;
        m_FilterItems = null;
        m_FilterType = FilterType.unknown;
        src.copyTo(this, true);
    }

    public Filter(){
        m_Name = null;
        m_FilterItems = null;
        m_FilterType = FilterType.unknown;
    }

    /**
     * Any filterType, null included, replaces the unknown default.
     */
    public Filter(FilterType filterType){
        m_Name = null;
        m_FilterItems = null;
        m_FilterType = FilterType.unknown;
        m_FilterType = filterType;
    }

    public Object clone(boolean deep){
        IFilter filter = new Filter();
        copyTo(filter, deep);
        return filter;
    }

    public String computeText(){
        return displayText(FieldDisplayNameType.formulaName, null);
    }

    public void copyTo(Object destObject, boolean deep){
        if(destObject == null)
            throw new ReportSDKNullPointerException("CRSDK00001351");
        if(!(destObject instanceof Filter))
            throw new ReportSDKClassCastException("CRSDK00001912");
        Filter destFilter = (Filter)destObject;
        // The destination's item list is saved before super.copyTo and put back after it. If
        // super.copyTo reaches the overridden setText, which nulls the list, this undoes that, so
        // the in-place copy below can reuse the destination's list.
        FilterItems fItems = destFilter.m_FilterItems;
        super.copyTo(destObject, deep);
        destFilter.m_FilterItems = fItems;
        destFilter.setName(m_Name);
        // A deep copy either copies into the destination's existing list or gives it a clone; a
        // shallow copy shares this filter's list or null.
        if(m_FilterItems != null && deep){
            if(CloneUtil.canCopyTo(m_FilterItems, destFilter.getFilterItems()))
                m_FilterItems.copyTo(destFilter.getFilterItems(), true);
            else
                destFilter.setFilterItems((FilterItems)m_FilterItems.clone(deep));
        } else {
            destFilter.setFilterItems(m_FilterItems);
        }
        // The type is copied as is, so a destination may end up with a null type.
        destFilter.setFilterType(m_FilterType);
    }

    public Object createMember(String eleName, Attributes attributes, XMLSerializationContext ctxt, Map objState, 
            boolean loaded[]){
        Object obj = ClassFactory.createObject(attributes, ctxt, loaded);
        if(eleName.equals("FilterItems"))
            if(obj != null)
                m_FilterItems = (FilterItems)obj;
        return obj;
    }

    /**
     * Without items, or with an empty list, the inherited free text is returned, or "" when it is
     * null.
     */
    public String displayText(FieldDisplayNameType fieldDisplayNameType, Locale locale){
        if(m_FilterItems == null)
            return m_Text == null ? "" : m_Text;
        int count = m_FilterItems.size();
        if(count == 0)
            return m_Text == null ? "" : m_Text;
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < count; i++){
            IFilterItem item = m_FilterItems.get(i);
            if(fieldDisplayNameType.value() == FieldDisplayNameType._formulaName)
                sb.append(item.computeText());
            else
                sb.append(item.displayText(fieldDisplayNameType, locale));
            // Each item is followed by a space, so items "a" and "b" give "a b " with a trailing
            // space.
            sb.append(" ");
        }

        return sb.toString();
    }

    public void endElement(String eleName, Map objState){
    }

    /**
     * Never returns null, because the first call creates and keeps an empty list.
     */
    public FilterItems getFilterItems(){
        if(m_FilterItems == null)
            m_FilterItems = new FilterItems();
        return m_FilterItems;
    }

    public String getFreeEditingText(){
        return m_Text;
    }

    /**
     * Returns the text computed from the items; getFreeEditingText returns the stored text
     * instead.
     */
    public String getText(){
        return computeText();
    }

    /**
     * Dropping the items makes displayText and getText return this text from now on.
     */
    public void setText(String text){
        m_Text = text;
        m_FilterItems = null;
    }

    public String getName(){
        return m_Name;
    }

    /**
     * The source must pass Formula's check first, then match in type, in name (compared with
     * CloneUtil.equalStrings) and in item content.
     */
    public boolean hasContent(Object srcFilter){
        if(srcFilter == null)
            return false;
        if(!(srcFilter instanceof IFormula))
            return false;
        if(!super.hasContent((IFormula)srcFilter))
            return false;
        if(!(srcFilter instanceof IFilter))
            return false;
        IFilter srcIFilter = (IFilter)srcFilter;
        if(m_FilterType != srcIFilter.getFilterType())
            return false;
        if(!CloneUtil.equalStrings(m_Name, srcIFilter.getName()))
            return false;
        if(!CloneUtil.hasContent(getFilterItems(), srcIFilter.getFilterItems()))
            return false;
        else
            return true;
    }

    public void readElement(String name, String value, Attributes attributes, Map objState){
        // Formula reads its own elements first; Name, FreeEditingText and FilterType are then read
        // here.
        super.readElement(name, value, attributes, objState);
        if(name.equals("Name"))
            m_Name = value;
        else
        if(name.equals("FreeEditingText"))
            m_Text = value;
        else
        if(name.equals("FilterType"))
            m_FilterType = FilterType.from_string(value);
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException{
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties properties = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // The tag is the class name mapped for XML, so a subclass writes under its own tag.
        writer.writeStartElement(sTypeName, properties);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTypeName);
    }

    public void save(XMLWriter writer, String name, XMLSerializationContext ctxt)
        throws IOException{
        writer.writeStartObjectElement(name, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(name);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException{
        // Formula's contents come first, then name, free text, items and type, which matches what
        // readElement and createMember read back.
        super.saveContents(writer, ctxt);
        writer.writeTextElement("Name", m_Name, null);
        writer.writeTextElement("FreeEditingText", m_Text, null);
        writer.writeObjectElement(m_FilterItems, "FilterItems", ctxt);
        writer.writeEnumElement("FilterType", m_FilterType, null);
    }

    public void setFilterItems(FilterItems filters){
        m_FilterItems = filters;
    }

    /**
     * Unlike setText, this keeps the items, so displayText still renders them and ignores this
     * text.
     */
    public void setFreeEditingText(String text){
        m_Text = text;
    }

    public void setName(String name){
        m_Name = name;
    }

    public void startElement(String name, Map objState, Attributes attributes){
    }

    public FilterType getFilterType(){
        return m_FilterType;
    }

    public void setFilterType(FilterType filterType){
        m_FilterType = filterType;
    }

    private String m_Name;
    /**
     * Null means no items; getFilterItems creates the list on demand.
     */
    private FilterItems m_FilterItems;
    private static final String XML_TAG_NAME = "Name";
    private static final String XML_TAG_FILTERITEMS = "FilterItems";
    private static final String XML_TAG_FREEEDITINGTEXT = "FreeEditingText";
    private FilterType m_FilterType;
}
