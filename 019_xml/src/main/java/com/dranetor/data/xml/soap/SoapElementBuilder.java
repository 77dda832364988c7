/*
 * Builds the body of an outgoing SOAP 1.1 request with Axiom by walking XMLBeans schema types and
 * filling each leaf element or attribute from a flat list of "path=value" strings. A path is a
 * dot-joined chain of names, each written as prefix:local when it has a prefix, so the value for a
 * nested field is found by the chain of ancestor names gathered during recursion. buildElement
 * starts from a global schema element and recurses through processElement and fillElement.
 * buildPartElement and buildPart start from a WSDL message part's type and recurse through
 * processComplexType and fillValue. A missing value for required content raises a SoapException,
 * and every node is created through one shared static SOAP 1.1 factory.
 */
package com.dranetor.data.xml.soap;

import OCA.OCAdbdll.DbError;

import com.dranetor.data.xml.SoapException;
import com.dranetor.data.xml.Constant;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * Utilities for Xml processing.
 */
public class SoapElementBuilder
{

    /**
     * Factory for every namespace, element and attribute this class creates; it is static, so all
     * calls share one instance.
     */
    private static SOAPFactory soapFactory = OMAbstractFactory.getSOAP11Factory();

    /**
     * Fills an element from the parameter list for the given schema element.
     * 
     * @param method element to fill
     * @param parentPath path prefix used to look up parameter values
     * @param qname name of the schema element
     * @param ts @link SchemaTypeSystem
     * @param parameterList list of "path=value" strings
     * @throws SoapException if a value for a non-nillable element is missing
     */

    public static void buildElement(OMElement method, String parentPath, QName qname, SchemaTypeSystem ts, List parameterList) throws SoapException
    {
        Constant.logger.debug("Entering ..ws.Util.buildOMElement()");

        // Resolves the global element declaration; when the type system has none, nothing is added
        // to method.
        SchemaGlobalElement elem = ts.findElement(qname);

        if (null != elem)
        {
            SchemaType st = elem.getType();
            if (st.isSimpleType())
            {

                // The lookup key is the element's own name, written as "p:local" when the QName
                // has a prefix, then placed after a non-empty parentPath with a dot. For example,
                // prefix "ns", local "id" and parentPath "req" give "req.ns:id".
                String prefix = qname.getPrefix();

                if (!prefix.equals("") )
                {
                    prefix = prefix + ":";
                }

                String xpath = prefix + qname.getLocalPart();
                if  (parentPath != null && !parentPath.equals("") )
                {
                    xpath = parentPath + "." + xpath;
                }
                boolean found = false;

                // The first entry whose text before its first '=' equals xpath wins, and an empty
                // value after '=' is still set as text. Entries without '=' are skipped.
                for (int k = 0; k < parameterList.size(); k++)
                {
                    String p = (String) parameterList.get(k);
                    int eq = p.indexOf("=");
                    if (eq >= 0)
                    {
                        String localXpath = p.substring(0, eq);
                        String value = p.substring(eq + 1);
                        if (localXpath.equals(xpath))
                        {
                            method.setText(value);
                            found = true;
                            break;
                        }

                    }
                }
                // A missing value is fatal only for a non-nillable element; a nillable one is left
                // without text.
                if (!found && !elem.isNillable())
                {
                    Constant.logger.debug("Exiting  XmlReader.buildSoapElement()");
                    throw new SoapException(DbError.DbErr_InvalidArgument, "NoParameterValue");
                }

            }
            else
            {
                // The ancestor chain starts with the element's own name, so nested paths read
                // parentPath.element.child.
                List parentQNameList = new ArrayList();
                parentQNameList.add(qname);
                processElement(method, parentPath, parentQNameList, st, parameterList);
            }

        }
        else
            // elem is null
        {
            SchemaType type = ts.findType(qname);
        }
        Constant.logger.debug("Leaving ..xml.ws.Util.buildOMElement()");
    }

