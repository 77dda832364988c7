package com.dranetor.data.xml;

import OCA.OCAdbdll.DbParameterDirection;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * One input parameter of a web service method: a value of simple type somewhere in the input
 * message. Its name is the path of names down to the value, joined with ".", for example
 * "parameters.GetOrders.Customer" (part, element, child element); that is the name its value is
 * given under ("parameters.GetOrders.Customer=Ann").
 */
public class WsdlParameter
{
    public SchemaType schemaType;
    public boolean optional;
    public String defaultValue;
    public boolean repeatable;
    public DbParameterDirection direction;
    private QName name;

    /**
     * Sets the name, or, when there is one already, adds name below it.
     */
    public void setName(QName name)
    {
        if (this.name == null || name == null)
        {
            this.name = name;
            return;
        }
        this.name = new QName(name.getNamespaceURI(), written(this.name) + "." + written(name));
    }

    public QName getName()
    {
        return name;
    }

    private static String written(QName name)
    {
        if (name.getPrefix().length() == 0)
            return name.getLocalPart();
        return name.getPrefix() + ":" + name.getLocalPart();
    }
}
