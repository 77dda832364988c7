/*
 * Models one node of a tree built from OData metadata (Apache Olingo Edm objects) as a table: an
 * entity set, entity type, complex type, navigation property or collection property. Each of the
 * four constructors stores the Edm object it wraps and a type tag, and the is... predicates test
 * that tag. Nodes link upward through parent, and a node without keys inherits copies of the keys
 * from its nearest ancestor that has them. Path names and qualifiers are built by walking the
 * parent chain, skipping entity-type nodes and hidden nodes. Requested column names build up
 * separately and are joined after the keys into a comma-separated list.
 */
package com.dranetor.data.oData;

import java.util.ArrayList;
import java.util.List;

import org.apache.olingo.commons.api.edm.EdmEntitySet;
import org.apache.olingo.commons.api.edm.EdmEntityType;
import org.apache.olingo.commons.api.edm.EdmNavigationProperty;
import org.apache.olingo.commons.api.edm.EdmProperty;
import org.apache.olingo.commons.api.edm.EdmStructuredType;

public final class TableInfo
{
    private String name;
    /**
     * Holds Field objects in insertion order; getField, findField and getFields read it by
     * position.
     */
    private List fields;
    private int rowId=0;
    /**
     * Holds whichever Edm object the chosen constructor received; duplicate() picks the matching
     * constructor by testing its runtime type.
     */
    private Object property; //EdmStructuredType,EdmEntitySet,EdmProperty,EdmNavigationProperty

    private TableInfo parent;
    private String schemaName;
    /**
     * Holds one of the tag constants below, set by the constructor; every is... predicate compares
     * against it with equals.
     */
    private String tableType;
    /**
     * Stays null for a complex type, or for an entity type whose key-name list is null; getKeys
     * then fills it lazily from an ancestor.
     */
    private List<Field> keys;
	private List<String> selectFields;
    /**
     * When false, this node's name is left out of the paths and qualifiers built for its
     * descendants.
     */
    private boolean show=true;//EMDEntities, show it when true
    private boolean active=false;//EMDEntities, active it when true
    private boolean hasInternalID=false;
    
    static String COMPLEXTYPE="ComplexType";
    static String ENTITYTYPE="EntityType";
    static String ENTITYSET="EntitySet";
    static String ENUM="Enum";
    static String NAVIGATION="Navigation";
    static String COLLECTION="Collection";
    static String NAVIGATION_COLLECTION="Navigation_Collection";
    
	/**
	 * Entity types get key Fields built from their key predicate names; any other structured type
	 * is tagged as a complex type and keeps no key list.
	 */
	public TableInfo(String sName,EdmStructuredType property,TableInfo parentt) throws OdataDriverException 
    {
        Constant.logger.debug("Entering  TableInfo.TableInfo(String sName, EdmStructuredType property, TableInfo parentt)");
            
        this.schemaName=sName;
        this.property=property;
        this.name = property.getName();
        this.parent=parentt;
        if(property instanceof EdmEntityType)
        {
            this.tableType=TableInfo.ENTITYTYPE;
            List keyNames=((EdmEntityType)property).getKeyPredicateNames();
            if(keyNames!=null)
            {
                this.keys=new ArrayList<Field>();
                for(int i=0;i<keyNames.size();i++)
                {
                    String keyName=(String)keyNames.get(i);
                    // Each key becomes a Field owned by this node, backed by the structural
                    // property of the same name.
                    this.keys.add(new Field(this,property.getStructuralProperty(keyName),keyName));
                }
                if (parent!=null)
                {
                    // The parent receives this very list object, not a copy, so keys added later
                    // through either node are seen by both.
                    parent.setKeys(keys);
                }
            }
        }
        else
            this.tableType=TableInfo.COMPLEXTYPE;
        // Complex types fall through to here with keys still null, which getKeys resolves from an
        // ancestor on first use.
        this.rowId=0;
        this.fields=new ArrayList<Field>();
        this.selectFields=new ArrayList<String>();
            
        Constant.logger.debug("Exiting  TableInfo.TableInfo(String sName, EdmStructuredType property, TableInfo parent)");
    }

	public TableInfo(String sName, EdmNavigationProperty property, TableInfo parentt) throws OdataDriverException 
    {
        Constant.logger.debug("Entering  TableInfo.TableInfo(String sName, EdmEntitySet property, TableInfo parent)");
            
        this.schemaName=sName;
        this.property=property;
        this.name = property.getName();
        this.parent=parentt;
        this.tableType=TableInfo.NAVIGATION;
        // A collection-valued navigation gets its own tag, but isNavigationProperty still accepts
        // both tags.
        if(property.isCollection())
            this.tableType=TableInfo.NAVIGATION_COLLECTION;
	    this.rowId=0;
	    this.fields=new ArrayList<Field>();
	    this.selectFields=new ArrayList<String>();
	    this.keys=new ArrayList<Field>();
            
        Constant.logger.debug("Exiting  TableInfo.TableInfo(String sName, EdmEntitySet property, TableInfo parent)");
	}	