    /**
     * Appends a wrapper element, named after the part and in the namespace of the part's type, to
     * method and fills it. The path chain starts with the bare part name. For style "literal" the
     * value goes into the wrapper. Any other style is handled as encoded: the wrapper gets HREF
     * and TARGET attributes, and a child value element whose id equals the part name holds the
     * content.
     */
    public static void buildPartElement(
        OMElement method,
        Part part,
        QName qname,
        SchemaTypeSystem ts,
        List parameterList,
        String style)
        throws SoapException
    {
        Constant.logger.debug("Entering ..xml.ws.Util.buildOMElement()");
        QName typeQName = part.getTypeName();
        String partName = part.getName();
        SchemaType st = ts.findType(typeQName);
        List parentQNameList = new ArrayList();
        parentQNameList.add(new QName(partName));

        OMNamespace soapNameSpace = soapFactory.createOMNamespace(typeQName.getNamespaceURI(), "");
        OMElement partNameElement = soapFactory.createOMElement(partName, soapNameSpace);
        method.addChild(partNameElement);
        // No schema type was found for the part's type name, so that name itself is used as the
        // type. The path is the part name followed by the type name, and the value is required.
        if (null == st )
        {
            String typeName = typeQName.getLocalPart();
            parentQNameList.add(typeQName);
            fillValue(partNameElement, typeName, parentQNameList, parameterList, true, style);            
        }
        else if (st.isSimpleType() )
        {
            if (style.equalsIgnoreCase("literal") )
            {
                // Simple parts use their base type's name. When that name has no prefix, a part
                // "amount" with base type "decimal" is looked up as "amount.decimal".
                QName baseTypeName = st.getBaseType().getName();
                OMNamespace basesoapNameSpace =
                    soapFactory.createOMNamespace(baseTypeName.getNamespaceURI(), "");
                OMElement baseElement = soapFactory.createOMElement(baseTypeName.getLocalPart(), basesoapNameSpace);
                partNameElement.addChild(baseElement);
                parentQNameList.add(baseTypeName);
                fillValue(partNameElement, baseTypeName.getLocalPart(), parentQNameList, parameterList, true, "literal");                
            }
            else //encoded
            {
                // In encoded style, HREF on the wrapper points to the value element whose id is
                // the part name; the value element is named after the part's type.
                partNameElement.addAttribute(soapFactory.createOMAttribute("HREF", null, partName));
                partNameElement.addAttribute(soapFactory.createOMAttribute("TARGET", null, "_self"));
                OMElement valueElement = soapFactory.createOMElement(typeQName.getLocalPart(), soapNameSpace);
                valueElement.addAttribute(soapFactory.createOMAttribute("id", null, partName));
                partNameElement.addChild(valueElement);            
                QName baseTypeName = st.getBaseType().getName();
                parentQNameList.add(baseTypeName);
                fillValue(valueElement, baseTypeName.getLocalPart(), parentQNameList, parameterList, true, "encoded");                
                
            }
        }
        else //complex xml bean
        {
            if(style.equalsIgnoreCase("literal") )
            {
                // Literal complex parts are expanded field by field directly under the wrapper.
                processComplexType(partNameElement, st, parameterList, parentQNameList, style);
            }
            else //encoded
            {
                partNameElement.addAttribute(soapFactory.createOMAttribute("HREF", null, partName));
                partNameElement.addAttribute(soapFactory.createOMAttribute("TARGET", null, "_self"));            
                OMElement valueElement = soapFactory.createOMElement(typeQName.getLocalPart(), soapNameSpace);
                valueElement.addAttribute(soapFactory.createOMAttribute("id", null, partName));
                partNameElement.addChild(valueElement);            
                // Encoded complex parts are expanded inside the id-bearing value element rather
                // than the wrapper.
                processComplexType(valueElement, st, parameterList, parentQNameList, style);                
            }
        }
        Constant.logger.debug("Leaving ..xml.ws.Util.buildOMElement()");

    }

