/*
 * Describes one column of an OData-backed table: its name, type name and Olingo EdmType, maximum
 * length, default value, owning TableInfo, an attribute bitmask from Constant and an optional
 * expression string. The main constructor reads all of this from an EdmProperty and sets the
 * flags. A second constructor takes a caller-supplied name and leaves the flags at zero, and a
 * third constructor and duplicate() copy from another Field. Names are qualified by walking the
 * parent chain, and value holds the current cell text, where null and empty are distinct.
 */
package com.dranetor.data.oData;

import java.util.Map;

import org.apache.olingo.commons.api.edm.EdmPrimitiveTypeKind;
import org.apache.olingo.commons.api.edm.EdmProperty;
import org.apache.olingo.commons.api.edm.EdmType;
import org.apache.olingo.commons.api.edm.constants.EdmTypeKind;

public class Field {

    private String name;

    private String type;
    
    private EdmType edmtype;

    private String value = "";

    private TableInfo parent = null;

    private int maxLength = 0;

    private String defaultValue = null;

	private String warning=null;
	
	private boolean active = false;

    private int attributes = Constant.DbFieldAttribute_Default;
    

    private String expression = "";
    
	/**
	 * @return the expression
	 */
	public String getExpression() {
		return expression;
	}

	/**
	 * @param expression the expression to set
	 */
	public void setExpression(String expression) {
		this.expression = expression;
	}

	/**
	 * @return the edmtype
	 */
	public EdmType getEdmtype() {
		return edmtype;
	}

	/**
	 * @param edmtype the edmtype to set
	 */
	public void setEdmtype(EdmType edmtype) {
		this.edmtype = edmtype;
	}

	
	public TableInfo getParent() {
		return parent;
	}