	public TableInfo(String sName, EdmEntitySet property, TableInfo parentt) throws OdataDriverException 
    {
        Constant.logger.debug("Entering  TableInfo.TableInfo(String sName, EdmEntitySet property, TableInfo parent)");
            
        this.schemaName=sName;
        this.property=property;
        this.name = property.getName();
        this.parent=parentt;
        this.tableType=TableInfo.ENTITYSET;
	    this.rowId=0;
	    this.fields=new ArrayList<Field>();
	    this.selectFields=new ArrayList<String>();
	    this.keys=new ArrayList<Field>();
            
        Constant.logger.debug("Exiting  TableInfo.TableInfo(String sName, EdmEntitySet property, TableInfo parent)");
	}	
	
    public TableInfo(String sName,EdmProperty field,TableInfo parentt) throws OdataDriverException 
    {
        Constant.logger.debug("Entering  TableInfo.TableInfo(String sName, EdmProperty property, TableInfo parentt)");
            
        this.schemaName=sName;
        this.property=field;
        this.name = field.getName();
        this.parent=parentt;
        this.tableType=TableInfo.COLLECTION;
        this.rowId=0;
        this.fields=new ArrayList<Field>();
        this.selectFields=new ArrayList<String>();
        this.keys = new ArrayList<Field>();
        Constant.logger.debug("Exiting  TableInfo.TableInfo(String sName, EdmProperty property, TableInfo parent)");
    }

    
    public List<String> getSelectFields() 
    {
		return selectFields;
	}
    /**
     * Skips a name that is already listed or that matches a key name, because
     * getSelectFieldsString always writes the keys first and a repeat would duplicate a column;
     * keys must be non-null here.
     */
    public void addSelectFields(String selectField) 
    {
    	//check if there are duplicates in selectFields
    	for(int i=0;i<selectFields.size();i++)
    	{
    		if(selectFields.get(i).equals(selectField))
    			return;
    	}
  
		for(int i=0;i<keys.size();i++)
    	{
			if(keys.get(i).getName().equals(selectField))
				return;
    	}
    	selectFields.add(selectField);
	}
    public void clearSelectFields() 
    {
		selectFields.clear();
	}
    
    /**
     * Keys come first, then select fields, joined by commas; for example, key ID with select
     * fields Name and Price gives "ID,Name,Price". With no keys, the first select field gets no
     * leading comma because result is still empty.
     */
    public String getSelectFieldsString() {
        String result="";
        for(int i=0;i<keys.size();i++)
        {
        	if(i!=0)
        		result=result+",";
        	result=result+keys.get(i).getName(); 
        }
        
		for(int i=0;i<selectFields.size();i++)
		{
			if(!"".equals(result))
				result=result+",";
			result=result+selectFields.get(i);
		}
		
		return result;
	}

    public int getRowId()
    {
        Constant.logger.debug("Entering  TableInfo.getRowId()");
        
        Constant.logger.debug("Exiting  TableInfo.getRowId()");
        return rowId;
    }
    
    public void setRowId(int rowId)
    {
        Constant.logger.debug("Entering  TableInfo.setRowId()");
        
        Constant.logger.debug("Exiting  TableInfo.setRowId()");
        this.rowId = rowId;
    }
    
    public void setParent(TableInfo parentt) 
    {
        Constant.logger.debug("Entering  TableInfo.setParent()");
        this.parent=parentt;
        Constant.logger.debug("Exiting  TableInfo.setParent()");
    }

    public TableInfo getParent()
    {
        return parent;
    }
    
    /**
     * Returns the own list if set; otherwise it copies the keys of the nearest ancestor with a
     * non-null list, caches the copies here and returns them. Later calls then return the cached
     * list and ignore later changes to the ancestor.
     */
    public List getKeys()
    {
        if(keys!=null)
            return keys;
        else
        {
            TableInfo p=parent;
            while(p!=null)
            {    
                if(p.keys!=null)
                {
                    keys=new ArrayList<Field>();
                    for(int i=0;i<p.keys.size();i++)
                    {
                        Field f=p.keys.get(i).duplicate();
                        // Each copy is reparented so that it reports this node, not the ancestor,
                        // as its owner.
                        f.setParent(this);
                        keys.add(f);
                    }
                    return keys;
                }
                p=p.getParent();
            }
        }
        
        // Reached only when no ancestor has keys, so the result is null.
        return keys;
    }
    