    /**
     * Like buildPartElement, but the part element has no namespace and no HREF indirection. Style
     * only decides, inside fillValue, whether an xsi:type attribute is added.
     */
    public static void buildPart(
        OMElement methodElement,
        Part part,
        List parameterList,
        SchemaTypeSystem ts,
        String style)
        throws SoapException
    {
        QName typeQName = part.getTypeName();
        String partName = part.getName();
        SchemaType st = ts.findType(typeQName);
        List parentQNameList = new ArrayList();
        parentQNameList.add(new QName(partName));
        if (null == st)
        {
            String typeName = typeQName.getLocalPart();
            parentQNameList.add(typeQName);
            // A simple part is attached only after fillValue returns, so a missing required value
            // throws before anything is added to methodElement.
            OMElement partNameElement = soapFactory.createOMElement(partName, null);

            fillValue(partNameElement, typeName, parentQNameList, parameterList, true, style);
            methodElement.addChild(partNameElement);
        }

        else if (st.isSimpleType())
        {
            QName baseTypeName = st.getBaseType().getName();
            parentQNameList.add(baseTypeName);
            OMElement partNameElement = soapFactory.createOMElement(partName, null);

            fillValue(partNameElement, baseTypeName.getLocalPart(), parentQNameList, parameterList, true, style);
            methodElement.addChild(partNameElement);
        }
        else
        {                                                
            OMElement partNameElement = soapFactory.createOMElement(partName, null);
            // A complex part is attached before its fields are filled, so if a field throws,
            // methodElement already holds the partly filled element.
            methodElement.addChild(partNameElement);
            processComplexType(partNameElement, st, parameterList, parentQNameList, style);                
        }

    }

    /**
     * Recursively expands a complex type under parentMethod: first its attributes, then one child
     * element per element property in schema order. Each property's path comes from
     * buildQualifiedPath using parentPath and the ancestor chain. The chain is copied before a
     * child's name is added, so sibling branches never see each other's names.
     */
    private static void processElement(
        OMElement parentMethod,
        String parentPath,
        List parentQNameList,
        SchemaType st,
        List parameterList)
        throws SoapException
    {
        Constant.logger.debug("Entering ..xml.ws.Util.processElement(...)");

        SchemaProperty[] prop = st.getAttributeProperties();

        SchemaProperty[] elements = st.getElementProperties();

        if (null != prop && prop.length > 0)
        {
            for (int i = 0; i < prop.length; i++)
            {
                QName propertyQName = prop[i].getName();
                String xpath = buildQualifiedPath(propertyQName, parentPath, parentQNameList);

                // Attribute values are not required here: the value is null when no non-empty
                // match exists, and the attribute is added without any check.
                String value = getParameterValue(xpath, parameterList);
                parentMethod.addAttribute(
                    soapFactory.createOMAttribute(
                        propertyQName.getLocalPart(),
                        soapFactory.createOMNamespace(propertyQName.getNamespaceURI(), ""),
                        value));

            }
        }

        for (int i = 0; i < elements.length; i++)
        {
            SchemaProperty element = elements[i];
            SchemaType eType = element.getType();
            QName propertyQName = element.getName();
            OMElement elementMethod =
                soapFactory.createOMElement(propertyQName.getLocalPart(), soapFactory.createOMNamespace(propertyQName.getNamespaceURI(), ""));
            parentMethod.addChild(elementMethod);
            // Simple-typed children get their text or xsi:nil from fillElement. Complex children
            // recurse with the child's name appended to a copy of the chain.
            if (eType.isSimpleType())
            {
                fillElement(element, elementMethod, parentPath, parentQNameList, parameterList);
            }
            else 
            {
                List eParentQNames = new ArrayList();
                eParentQNames.addAll(parentQNameList);
                eParentQNames.add(propertyQName);              
                processElement(elementMethod, parentPath, eParentQNames, eType, parameterList);
            }

        }
        Constant.logger.debug("Exiting ..xml.ws.Util.processElement(...)");

    }

    /**
     * Returns the value of the first entry whose key equals xpath and whose value is non-empty, or
     * null. A matching key with an empty value is passed over, so a later entry can still supply
     * the value; for example, ["a.b=", "a.b=5"] yields "5".
     */
    public static String getParameterValue(String xpath, List parameterList) throws SoapException
    {
        Constant.logger.debug("Entering ..xml.ws.Util.getParameterValue(...)");

        String value = null;
        for (int j = 0; j < parameterList.size(); j++)
        {
            String parameter = (String) parameterList.get(j);
            int eq = parameter.indexOf("=");
            if (eq >= 0)
            {
                String parameterXpath = parameter.substring(0, eq);
                value = parameter.substring(eq + 1);
                if (xpath.equals(parameterXpath) && !"".equals(value) )
                {
                    break;
                }
                // Cleared after each non-matching entry so a value seen in the loop is never
                // returned unless it matched.
                value = null;
            }
        }
        Constant.logger.debug("Existing ..xml.ws.Util.getParameterValue(...)");

        return value;
    }