	public void setParent(TableInfo parent) {
		this.parent = parent;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

   	public int getAttributes() {
		return attributes;
	}

	public void setAttributes(int attributes) {
		this.attributes = attributes;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

   	public String getWarning() {
   		return warning;
   	}
    
    public Field() {
        // Used by duplicate().
    }

    /**
     * fieldTypesMap values must be Boolean; a missing key or false leaves that flag clear. The
     * enum and duration checks assign attributes outright and run before the map flags are ORed
     * in, so both survive: an enum property inside a collection ends with 32768 | 16384 = 49152.
     */
    public Field(TableInfo parent, EdmProperty property, Map fieldTypesMap) throws OdataDriverException {
    	Constant.logger.debug("Entering Field.Field(String parentName, EdmProperty property)");

        name = property.getName();

        type = property.getType().getName();
        edmtype = property.getType();
        
        // getMaxLength returns an Integer, which is unboxed only when present; otherwise maxLength
        // stays 0.
        if(property.getMaxLength()!=null)
        	maxLength = property.getMaxLength();
        
        this.parent = parent;
        
        defaultValue = property.getDefaultValue();

        if(property.getType().getKind().equals(EdmTypeKind.PRIMITIVE)){
        }
        
        
        if(property.getType().getKind().equals(EdmTypeKind.ENUM)){
        	attributes = Constant.DbFieldAttribute_IsODATAEnumOrDuration;
        	expression = property.getType().getFullQualifiedName().toString();
        }
            

        if(property.getType().getName().equals(EdmPrimitiveTypeKind.Duration.name())){
        	attributes = Constant.DbFieldAttribute_IsODATAEnumOrDuration;
        	expression = "duration";
        }
        

        if (fieldTypesMap.get(TableInfo.COLLECTION) != null && ((Boolean)fieldTypesMap.get(TableInfo.COLLECTION)).booleanValue() )
            attributes |= Constant.DbFieldAttribute_IsODATACollection;

        if (fieldTypesMap.get(TableInfo.COMPLEXTYPE) != null && ((Boolean)fieldTypesMap.get(TableInfo.COMPLEXTYPE)).booleanValue() )
            attributes |= Constant.DbFieldAttribute_IsODATAComplex;

        if (fieldTypesMap.get(TableInfo.NAVIGATION) != null && ((Boolean)fieldTypesMap.get(TableInfo.NAVIGATION)).booleanValue() )
            attributes |= Constant.DbFieldAttribute_IsODATANavigationProperty;

        if (fieldTypesMap.get(TableInfo.NAVIGATION_COLLECTION) != null  && ((Boolean)fieldTypesMap.get(TableInfo.NAVIGATION_COLLECTION)).booleanValue())
            attributes |= Constant.DbFieldAttribute_IsODATANavigationProperty_Collection;

        
        
        Constant.logger.debug("Exiting Field.Field(String parentName, EdmProperty property)");
    	
    }
    



    /**
     * Takes its name from keyName instead of the property and never sets attributes or expression,
     * so they stay 0 and empty.
     */
    public Field(TableInfo parent, EdmProperty property, String keyName)
	    throws OdataDriverException {

    	Constant.logger.debug("Entering Field.Field(String parentName, EdmProperty property, String keyName)");	
	    name = keyName;
	    type = property.getType().getName();
	    edmtype = property.getType();

	    if(property.getMaxLength()!=null)
	    	maxLength = property.getMaxLength();
	    
	    this.parent = parent;
	    
	    defaultValue = property.getDefaultValue();
	    Constant.logger.debug("Exiting Field.Field(String parentName, EdmProperty property, String keyName)");    		    
	}

    /**
     * Copies the type information of f under a new name and parent; defaultValue stays null and
     * value stays empty, so hasDefault() returns false for the result.
     */
    public Field(TableInfo parent, String name, Field f)
	    throws OdataDriverException {
    	Constant.logger.debug("Entering Field.Field(String parent, String name, Field f)");	
	    this.name = name;
	    this.parent = parent;
	    type = f.getType();
	    edmtype = f.getEdmtype();
	    maxLength = f.getMaxLength();
	    attributes = f.getAttributes();
	    expression = f.getExpression();
	    Constant.logger.debug("Exiting Field.Field(String parent, String name, Field f)");		    
	}

	/**
	 * Prefixes the parent's full name recursively. Example: a parent whose full name is
	 * Orders.Items and a field named Qty give Orders.Items.Qty, whereas getTableFieldName uses
	 * only the parent's own name before .Qty.
	 */
	public String getFullName() {
	    String fullName = name;
	    if (parent != null)
	    	fullName = parent.getFullName() + "." + fullName;
	    return fullName;
	}

	public String getTableFieldName() {
	    String fullName = name;
	    if (parent != null)
	    	fullName = parent.getName() + "." + fullName;
	    return fullName;
	}

	public String getName() {
	    return name;
	}
	
	
	/**
	 * Requires an entity-set ancestor, since p is dereferenced after the loop. Every occurrence of
	 * that entity set's name followed by an underscore is removed, not only a leading one: in a
	 * set named Orders, Orders_Address becomes Address.
	 */
	public String getPropertyName() {
		TableInfo p = parent;
		
		// walk up to the nearest entity set
		while (true)
		{
			if (p == null || p.isEntitySet())
				break;
			p = p.getParent();
		}
			
	    String result = name;
	
	    result = result.replace(p.getName() + Constant.underlineDelimiter, "");
	
	    return result;
	}

	public void setName(String name) {
	    this.name = name;
	}

	public String getValue() {
	    return value;
	}

	public void setValue(String v) {
	    value = v;
	}

	/**
	 * null marks a missing value, distinct from the empty string that new fields start with.
	 */
	public void setNullValue() {
	    value = null;
	}

	/**
	 * Compares names only; parent, type and value are ignored.
	 */
	public boolean isEqual(Field f) {
		Constant.logger.debug("Entering Field.isEqual()");
	    Constant.logger.debug("Exiting Field.isEqual()");
	    return name.equals(f.name);
	}

	public boolean isEqualNameValue(Field f) {
		Constant.logger.debug("Entering Field.isEqualNameValue()");
		Constant.logger.debug("Exiting Field.isEqualNameValue()");

		// Calls value.equals, so this field's value must be non-null; a null value on f only
		// yields false.
		if (isEqual(f))
		{
		    return value.equals(f.value);
		}
		
	    return false;
	}

	public String getType() {
	    return type;
	}

	public void setType(String t) {
		Constant.logger.debug("Entering Field.getType()");
	    type = t;
	    Constant.logger.debug("Exiting Field.getType()");
	}

	public boolean hasDefault() {
		Constant.logger.debug("Entering Field.hasDefault()");
		Constant.logger.debug("Exiting Field.hasDefault()");		    
	    return defaultValue != null;
	}

	public String getDefaultValue() {
		Constant.logger.debug("Entering Field.getDefaultValue()");
		Constant.logger.debug("Exiting Field.getDefaultValue()");		
	    return defaultValue;
	}

	/**
	 * Shallow copy: parent and edmtype are shared with the original, while active and warning are
	 * not copied and start as false and null.
	 */
	public Field duplicate() {
	    Field copyOne = new Field();
	
	    copyOne.parent = parent;   
	    copyOne.name = name;
	    copyOne.type = type;
	    copyOne.edmtype = edmtype;
	    copyOne.maxLength = maxLength;
	    copyOne.defaultValue = defaultValue;
	    copyOne.attributes = attributes;
	    
	    copyOne.value = value;
	    copyOne.expression = expression;
	
	    return copyOne;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

}