    public final void setKeys(List keys) 
    {
        this.keys = keys;
    }
    
    public void addField(Field f) 
    {
        fields.add(f);    
    }

    public void addKeys(Field f) 
    {
        Constant.logger.debug("Entering  TableInfo.addKeys()");
            
        if(keys==null)
            keys=new ArrayList<Field>();
        
        keys.add(f);    
        
        Constant.logger.debug("Exiting  TableInfo.addKeys()");
    }

    public Field getField(int i)
    {
        // Returns null for any index at or beyond the field count instead of throwing.
        if(i<fields.size())
        {
            return (Field)fields.get(i);
        }        
        return null;
    }

    public Field getKey(int i)
    {
        Constant.logger.debug("Entering  TableInfo.getKey(int i)");
        
        if(i<keys.size())
        {
            Constant.logger.debug("Exiting  TableInfo.getKey(int i)");
            return keys.get(i);
        }
        Constant.logger.debug("Exiting  TableInfo.getKey(int i)");
        return null;
    }

    public Field findField(String name)
    {
        for(int i=0;i<fields.size();i++)
        {
            // A field matches on its short name, full name or table field name.
            if(name.equals(getField(i).getName())||name.equals(getField(i).getFullName())||name.equals(getField(i).getTableFieldName()))
                return getField(i);
        }
        // Key lookup happens only after no field matches, and going through getKeys stores any
        // inherited key copies in this node.
        keys = getKeys();//the key belong to the parent table.
        for(int i=0;i<keys.size();i++)
        {
            if(name.equals(getKey(i).getName())||name.equals(getKey(i).getFullName()))
                return getKey(i);
        }
        
        return null;
    }

    /**
     * The returned array is a new array holding only the entries of fields. The getKeys call still
     * caches inherited keys as a side effect.
     */
    public Field[] getFields()
    {
        List k_list=getKeys();
        Field[] k=(Field[])k_list.toArray(new Field[0]);
        Field[] f=(Field[])fields.toArray(new Field[0]);
        Field[] result=new Field[f.length];
        for(int i=0;i<f.length;i++)
            result[i]=f[i];
        return result;
    }
    public List getFieldList()
    {
        return fields;
    }
    
    public String getName() 
    {
        return name;
    }

    public void setName(String name) 
    {
        this.name = name;
    }
 
    /**
     * Joins visible ancestor names from the root down, leaving out entity-type ancestors and
     * hidden ones. For example, a complex type Addr under shown entity set Customers, which sits
     * under an entity type, yields "Customers/Addr".
     */
    public String getFullNameWithoutSchema()
    {
        String fullName="";
		List parents=new ArrayList();
		
		TableInfo p=this.getParent();
		while(p!=null)
		{
			if(p.isEntityType())
			{
			    p=p.getParent();
			    continue;
			}
			if(p.isShow())
				parents.add(p.getName());
		    p=p.getParent();
		}
		
		for(int i = parents.size()-1;i>=0;i--)
		{		   
		    fullName=fullName+parents.get(i)+"/";
		}
        // An entity-type node does not add its own name; instead the trailing slash left by the
        // ancestor loop is trimmed, and an empty prefix is left empty.
        if(!isEntityType()){
            fullName=fullName+name;
        }else if(fullName.length()>0){
            fullName=fullName.substring(0,fullName.length()-1);
        }
            
        return fullName;
    }

    /**
     * Same walk as getFullNameWithoutSchema, but the result starts with the schema name (dots
     * turned into underscores) and a slash; for schema "My.Schema" and the Addr example this gives
     * "My_Schema/Customers/Addr".
     */
    public String getFullName()
    {
        String fullName=getSchemaName()+"/";
		List parents=new ArrayList();
		
		TableInfo p=this.getParent();
		while(p!=null)
		{
			if(p.isEntityType())
			{
			    p=p.getParent();
			    continue;
			}
			if(p.isShow())
				parents.add(p.getName());
		    p=p.getParent();
		}
		
		for(int i = parents.size()-1;i>=0;i--)
		{		   
		    fullName=fullName+parents.get(i)+"/";
		}
        if(!isEntityType()){
            fullName=fullName+name;
        }else{
            // The prefix always ends in a slash here, so trimming is safe; an entity type with no
            // visible ancestors yields just the schema name, such as "My_Schema".
            fullName=fullName.substring(0,fullName.length()-1);
        }
            
        return fullName;
    }
    