    /**
     * Returns 1 when any extension on the port is a SOAP address, otherwise 0; null entries are
     * ignored.
     */
    public static int getBindType(Port port)
    {
        Constant.logger.debug("Entering ..xml.ws.Util.getBindType(...)");
        List eList = port.getExtensibilityElements();
        for (int i = 0; i < eList.size(); i++)
        {
            ExtensibilityElement element = (ExtensibilityElement) eList.get(i);
            if (null != element)
                if (element instanceof SOAPAddress)
                {
                    return 1;
                }
        }
        Constant.logger.debug("Exiting ..xml.ws.Util.getBindType(...)");
        return 0;
    }

    private static final String NIL_ATTRIBUTE = "nil";

    /**
     * Fills one simple-typed child that processElement has already attached, using the path built
     * from parentPath, the ancestor chain and the element's own name.
     */
    private static void fillElement(
        SchemaProperty element,
        OMElement elementMethod,
        String parentPath,
        List parentQNameList, 
        List parameterList)
        throws SoapException
    {
        QName propertyQName = element.getName();
        boolean value_found = false;

        String xpath = buildQualifiedPath(propertyQName, parentPath, parentQNameList);

        String value = getParameterValue(xpath, parameterList);
        if (value != null)
        {
            elementMethod.setText(value);
            value_found = true;
        }
        else
        {
            // 2 is SchemaProperty.CONSISTENTLY. Only an element that is nillable in every
            // occurrence gets xsi:nil="true"; otherwise a missing value leaves the element empty,
            // and a required one fails below.
            if (element.hasNillable() == 2)
            {
                OMNamespace xsi = soapFactory.createOMNamespace("http://www.w3.org/2001/XMLSchema-instance", "xsi");
                elementMethod.addAttribute(soapFactory.createOMAttribute(NIL_ATTRIBUTE, xsi, "true"));
            }

        }

        // A null minOccurs counts as optional. For example, minOccurs 0 with no value leaves an
        // empty element, while minOccurs 1 throws.
        BigInteger minOccur = element.getMinOccurs();
        if (!value_found && element.hasNillable() != 2 && null != minOccur && minOccur.signum() > 0)
        {
            Constant.logger.debug("Exiting ..xml.ws.Util.processElement(...)");
            throw new SoapException(DbError.DbErr_InvalidArgument, "NoParameterValue");
        }

    }


    /**
     * Joins parentPath, each ancestor name and the property name with dots, writing prefixed names
     * as prefix:local. For example, parentPath "req", chain [order] and property item give
     * "req.order.item"; a null parentPath with chain [order] gives "order.item".
     */
    private static String buildQualifiedPath(QName propertyQName, String parentPath, List parentQNameList)
    {
        String qualifiedPath = parentPath;

        if (qualifiedPath == null)
            qualifiedPath = "";

        for (int k = 0; k < parentQNameList.size(); k++)
        {
            QName parentQName = (QName) parentQNameList.get(k);

            if (qualifiedPath.length() > 0)
                qualifiedPath += ".";

            if (parentQName.getPrefix().equals(""))
                qualifiedPath += parentQName.getLocalPart();
            else
            {
                qualifiedPath += parentQName.getPrefix();
                qualifiedPath += ":";
                qualifiedPath += parentQName.getLocalPart();
            }

        }

        // Compared with the caller's parentPath as passed. A dot is added when ancestors were
        // appended, and also when parentPath was null, because the empty string that replaced it
        // is not equal to null.
        if (! qualifiedPath.equals(parentPath))
            qualifiedPath += ".";

        if (propertyQName.getPrefix().equals(""))
            qualifiedPath += propertyQName.getLocalPart();
        else
        {
            qualifiedPath += propertyQName.getPrefix();
            qualifiedPath += ":";
            qualifiedPath += propertyQName.getLocalPart();
        }
        return qualifiedPath;
    }

