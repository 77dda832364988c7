package com.dranetor.data.xml;

import OCA.OCAdbdll.DbValueType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;

/**
 * One column of a table read from an XML document: an element or attribute of the table's
 * element. A field of a table definition carries the schema type; a field of a row read from a
 * document carries the text found there.
 */
public class FieldInfo
{
    private String tableName;
    private QName name;
    // a DbValueType value
    private int dataType;
    private int dataLength;
    private SchemaType schemaType;
    private XmlAnySimpleType defaultValue;
    private int[] arrayIndexes;
    private String joinValue;
    private String value;
    // the values read for this field from a document, and what went wrong reading them
    private List children = new ArrayList();
    private boolean matched = false;
    private String error;

    public FieldInfo(String tableName, QName name, int dataType, int dataLength)
    {
        this.tableName = tableName;
        this.name = name;
        this.dataType = dataType;
        this.dataLength = dataLength;
    }

    /**
     * A field defined by a schema element or attribute. Its value kind and length are those that
     * DataMapping gives for the declared type.
     */
    public FieldInfo(String tableName, SchemaProperty property)
    {
        this.tableName = tableName;
        this.name = property.getName();
        this.schemaType = property.getType();
        this.defaultValue = property.getDefaultValue();
        this.dataType = DataMapping.definitionMapping(this).value();
        this.dataLength = DataMapping.getFieldInfo(this, "FIELDLENGTH");
    }

    /**
     * A new field of the same column, without a value.
     */
    public FieldInfo getFieldInfo()
    {
        FieldInfo field = new FieldInfo(tableName, name, dataType, dataLength);
        field.schemaType = schemaType;
        field.defaultValue = defaultValue;
        field.arrayIndexes = arrayIndexes;
        field.joinValue = joinValue;
        return field;
    }

    /**
     * A new value of this field, kept among the values read for it.
     */
    public FieldInfo createChild()
    {
        FieldInfo child = getFieldInfo();
        children.add(child);
        return child;
    }

    /**
     * Whether a document held the field.
     */
    public void setMatched(boolean matched)
    {
        this.matched = matched;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    /**
     * The element or attribute name as written, with its prefix.
     */
    public String getTag()
    {
        return getName();
    }

    public SchemaType getType()
    {
        return schemaType;
    }

    QName getQName()
    {
        return name;
    }

    public String getName()
    {
        return XmlRowSetParser.prefixAndLocal(name);
    }

    /**
     * The table name and the field name, joined with ".", for example "Orders/Order.Id".
     */
    public String getFullName()
    {
        return tableName + Constant.dotDelemiter + getName();
    }

    public int getDataType()
    {
        return dataType;
    }

    public int getDataLength()
    {
        return dataLength;
    }

    public SchemaType getSchemaType()
    {
        return schemaType;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public int[] getArrayIndexes()
    {
        return arrayIndexes;
    }

    public void setArrayIndexes(int[] arrayIndexes)
    {
        this.arrayIndexes = arrayIndexes;
    }

    public String getJoinValue()
    {
        return joinValue;
    }

    public void setJoinValue(String joinValue)
    {
        this.joinValue = joinValue;
    }

    /**
     * A plain string field: a text column that no schema type describes. A field of a schema type
     * is measured and mapped by that type instead.
     */
    public boolean isString()
    {
        return schemaType == null && dataType == DbValueType._stringValue;
    }

    public boolean isBinary()
    {
        return dataType == DbValueType._blobValue;
    }

    /**
     * Long text: the whole inner content of an element with child elements or mixed content.
     */
    public boolean isMemo()
    {
        return isComplex() || isMixed();
    }

    public boolean isComplex()
    {
        return schemaType != null && schemaType.getContentType() == SchemaType.ELEMENT_CONTENT;
    }

    public boolean isMixed()
    {
        return schemaType != null && schemaType.getContentType() == SchemaType.MIXED_CONTENT;
    }

    public boolean hasDefaultValue()
    {
        return defaultValue != null;
    }

    public XmlAnySimpleType getDefaultValue()
    {
        return defaultValue;
    }

    public Integer getMinLength()
    {
        return getFacet(SchemaType.FACET_MIN_LENGTH);
    }

    public Integer getMaxLength()
    {
        return getFacet(SchemaType.FACET_MAX_LENGTH);
    }

    public Integer getPrecision()
    {
        return getFacet(SchemaType.FACET_TOTAL_DIGITS);
    }

    public Integer getScale()
    {
        return getFacet(SchemaType.FACET_FRACTION_DIGITS);
    }

    // A facet of the declared simple type, or null when the type sets none.
    private Integer getFacet(int facetCode)
    {
        if (schemaType == null || !schemaType.isSimpleType())
            return null;
        XmlAnySimpleType facet = schemaType.getFacet(facetCode);
        if (facet == null)
            return null;
        return Integer.valueOf(facet.getStringValue().trim());
    }
}