    /**
     * Unlike getFullName, this always appends the node's own name, so entity types also get a
     * distinct path.
     */
    public String getFullNameWithEntityType()
    {
        String fullName=getSchemaName()+"/";
		List parents=new ArrayList();
		
		TableInfo p=this.getParent();
		while(p!=null)
		{
			if(p.isEntityType())
			{
			    p=p.getParent();
			    continue;
			}
			if(p.isShow())
				parents.add(p.getName());
		    p=p.getParent();
		}
		
		for(int i = parents.size()-1;i>=0;i--)
		{		   
		    fullName=fullName+parents.get(i)+"/";
		}
        fullName=fullName+name;
            
        return fullName;
    }

    /**
     * Compares short names only, so two nodes with the same name under different parents count as
     * equal.
     */
    public boolean isEqual(TableInfo info)
    {
        Constant.logger.debug("Entering  TableInfo.isEqual()");

        if(info==null)
        {
            Constant.logger.debug("Exiting  TableInfo.isEqual()");

            return false;
        }
        if(!this.name.equals(info.name))
        {
            Constant.logger.debug("Exiting  TableInfo.isEqual()");

            return false;
        }
        else
        {
            Constant.logger.debug("Exiting  TableInfo.isEqual()");

            return true;
        }
    }

    /**
     * Compares whole schema-qualified paths, so nodes with the same name under different visible
     * ancestors differ; entity types share the path of their enclosing node.
     */
    public boolean isEqualByFullName(TableInfo info)
    {
        Constant.logger.debug("Entering  TableInfo.isEqual()");

        if(info==null)
        {
            Constant.logger.debug("Exiting  TableInfo.isEqual()");

            return false;
        }
        if(!this.getFullName().equals(info.getFullName()))
        {
            Constant.logger.debug("Exiting  TableInfo.isEqual()");

            return false;
        }
        else
        {
            Constant.logger.debug("Exiting  TableInfo.isEqual()");

            return true;
        }
    }
    
    public boolean isEqualByFullNameWithEntityType(TableInfo info)
    {
        Constant.logger.debug("Entering  TableInfo.isEqualByFullNameWithEntityType()");
            
        if(info==null)
        {
            Constant.logger.debug("Exiting  TableInfo.isEqualByFullNameWithEntityType()");
            
            return false;
        }
        if(!this.getFullNameWithEntityType().equals(info.getFullNameWithEntityType()))
        {
            Constant.logger.debug("Exiting  TableInfo.isEqualByFullNameWithEntityType()");
            
            return false;
        }
        else
        {
            Constant.logger.debug("Exiting  TableInfo.isEqualByFullNameWithEntityType()");
            
            return true;
        }
    }
    
    /**
     * Builds a fresh node around the same Edm object, schema name and parent, then appends
     * duplicated fields, keys and select fields. Returns null if property matches none of the four
     * Edm types.
     */
    public TableInfo duplicate() throws OdataDriverException 
    {
        Constant.logger.debug("Entering  TableInfo.duplicate()");
            
        TableInfo copyOne=null;
        // EdmEntityType is an EdmStructuredType, so this branch covers entity and complex types,
        // and for an entity type it reruns the key setup, including parent.setKeys.
        if(property instanceof EdmStructuredType)
            copyOne=new TableInfo(schemaName,(EdmStructuredType)property,parent);
        else if(property instanceof EdmEntitySet)
        	copyOne=new TableInfo(schemaName,(EdmEntitySet)property,parent);
        else if(property instanceof EdmProperty)
            copyOne=new TableInfo(schemaName,(EdmProperty)property,parent);
        else if(property instanceof EdmNavigationProperty)
            copyOne=new TableInfo(schemaName,(EdmNavigationProperty)property,parent);
        
        if(copyOne!=null)
        {
            for(int i=0;i<fields.size();i++)
            {
                copyOne.addField(((Field)fields.get(i)).duplicate());
            }
            if(keys!=null)
            {
                for(int i=0;i<keys.size();i++)
                {
                    copyOne.addKeys(keys.get(i).duplicate());
                }
            }
            if(selectFields!=null)
            {
                for(int i=0;i<selectFields.size();i++)
                {
                    // Goes through addSelectFields, so names matching the copy's keys or already
                    // present are not added.
                    copyOne.addSelectFields((selectFields.get(i)));
                }
            }
        }
        
        Constant.logger.debug("Exiting  TableInfo.duplicate()");
        
        return copyOne;
    }
    