    /**
     * Writes the value of a simple part or field. The path is the ancestor chain alone, joined by
     * dots, with no parentPath. In encoded style the element also gets a plain attribute literally
     * named "xsi:type" with the value "xsd:" plus typeName, and no namespace object.
     */
    private static void fillValue(
    		OMElement partNameElement,
        String typeName,
        List parentQNameList,
        List parameterList,
        boolean isRequired,
        String style)
        throws SoapException
    {
        if ( style.equalsIgnoreCase("encoded") )
        {
            partNameElement.addAttribute("xsi:type", "xsd:" + typeName, null);
        }
        String xpath = "";
        for (int k = 0; k < parentQNameList.size(); k++)
        {
            QName parentQName = (QName) parentQNameList.get(k);
            if ( k != 0 )
                xpath += ".";
            if (parentQName.getPrefix().equals(""))
                xpath += parentQName.getLocalPart();
            else
            {
                xpath += parentQName.getPrefix();
                xpath += ":";
                xpath += parentQName.getLocalPart();
            }

        }
        boolean found = false;

        // Unlike getParameterValue, an empty value after '=' counts as found and is set as empty
        // text.
        for (int k = 0; k < parameterList.size(); k++)
        {
            String p = (String) parameterList.get(k);
            int eq = p.indexOf("=");
            if (eq >= 0)
            {
                String localXpath = p.substring(0, eq);
                String value = p.substring(eq + 1);
                if (localXpath.equals(xpath))
                {
                	partNameElement.setText(value);
                    found = true;
                    break;
                }

            }
        }
        // Part-level callers always pass true here; for fields, isRequired means minOccurs is
        // positive.
        if (!found && isRequired )
        {
            Constant.logger.debug("Exiting  ParseWSDL.fillElement()");
            throw new SoapException(DbError.DbErr_InvalidArgument, "NoParameterValue");
        }

    }



    /**
     * Expands a complex type for a message part. Attributes are placed in parentMethod's
     * namespace, and their values are looked up by the ancestor chain. Then one child element is
     * added per element property, keeping the property's namespace and prefix. Each iteration
     * copies the chain so siblings get independent paths.
     */
    private static void processComplexType(
    		OMElement parentMethod,
        SchemaType st,
        List parameterList,
        List parentQNameList,
        String style)
        throws SoapException
    {

        SchemaProperty[] prop = st.getAttributeProperties();
        if (null != prop && prop.length > 0)
        {
            for (int i = 0; i < prop.length; i++)
            {
                String xpath = buildQualifiedPath(prop[i].getName(), null, parentQNameList);
                String value = getParameterValue(xpath, parameterList);
                // Attributes take parentMethod's namespace, not their own schema namespace.
                parentMethod.addAttribute(
                    soapFactory.createOMAttribute(
                        prop[i].getName().getLocalPart(),
                        parentMethod.getNamespace(),
                        value));
            }
        }

        SchemaProperty[] elements = st.getElementProperties();

        for (int i = 0; i < elements.length; i++)
        {
            List parentQNamesList = new ArrayList();
            parentQNamesList.addAll(parentQNameList);
            SchemaProperty element = elements[i];
            SchemaType fieldST = element.getType();            
            QName fieldTypeName = fieldST.getName();
            QName propertyQName = element.getName();

            OMNamespace ns =
                soapFactory.createOMNamespace(
                		propertyQName.getNamespaceURI(),
                		propertyQName.getPrefix());
            OMElement partNameElement =
                soapFactory.createOMElement(
                		propertyQName.getLocalPart(),
                    ns);
            parentMethod.addChild(partNameElement);

            if (fieldST.isSimpleType())
            {
                SchemaType namedST = fieldST;
                // Anonymous simple types have no name, so the loop climbs base types until it
                // reaches a named one; that name becomes typeName in fillValue. For example, an
                // anonymous restriction of string yields "string".
                while (fieldTypeName == null)
                {
                    namedST = namedST.getBaseType();
                    fieldTypeName = namedST.getName();
                }
                String fieldName = fieldTypeName.getLocalPart();                
                parentQNamesList.add(propertyQName);

                // The path ends with the field's own element name, and the value is required only
                // when minOccurs is positive.
                fillValue(
                		partNameElement,
                    fieldName,
                    parentQNamesList,
                    parameterList,
                    element.getMinOccurs().signum() > 0,
                    style);

            }
            else
            {
                List qname = new ArrayList();
                qname.addAll(parentQNamesList);                
                qname.add(propertyQName);
                processComplexType(partNameElement, fieldST, parameterList, qname, style);
            }
        }
    }

   


}
