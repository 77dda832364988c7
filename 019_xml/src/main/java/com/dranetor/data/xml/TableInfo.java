package com.dranetor.data.xml;

import OCA.OCAdbdll.DbError;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * A table read from an XML document: the elements on one path from the document root. A table of
 * the definition lists the fields the table has; a row read from a document is a TableInfo of the
 * same path holding the fields found in one element.
 */
public class TableInfo
{
    private QName[] path;
    private TableInfo parent;
    private List fields = new ArrayList();
    private int id;
    private boolean matched = false;

    /**
     * The table for element tablename inside the element of parentTable (null for a top-level
     * element).
     */
    public TableInfo(QName tablename, TableInfo parentTable) throws WsdlException
    {
        if (tablename == null)
        {
            throw new WsdlException(DbError.DbErr_InvalidArgument, "InvalidTableName");
        }
        QName[] parentPath = parentTable == null ? new QName[0] : parentTable.getPath();
        path = new QName[parentPath.length + 1];
        System.arraycopy(parentPath, 0, path, 0, parentPath.length);
        path[parentPath.length] = tablename;
        parent = parentTable;
    }

    /**
     * The element names of the path, joined with "/", for example "Orders/Order".
     */
    public String getName()
    {
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < path.length; i++)
        {
            if (i > 0)
                name.append(Constant.tnDelimiter);
            name.append(XmlRowSetParser.prefixAndLocal(path[i]));
        }
        return name.toString();
    }

    public QName[] getPath()
    {
        return path;
    }

    /**
     * The element names of the path, the document's root element first.
     */
    public QName[] getQNames()
    {
        return path;
    }

    /**
     * The table this table's rows belong to: the table of the enclosing element.
     */
    public TableInfo getLinkedTable()
    {
        return parent;
    }

    /**
     * Whether a document held the table.
     */
    public void setMatched(boolean matched)
    {
        this.matched = matched;
    }

    public TableInfo getParent()
    {
        return parent;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * Two tables are the same when their paths hold the same element names.
     */
    public boolean isSameTable(TableInfo table)
    {
        if (table == null || table.path.length != path.length)
            return false;
        for (int i = 0; i < path.length; i++)
        {
            if (!path[i].equals(table.path[i]))
                return false;
        }
        return true;
    }

    public void addField(FieldInfo field)
    {
        fields.add(field);
    }

    public FieldInfo getField(QName fieldName)
    {
        for (int i = 0; i < fields.size(); i++)
        {
            FieldInfo field = (FieldInfo) fields.get(i);
            if (field.getQName().equals(fieldName))
                return field;
        }
        return null;
    }

    public FieldInfo[] getFields()
    {
        return (FieldInfo[]) fields.toArray(new FieldInfo[fields.size()]);
    }

    /**
     * The field whose full name, table name "." field name, is fullName, or null.
     */
    public FieldInfo getColumn(String fullName)
    {
        for (int i = 0; i < fields.size(); i++)
        {
            FieldInfo field = (FieldInfo) fields.get(i);
            if (fullName.equals(field.getFullName()))
                return field;
        }
        return null;
    }

    /**
     * Whether the table numbers its rows in an Internal_ID field.
     */
    public boolean hasInternalId()
    {
        return getColumn(getName() + Constant.dotDelemiter + Constant.INTERNAL_ID) != null;
    }
}