    public String getSchemaName() 
    {
    	// Dots are turned into underscores on every read, and the setter applies the same change,
    	// so paths and qualifiers built from this value do not contain the schema's dots.
    	return schemaName.replace(".", "_");
    }

    public void setSchemaName(String schemaName) 
    {
    	schemaName=schemaName.replace(".", "_");
        this.schemaName = schemaName;
    }
    
    public boolean isActive() 
    {
        return active;
    }

    public void setActive(boolean active) 
    {
        this.active = active;
    }

    public void createInternalID() throws OdataDriverException 
    {
        Constant.logger.debug("Entering  TableInfo.createInternalID()");
         
        Constant.logger.debug("Exiting  TableInfo.createInternalID()");
            
    }

    public boolean hasGeneratedID()
    {
        return hasInternalID;
    }

    public String getTableType() 
    {
    	return tableType;
    }

    public void setTableType(String tableType) 
    {
    	this.tableType = tableType;
    }

    public Object getProperty()
    {
    	return this.property;
    }
    
    /**
     * Returns a three-element list: the qualifier count as an Integer, a dotted qualified name and
     * a String array of qualifiers. The count is one plus the number of visible, non-entity-type
     * ancestors.
     */
    List getTableQualfiers()
    {
        List result=new ArrayList();
        String fullQualifiedName=this.getSchemaName();
        List q=new ArrayList();
        TableInfo t=this;
        while(t.getParent()!=null)
        {
            if(t.getParent().isEntityType())//skip the EntityType
            {
                t=t.getParent();
                continue;
            }
            if(t.getParent().isShow())
            	q.add(t.getParent().getName());
            t=t.getParent();
        }
        int nQualifiers=q.size()+1;
        String[] strQualifiers=new String[q.size()+1];
        String tableName=this.getFullName();
        // q holds ancestors nearest first, so the array is filled from the end backward: with
        // schema S, root ancestor A and nearer ancestor B, strQualifiers becomes [S, A, B].
        // fullQualifiedName gets the names in q order, nearest first, and then a dot and
        // getFullName().
        for(int i=q.size(),j=0;i>=0&&j<q.size();j++,i--)
        {
            strQualifiers[i]=(String)q.get(j);
            fullQualifiedName=fullQualifiedName+"."+strQualifiers[i];
        }            
        // Index 0 is never filled by the loop above, so the schema name is placed there.
        strQualifiers[0]=this.getSchemaName();
        fullQualifiedName=fullQualifiedName+"."+tableName;
        result.add(Integer.valueOf(nQualifiers));
        result.add(fullQualifiedName);
        result.add(strQualifiers);
        return result;
    }
    
    public boolean isComplexType()
    {
    	return TableInfo.COMPLEXTYPE.equals(tableType);
    }

    public boolean isEntitySet()
    {
    	return TableInfo.ENTITYSET.equals(tableType);//EntitySet
    }

    public boolean isEntityType()
    {
    	return TableInfo.ENTITYTYPE.equals(tableType);//EntityType
    }

    public boolean isCollection()
    {
    	return TableInfo.COLLECTION.equals(tableType);//Collection
    }

    public boolean isNavigationProperty()
    {
    	return TableInfo.NAVIGATION.equals(tableType)||TableInfo.NAVIGATION_COLLECTION.equals(tableType);
    }

    public boolean isNavigationCollectionProperty()
    {
    	return TableInfo.NAVIGATION_COLLECTION.equals(tableType);
    }

    /**
     * True only for a complex type that has a collection-property node somewhere among its
     * ancestors; any other node type returns false at once.
     */
    public boolean isCollectionComplex()
    {
        if(isComplexType())
        {
            TableInfo p=parent;
            while(p!=null)
            {    
                if(p.isCollection())
                {
                    return true;
                }
                p=p.parent;
            }
        }
        return false;
    }
    
    /**
     * Returns this node if it is a navigation property, else the nearest navigation ancestor, or
     * null when the chain ends without one.
     */
    public TableInfo getNavigationParent() 
    {
        if(isNavigationProperty())
        	return this;
        else
        {
        	TableInfo p=this.getParent();
        	while(p!=null)
        	{
        		if(p.isNavigationProperty())
        			return p;
        		p=p.getParent();
        	}
        	
        	// p is null at this point, since the loop exits only when the chain runs out.
        	return p;
        }
  
	}

	/**
     * @return show
     */
    public boolean isShow() 
    {
        return show;
    }

    /**
     * @param show The show to set.
     */
    public void setShow(boolean show) 
    {
        this.show = show;
    }

}
