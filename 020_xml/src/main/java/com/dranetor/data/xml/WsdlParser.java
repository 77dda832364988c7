/*
 * Loads a WSDL document from a local file or over HTTP(S), follows its imports breadth first, and
 * keeps every embedded XML schema in memory as bytes. Schemas of imported definitions get that
 * definition's namespace declarations added to their root tag. After construction, the navigation
 * methods walk the services, ports and operations of the root and imported definitions.
 * getMethodParameters compiles the stored schemas and flattens an operation's input parts into
 * WsdlParameter objects, caching them in the instance. accessService compiles the same schemas,
 * calls the operation through WsdlInvoker and stores the returned SOAP body elements, which
 * getResultStream then searches by qualified name, so calls must follow that order.
 */
package com.dranetor.data.xml;

import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbParameterDirection;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Input;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBodyElement;

import org.apache.logging.log4j.Level;
import org.apache.xml.serialize.XMLSerializer;
import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlBase64Binary;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlByte;
import org.apache.xmlbeans.XmlDate;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlDecimal;
import org.apache.xmlbeans.XmlDouble;
import org.apache.xmlbeans.XmlDuration;
import org.apache.xmlbeans.XmlENTITIES;
import org.apache.xmlbeans.XmlENTITY;
import org.apache.xmlbeans.XmlFloat;
import org.apache.xmlbeans.XmlGDay;
import org.apache.xmlbeans.XmlGMonth;
import org.apache.xmlbeans.XmlGMonthDay;
import org.apache.xmlbeans.XmlGYear;
import org.apache.xmlbeans.XmlGYearMonth;
import org.apache.xmlbeans.XmlHexBinary;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlIDREF;
import org.apache.xmlbeans.XmlIDREFS;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlLanguage;
import org.apache.xmlbeans.XmlLong;
import org.apache.xmlbeans.XmlNMTOKEN;
import org.apache.xmlbeans.XmlNMTOKENS;
import org.apache.xmlbeans.XmlNOTATION;
import org.apache.xmlbeans.XmlName;
import org.apache.xmlbeans.XmlNegativeInteger;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.XmlNonPositiveInteger;
import org.apache.xmlbeans.XmlNormalizedString;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.XmlShort;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.XmlTime;
import org.apache.xmlbeans.XmlToken;
import org.apache.xmlbeans.XmlUnsignedByte;
import org.apache.xmlbeans.XmlUnsignedInt;
import org.apache.xmlbeans.XmlUnsignedLong;
import org.apache.xmlbeans.XmlUnsignedShort;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class WsdlParser
{
    private String wsdlLocation = null;
    /**
     * Holds the in-memory copy of the WSDL; getWsdlStream hands out its stream, and accessService
     * passes that stream to WsdlInvoker.
     */
    private WsdlSource wsdlSource;
    /**
     * Parsed root definition with imports loaded; the navigation methods return null while it is
     * unset, though the constructor either assigns it or throws.
     */
    private Definition wsdlDefinition;
    private InputStream wsdlStream;
    /**
     * Holds the schema data streams extracted from the wsdl definition.
     */
    private ByteArrayOutputStream[] schemaStreams;
    /**
     * Holds the result of the web service call.
     */
    private SOAPBodyElement[] resultElements = null;
    /**
     * Input parameters of the last inspected method, in the order the web service expects them.
     */
    private WsdlParameter[] parameters = null;
    /**
     * Complex types currently being expanded by getParameterFromType, outermost first.
     */
    private List typesInExpansion = new ArrayList();

    /**
     * Credentials are used in the shown code only to build the HTTP(S) WsdlSource in the
     * constructor.
     */
    private String userName;
    private String password;

    /**
     * Reads the wsdl from the local file system or over http/s and keeps the wsdl and its
     * schema data in memory.
     */
    public WsdlParser(String wsdlLocation, String userName, String password, String localOrHttp) 
     throws WsdlException
    {
        final String methodName = "ParseWSDL.ParseWSDL(String wsdlLocation, String userName, String password, String localOrHttp)";
        Constant.logger.debug("Entering  "+methodName);
        this.wsdlLocation = wsdlLocation;
        this.userName = userName;
        this.password = password;
        try
        {
            Constant.logger.log(Level.INFO,"Begin to parse wsdl...");
            // One serializer is reused for every schema element; each use first redirects it to a
            // fresh byte stream with setOutputByteStream, so no output mixes two schemas.
            XMLSerializer xmlSerializer = new XMLSerializer();
            // Only the exact, case-sensitive value "FromLocal" selects the file source; any other
            // value uses HTTP(S) with the stored credentials, and a null localOrHttp throws
            // NullPointerException, which the generic catch below wraps as a WebServiceLocation
            // error.
            if (localOrHttp.equals("FromLocal"))
            {
                Constant.logger.log(Level.INFO,"Save wsdl from local file system to memory.");
                wsdlSource = new WsdlSource(wsdlLocation,XmlConnectionInfo.timeout);
            }
            else
            {
                Constant.logger.log(Level.INFO,"Save wsdl from http/s to memory.");
                wsdlSource = new WsdlSource(wsdlLocation,userName,password,XmlConnectionInfo.timeout);
            }
            // The importDocuments feature makes the reader load imported WSDL documents, so the
            // Import objects walked below can carry resolved Definitions; an Import whose
            // definition stayed null is skipped.
            WSDLReader wsdlReader = WSDLFactory.newInstance().newWSDLReader();
            wsdlReader.setFeature("javax.wsdl.importDocuments",true);
            // "URL" is passed as the document base URI; the document content itself comes from the
            // in-memory stream of WsdlSource.
            wsdlDefinition =
                wsdlReader.readWSDL("URL", new InputSource(wsdlSource.getStream()));
            Types types = wsdlDefinition.getTypes();
            Map importMap = wsdlDefinition.getImports();
            // Maps each definition, root or imported, to its list of schema extensibility
            // elements; these schemas later receive the definition's namespace declarations. As a
            // Hashtable keyed by Definition it has no defined iteration order, so the order of
            // these schemas in schemaStreams is not fixed.
            Hashtable schemasFromdDfinitionImport = new Hashtable();
            // Schemas of imported definitions whose only namespace entry is the default one; they
            // are serialized without any added declarations.
            List listSchemaEleFromDfinition = new ArrayList();
            // A root without a types section contributes no schemas, and construction then
            // succeeds only if some import supplies one.
            if (types != null)
                schemasFromdDfinitionImport.put(wsdlDefinition,types.getExtensibilityElements());
            /*
             * Walk the imported definitions level by level and collect their schema elements.
             */
            List importMapHolder = new ArrayList();
            // importMapHolder acts as a FIFO queue of import maps: each pass handles every import
            // of the current map, queues the non-empty import maps of their definitions, then
            // takes the next queued map. Example: root imports A and A imports B; pass one handles
            // A and queues A's map, pass two handles B, the queue is then empty and the loop ends.
            while (importMap != null)
            {
                // Each value is a Vector of Import objects grouped under one key of the import
                // map, hence the double loop below.
                Object[] importArr = importMap.values().toArray();
                if (importArr.length == 0)
                {
                    // An empty map does not end the walk while queued maps remain.
                    if (importMapHolder.size()>0)
                    {
                        importMap = (Map)importMapHolder.get(0);
                        importMapHolder.remove(0);
                        continue;
                    }
                    break;
                }
                for(int i = 0;i<importArr.length;i++)
                {
                    Vector importVec = (Vector)importArr[i];
                    for(int i2 = 0;i2<importVec.size();i2++)
                    {
                        Definition importDef =
                            ((Import)importVec.elementAt(i2)).getDefinition();
                        if (importDef == null)
                            continue;
                        Types importTypes = importDef.getTypes();
                        if (importTypes != null)
                        {
                            // When the definition's only namespace entry is the empty prefix, its
                            // schemas go to the unchanged list; otherwise the definition is stored
                            // with its schema list for namespace injection, and putting the same
                            // definition again replaces its earlier list.
                            if (importDef.getNamespaces().size() == 1 && importDef.getNamespaces().get("") != null)
                            {
                                listSchemaEleFromDfinition.addAll(importTypes.getExtensibilityElements());
                            }
                            else
                                schemasFromdDfinitionImport.put(importDef,importTypes.getExtensibilityElements());
                        }
                        // Only non-empty import maps are queued, so the walk ends once no newly
                        // reached definition imports anything further.
                        if (importDef.getImports() != null)
                            if (importDef.getImports().size() > 0)
                                importMapHolder.add(importDef.getImports());
                    }
                }
                if (importMapHolder.size() > 0)
                {
                    importMap = (Map)importMapHolder.get(0);
                    importMapHolder.remove(0);
                }
                else
                    break;
            }
            // isSchema is a 0/1 flag for "some schema exists"; realNumOfSchema counts schema
            // elements so schemaStreams can be sized exactly.
            int isSchema = 0;
            int realNumOfSchema = 0;
            
            /*
             * The wsdl must carry at least one schema.
             */
            if (listSchemaEleFromDfinition.size() > 0)
                isSchema = 1;
            // Definitions whose schema list is empty neither set the flag nor add to the count.
            if (schemasFromdDfinitionImport.size() > 0)
            {
                Object[] schemaEnumerations = schemasFromdDfinitionImport.values().toArray();
                for (int i = 0;i<schemaEnumerations.length;i++)
                {
                    List tempList = (List)schemaEnumerations[i];
                    if (tempList.size() > 0)
                    {
                        isSchema = 1;
                        realNumOfSchema+=tempList.size();
                    }
                }
            }
            // A WSDL in which neither list holds a schema element is rejected with WsdlLackType;
            // the WsdlException catch clause below passes this error through unchanged.
            if (isSchema == 0)
            {
                Constant.logger.debug("Exiting  "+methodName);
                throw new WsdlException(DbError.DbErr_InvalidArgument,"WsdlLackType");
            }
            // Example: two default-namespace schemas plus one stored definition with three schemas
            // give five slots; count fills indexes 0 and 1 from the unchanged list, then 2 to 4
            // from the table.
            realNumOfSchema+=listSchemaEleFromDfinition.size();
            int count = 0;
            schemaStreams = new ByteArrayOutputStream[realNumOfSchema];
            // Unchanged schemas always occupy the first slots of schemaStreams.
            for(int i = 0;i<listSchemaEleFromDfinition.size();i++)
            {
                Schema unknownEle =
                    (Schema)listSchemaEleFromDfinition.get(i);
                // Each extensibility element is cast to Schema; an element of another kind raises
                // ClassCastException, which the generic catch wraps as WebServiceLocation.
                Element ele = unknownEle.getElement();
                schemaStreams[count] = new ByteArrayOutputStream();
                xmlSerializer.setOutputByteStream(schemaStreams[count]);
                xmlSerializer.serialize(ele);
                count++;
            }
            // Keys are read once into an array, and get(importDefinition) pairs each key with its
            // own schema list.
            Object[] keyEnumerations = schemasFromdDfinitionImport.keySet().toArray();
            for(int i = 0;i<schemasFromdDfinitionImport.size();i++)
            {
                Definition importDefinition = (Definition)keyEnumerations[i];
                List listSchemaEle = (List)schemasFromdDfinitionImport.get(importDefinition);
                for(int j = 0;j<listSchemaEle.size();j++)
                {
                    Schema unknownEle =
                        (Schema)listSchemaEle.get(j);
                    Element ele = unknownEle.getElement();
                    // Declarations come from the definition that contains the schema, not from the
                    // root, so each imported document contributes its own prefixes.
                    Map namespaces = importDefinition.getNamespaces();
                    Object[] namespaceParts = namespaces.keySet().toArray();
                    // Rebuilt for every schema element, because entries are removed from it while
                    // that schema's root tag is scanned.
                    Hashtable mapOfNamespace = new Hashtable();
                    /*
                     * Turn the namespaces of the wsdl definition into xmlns attributes.
                     */
                    for(int ii = 0;ii<namespaceParts.length;ii++)
                    {
                        // The empty prefix denotes the default namespace and becomes a plain xmlns
                        // attribute; prefix tns with URI U becomes key xmlns:tns with the value
                        // "U", quotes included, ready to print as xmlns:tns="U".
                        if (namespaceParts[ii].equals(""))
                            namespaceParts[ii] = "xmlns";
                        else
                            namespaceParts[ii] =
                                "xmlns:"+namespaceParts[ii];
                        // Pairs each prefix with the value at the same position of
                        // values().toArray(), relying on keySet and values of the same unchanged
                        // map iterating in one order.
                        mapOfNamespace.put(namespaceParts[ii],"\""+namespaces.values().toArray()[ii].toString()+"\"");
                    }
                    Constant.logger.log(Level.INFO,"Save schema structure to memory.");
                    // The schema is serialized to bytes and then re-read as text so that the root
                    // element's opening tag can be edited as a string.
                    ByteArrayOutputStream schemaOutputStream = new ByteArrayOutputStream();
                    xmlSerializer.setOutputByteStream(schemaOutputStream);
                    xmlSerializer.serialize(ele);
                    ByteArrayInputStream schemaInputStream = new ByteArrayInputStream(schemaOutputStream.toByteArray());
                    schemaStreams[count] = new ByteArrayOutputStream();
                    // InputStreamReader without a charset and getBytes() below both use the
                    // platform default charset, so the text round-trips in that charset. readLine
                    // drops line terminators and nothing writes them back, so the rebuilt schema
                    // is the lines concatenated.
                    BufferedReader in = new BufferedReader(new InputStreamReader(schemaInputStream));
                    String readBuffer;
                    StringBuffer rebuiltSchemaBuffer = new StringBuffer();
                    /*
                     * Read the schema line by line. The namespace declarations of the wsdl definition
                     * that the root schema element does not declare yet are added to the root element,
                     * all other lines are copied unchanged.
                     */
                    int firstLineCount = 0;
                    // firstLineCount stays 0 until a line containing both "schema" and a '>' has
                    // been rewritten, so every following line is tested in turn until the root tag
                    // is found; after that all lines are copied verbatim.
                    while ((readBuffer = in.readLine()) != null)
                    {
                        if (firstLineCount == 0)
                        {
                            /*
                             * Drop comments that contain the word schema from the line
                             */
                            int startRemoval = -1;
                            // Position of the first '>' on the line, used below to limit the
                            // attribute scan to the root tag.
                            int rightBracket = readBuffer.indexOf(">"); 
                            while (true)
                            {
                                // Only the first occurrences of "schema", "<!--" and "-->" are
                                // compared. Example: in <!-- my schema --><xsd:schema ...>,
                                // "schema" at index 8 lies between comment start 0 and end 15, so
                                // the comment becomes a space and the loop retries; it stops once
                                // the first "schema" is outside the first comment.
                                startRemoval = readBuffer.indexOf("schema");
                                int lineBreakRemovalLeft = readBuffer.indexOf("<!--");
                                int lineBreakRemovalRight = readBuffer.indexOf("-->");
                                if(startRemoval>=0 && lineBreakRemovalLeft>=0 && lineBreakRemovalRight>=0 && startRemoval>=lineBreakRemovalLeft && startRemoval<=lineBreakRemovalRight)
                                {
                                    String beforeComment = readBuffer.substring(0,lineBreakRemovalLeft)+" ";
                                    readBuffer = beforeComment + readBuffer.substring(lineBreakRemovalRight+"-->".length());
                                }
                                else
                                    break;
                            }
                            // A line that still mentions "schema" is taken to hold the root schema
                            // tag; other lines are copied unchanged.
                            if (startRemoval>=0)
                            {
                                int equalPosition;
                                String tempString = readBuffer;
                                startRemoval+="schema".length();
                                // Each pass cuts tempString after the next '=' and takes the word
                                // just before it as an attribute name; a name found in
                                // mapOfNamespace is removed so declarations the root tag already
                                // has are not written twice. Example: from <xsd:schema
                                // xmlns:xsd="N" ...> the first name found is xmlns:xsd, and that
                                // entry is dropped.
                                while((equalPosition=tempString.indexOf("="))>0)
                                {
                                    // rightBracket is recomputed in the shortened tempString after
                                    // each cut, so both positions stay in the same coordinates; an
                                    // '=' past the root tag's '>' ends the scan.
                                    if(rightBracket<0 || equalPosition<rightBracket)
                                    {
                                        String namespaceAttribute = tempString.substring(0,equalPosition);
                                        tempString = tempString.substring(equalPosition+1);
                                        // The text after the last space before '=' is the
                                        // attribute name; with no space, lastIndexOf gives -1 and
                                        // the whole cut text is taken.
                                        namespaceAttribute = namespaceAttribute.substring(namespaceAttribute.lastIndexOf(" ")+1,equalPosition);
                                        if (mapOfNamespace.get(namespaceAttribute)!=null)
                                            mapOfNamespace.remove(namespaceAttribute);
                                        rightBracket = tempString.indexOf(">");
                                    }
                                    else
                                    {
                                        /*
                                         * the attribute belongs to a later element, not to the root element
                                         */
                                        break;
                                    }
                                }
                                // The insertion point is measured on the full line again, since
                                // tempString was shortened during the scan.
                                rightBracket = readBuffer.indexOf(">");
                                if(rightBracket>=0)
                                {
                                    // Hashtable.toString renders {k1=v1, k2=v2}; dropping the
                                    // braces and every comma leaves k1="v1" k2="v2", already
                                    // quoted by the stored values. An empty map gives an empty
                                    // string, so only two spaces get inserted.
                                    String namespaceString = mapOfNamespace.toString().substring(1,mapOfNamespace.toString().length()-1);
                                    namespaceString = namespaceString.replaceAll("[,]","");
                                    int tempIndex = readBuffer.indexOf(">");
                                    // For a self-closing root such as <xsd:schema .../> the
                                    // declarations go before "/>" rather than between '/' and '>'.
                                    int firstCharacterSlashPosition = readBuffer.indexOf("/>");
                                    if (firstCharacterSlashPosition>=0 && firstCharacterSlashPosition<tempIndex)
                                        tempIndex = firstCharacterSlashPosition;
                                    tempString = readBuffer.substring(tempIndex);
                                    rebuiltSchemaBuffer.append(readBuffer.substring(0,tempIndex));
                                    rebuiltSchemaBuffer.append(" ");
                                    rebuiltSchemaBuffer.append(namespaceString);
                                    rebuiltSchemaBuffer.append(" ");
                                    rebuiltSchemaBuffer.append(tempString);
                                    // Only this branch marks the root as handled; a line with
                                    // "schema" but no '>' is copied as it is and the next line is
                                    // examined again.
                                    schemaStreams[count].write(rebuiltSchemaBuffer.toString().getBytes());
                                    firstLineCount = 1;
                                }
                                else
                                    schemaStreams[count].write(readBuffer.getBytes());
                            }
                            else
                                schemaStreams[count].write(readBuffer.getBytes());
                        }
                        else
                            schemaStreams[count].write(readBuffer.getBytes());
                    }
                    // count advances once per schema element, keeping the filled slots aligned
                    // with realNumOfSchema.
                    count++;
                }
            }
            int i = 0;
        }
        catch (WsdlException ex1)
        {
            // Rethrown unchanged so the generic Exception clause below does not rewrap errors such
            // as WsdlLackType as WebServiceLocation.
            throw ex1;
        }
        catch (WSDLException e)
        {
            Constant.logger.debug("Exiting  "+methodName);
            // Failures of the WSDL reader are reported as a WebServiceLocation error with the
            // original exception attached as the cause.
            throw new WsdlException(DbError.DbErr_InvalidArgument,"WebServiceLocation",e);
        }
        catch (IOException ex)
        {
            Constant.logger.debug("Exiting  "+methodName);
            throw new WsdlException(DbError.DbErr_InvalidArgument,"WebServiceLocation",ex);
        }
        catch (Exception ex)
        {
            Constant.logger.debug("Exiting  "+methodName);
            // Every other failure, including serializer, cast and runtime errors, is reported with
            // the same WebServiceLocation code.
            throw new WsdlException(DbError.DbErr_InvalidArgument,"WebServiceLocation",ex);
        }
        Constant.logger.debug("Exiting  "+methodName);
    }

    /**
     * Get the schema data streams parsed from the wsdl definition, followed by the bundled
     * wsdl and wsdl encoding schemas.
     *
     * @return
     */
    public InputStream[] getSchemaStreams() 
     throws WsdlException
    {
        final String methodName = "ParseWSDL.getSchemaStream()";
        Constant.logger.debug("Entering "+methodName);
        Constant.logger.log(Level.INFO,"Get schema stream from memory.");
        // Two extra slots hold the bundled wsdl.xsd and wsdl_encoding.xsd, placed after the
        // extracted schemas so they are compiled together with them.
        InputStream[] returnSchemaStreams = new InputStream[schemaStreams.length+2];
        int count = 0;
        for(int i = 0;i<schemaStreams.length;i++)
            returnSchemaStreams[count++] = new ByteArrayInputStream(schemaStreams[i].toByteArray());
        returnSchemaStreams[count++] = ResourceLoader.loadStream("com/dranetor/data/xml/wsdl.xsd");
        returnSchemaStreams[count++] = ResourceLoader.loadStream("com/dranetor/data/xml/wsdl_encoding.xsd");
        Constant.logger.debug("Exiting "+methodName);
        return returnSchemaStreams;
    }

    /**
     * Get the wsdl data stream kept in memory.
     * 
     * @return
     */
    public InputStream getWsdlStream() 
     throws WsdlException
    {
        final String methodName = "ParseWSDL.getWsdlStream()";
        Constant.logger.debug("Entering "+methodName);
        Constant.logger.log(Level.INFO,"Get wsdl stream from memory.");
        if (wsdlSource == null)
        {
            Constant.logger.debug("Exiting "+methodName);
            return null;
        }
        Constant.logger.debug("Exiting "+methodName);
        return wsdlSource.getStream();
    }

    /**
     * Get service list from the wsdl definition and all imported definitions.
     * 
     * @return
     */
    public Service[] getServices()
    {
        final String methodName = "ParseWSDL.getServices()";
        Constant.logger.debug("Entering  "+methodName);
        // Returns null rather than an empty array when no definition is loaded; getService and
        // getOutputElements check for that, while getPorts and getServiceNames test wsdlDefinition
        // themselves first.
        if (wsdlDefinition == null)
        {
            Constant.logger.log(Level.WARN,"WSDL must be parse first.");
            Constant.logger.debug("Exiting  "+methodName);
            return null;
        }
        Constant.logger.log(Level.INFO,"Begin to get service");
        // Services of the root come first in the result, followed by those of imported definitions
        // in breadth-first import order.
        Object[] serviceArr = wsdlDefinition.getServices().values().toArray();
        List services = new ArrayList();
        /*
         * Define holder to store wsdl definition imported.
         */
        List importHolder = new ArrayList();
        if (serviceArr != null)
            services.addAll(Arrays.asList(serviceArr));
        /*
         * Parse service from all imported wsdl components
         */
        Map importMap = wsdlDefinition.getImports();
        // The same breadth-first walk as in the constructor: importHolder is a FIFO queue of
        // import maps, refilled with each resolved definition's non-empty import map.
        while (importMap != null)
        {
            // An empty root import map ends the walk at once, since no map has been queued yet at
            // this point.
            if (importMap.size() <= 0)
                break;
            Object[] importArr = importMap.values().toArray();
            if (importArr.length < 1)
            {
                if (importHolder.size() > 0)
                {
                    importMap = (Map)importHolder.get(0);
                    importHolder.remove(0);
                    continue;
                }
                break;
            }
            for(int i = 0;i<importArr.length;i++)
            {
                Vector importVec = (Vector)importArr[i];
                for(int i2 = 0;i2<importVec.size();i2++)
                {
                    Definition importDef =
                        ((Import)importVec.elementAt(i2)).getDefinition();
                    if (importDef == null)
                        continue;
                    Object[] serviceEnumeration = importDef.getServices().values().toArray();
                    if (serviceEnumeration != null)
                        services.addAll(Arrays.asList(serviceEnumeration));
                    if (importDef.getImports() != null)
                        if (importDef.getImports().size() > 0)
                            importHolder.add(importDef.getImports());
                }
            }
            if (importHolder.size() > 0)
            {
                importMap = (Map)importHolder.get(0);
                importHolder.remove(0);
            }
            else
                break;
        }
        // Copies into a typed array, keeping the list order.
        Service[] returnServices = new Service[services.size()];
        for(int i = 0;i<returnServices.length;i++)
            returnServices[i] = (Service)services.get(i);
        Constant.logger.debug("Exiting  "+methodName);
        return returnServices;
    }

    /**
     * Find a service by its local name.
     * 
     * @param service
     * @return
     */
    public Service getService(String service)
    {
        final String methodName = "ParseWSDL.getService(String service)";
        Constant.logger.debug("Entering  "+methodName);
        Service[] services = getServices();
        if (services == null)
        {
            Constant.logger.log(Level.INFO,"No servce found.");
            Constant.logger.debug("Exiting  "+methodName);
            return null;
        }
        for(int i = 0;i<services.length;i++)
        {
            // The first service in getServices order whose QName local part equals the argument is
            // returned; the namespace of the service is not compared.
            if (services[i].getQName().getLocalPart().equals(service))
            {
                Constant.logger.debug("Exiting  "+methodName);
                return services[i];
            }
        }
        Constant.logger.debug("Exiting  "+methodName);
        return null;
    }

    /**
     * Get service name list
     * 
     * @return
     */
    public String[] getServiceNames()
    {
        final String methodName = "ParseWSDL.getServicesName()";
        Constant.logger.debug("Entring  "+methodName);
        if (wsdlDefinition == null)
        {
            Constant.logger.debug("Entring  "+methodName);
            return null;
        }
        Service[] services = getServices();
        // Names keep the order of getServices, so index i names services[i].
        String[] serviceNameArr = new String[services.length];
        for(int i = 0;i<services.length;i++)
            serviceNameArr[i] = services[i].getQName().getLocalPart();
        Constant.logger.debug("Entring  "+methodName);
        return serviceNameArr;
    }

    /**
     * 
     * @param service
     * @return
     */
    public Port[] getPorts(String service) 
    {
        final String methodName = "ParseWSDL.getPorts(String serviceName)";
        Constant.logger.debug("Entering  "+methodName);
        if (wsdlDefinition == null)
        {
            Constant.logger.debug("Exiting  "+methodName);
            return null;
        }
        Service[] services = getServices();
        // Only the first service with a matching local name is searched; the port order is that of
        // the service's port map values, and a service with no ports yields an empty array.
        for(int i = 0;i<services.length;i++)
        {
            if (services[i].getQName().getLocalPart().equals(service))
            {
                Object[] portObjArr = services[i].getPorts().values().toArray();
                Port[] portArr = new Port[portObjArr.length];
                for(int i2 = 0;i2<portObjArr.length;i2++)
                    portArr[i2] = (Port)portObjArr[i2];
                Constant.logger.debug("Exiting  "+methodName);
                return portArr;
            }
        }
        // Reached only when no service matches the name; getPortNames turns this null into a
        // NotFoundPort error.
        Constant.logger.log(Level.INFO,"Not found port in the specified service.");
        Constant.logger.debug("Exiting  "+methodName);
        return null;
    }
    /**
     * 
     * @param service
     * @param port
     * @return
     */
    public Port getPort(String service, String port) 
    {
        final String methodName = "ParseWSDL.getPort(String serviceName, String portName)";
        Constant.logger.debug("Entering  "+methodName);
        Port[] ports = getPorts(service);
        if (ports == null)
        {
            Constant.logger.debug("Exiting  "+methodName);
            return null;
        }
        for(int i = 0;i<ports.length;i++)
        {
            // Port names are compared exactly, without namespace; the first match wins.
            if (ports[i].getName().equals(port))
            {
                Constant.logger.debug("Exiting  "+methodName);
                return ports[i];
            }
        }
        Constant.logger.debug("Exiting  "+methodName);
        return null;
    }

    /**
     * Get port name list
     * 
     * @return
     * @throws WsdlException
     */
    public String[] getPortNames(String service) 
    throws WsdlException
    {
        final String methodName = "ParseWSDL.getPortsName()";
        Constant.logger.debug("Entering  "+methodName);
        if (wsdlDefinition == null)
        {
            Constant.logger.debug("Exiting  "+methodName);
            return null;
        }
        Port[] ports = getPorts(service);
        // getPorts returns null only when no service matched, so NotFoundPort here signals an
        // unknown service name, while a service without ports yields an empty name array.
        if (ports == null)
        {
            Constant.logger.debug("Exiting  "+methodName);
            throw new WsdlException(DbError.DbErr_InvalidArgument,"NotFoundPort");
        }
        String[] portNameArr = new String[ports.length];
        if (ports == null)
        {
            Constant.logger.debug("Exiting  "+methodName);
            return null;
        }
        for(int i = 0;i<ports.length;i++)
            portNameArr[i] = ports[i].getName();
        Constant.logger.debug("Exiting  "+methodName);
        return portNameArr;
    }

    /**
     * 
     * @param service
     * @param port
     * @return
     */
    public List getPortOperations(String service, String port)
    {
        final String methodName = "ParseWSDL. getPortOperationes()";
        Constant.logger.debug("Entering  ParseWSDL. getPortOperationes(()");
        if (wsdlDefinition == null)
        {
            Constant.logger.debug("Exiting  "+methodName);
            return null;
        }
        Port portObj = getPort(service, port);
        if (portObj == null)
        {
            Constant.logger.debug("Exiting  "+methodName);
            return null;
        }
        Constant.logger.debug("Exiting  "+methodName);
        // The list comes from the port's binding, whereas getMethodParameters and accessService
        // search the port type's operations by name; getMethods reads operation names from this
        // list.
        return portObj.getBinding().getBindingOperations();
    }

    /**
     * Get method array
     * 
     * @param service
     * @param port
     * @return
     */
    public String[] getMethods(String service, String port)
    {
        final String methodName = "ParseWSDL. getMethods()";
        Constant.logger.debug("Entering  "+methodName);
        if (wsdlDefinition == null)
        {
            Constant.logger.debug("Exiting  "+methodName);
            return null;
        }
        List operationList = getPortOperations(service,port);
        if (operationList == null)
        {
            Constant.logger.debug("Exiting  "+methodName);
            return null;
        }
        // Names follow the binding's operation order; operations sharing a name appear once per
        // binding operation.
        String[] methodsArr = new String[operationList.size()];
        for(int i = 0;i<methodsArr.length;i++)
        {
            BindingOperation bindingOperation = (BindingOperation)operationList.get(i);
            methodsArr[i] = bindingOperation.getName();
        }
        Constant.logger.debug("Exiting  "+methodName);
        return methodsArr;
    }

    /**
     * Get the input parameters of a method. Parts of a built-in simple type become one parameter,
     * parts that refer to a schema element are expanded into their child elements and attributes.
     * 
     * @param service
     * @param port
     * @param method
     * @return
     * @throws WsdlException
     */
    public WsdlParameter[] getMethodParameters(String service, 
                                                 String port, 
                                                 String method)
     throws WsdlException
    {
        final String methodName = "ParseWSDL.getMethodParameters()";
        Constant.logger.debug("Entering  "+methodName);
        if (wsdlDefinition == null)
        {
            Constant.logger.debug("Exiting  "+methodName);
            return null;
        }
        // Null when the service or port is unknown; accessService ignores this return value and
        // continues with its own lookups.
        Port portObj = getPort(service, port);
        if (portObj == null)
        {
            Constant.logger.debug("Exiting  "+methodName);
            return null;
        }
        List parameterArr = new ArrayList();
        Operation operationObj;
        // Operations are searched on the port type; the first one with the requested name whose
        // input message exposes a part map decides the result, and a matching operation without
        // input is skipped.
        List operationsList = portObj.getBinding().getPortType().getOperations();
        if (operationsList == null)
        {
            Constant.logger.debug("Exiting  "+methodName);
            return null;
        }
        WsdlParameter[] tempReturnParameter = null;
        for(int i2 = 0;i2<operationsList.size();i2++)
        {
            operationObj = (Operation)operationsList.get(i2);
            if (operationObj.getName().equals(method))
            {
                Input inputObj = operationObj.getInput();
                if (inputObj != null && inputObj.getMessage() != null && inputObj.getMessage().getParts() != null)
                {
                    // Parts are taken from the values of the message's part map, so parameter
                    // order follows that map's iteration order.
                    Object[] inputPartsArr = inputObj.getMessage().getParts().values().toArray();
                    for(int i3 = 0;i3<inputPartsArr.length;i3++)
                    {
                        WsdlParameter wsdlParameter = null;
                        QName typeOjb = null;
                        wsdlParameter = new WsdlParameter();
                        String inputString = ((Part)inputPartsArr[i3]).getName();
                        // The parameter starts out named after the part; getChildrenElement may
                        // rename it to the schema element it resolves.
                        wsdlParameter.setName(new QName(inputString));
                        // A part refers either to a schema element or to a type; the element name
                        // is checked first and the type name is used only when no element is
                        // given.
                        typeOjb = ((Part)inputPartsArr[i3]).getElementName();
                        if (typeOjb == null)
                        {
                            // A type part whose local name is a built-in, e.g. int giving XmlInt's
                            // schema type, becomes one optional parameter without any schema
                            // lookup.
                            typeOjb = ((Part)inputPartsArr[i3]).getTypeName();
                            try
                            {
                                XmlAnySimpleType varElementType = getXmlType(typeOjb.getLocalPart());
                                wsdlParameter.schemaType=varElementType.schemaType();
                                wsdlParameter.optional = true;
                                parameterArr.add(wsdlParameter);
                                continue;
                            }
                            catch (WsdlException e1)
                            {
                                // not a built-in simple type, resolve it through the schema below
                            }
                        }
                        else
                        {
                            try
                            {
                                // The element's local name is also checked against built-in type
                                // names, so an element part whose local name is, e.g., string is
                                // given xsd:string's schema type without its declaration being
                                // read.
                                XmlAnySimpleType varElementType = getXmlType(typeOjb.getLocalPart());
                                wsdlParameter.schemaType=varElementType.schemaType();
                                wsdlParameter.optional = true;
                                parameterArr.add(wsdlParameter);
                                continue;
                            }
                            catch (WsdlException e1)
                            {
                                // not a built-in simple type, resolve it through the schema below
                            }
                        }
                        // Every other part is resolved in the compiled schemas; each such part
                        // triggers a complete compilation of all stored schemas.
                        tempReturnParameter = getChildrenElement(wsdlParameter, typeOjb);
                        if (tempReturnParameter == null)
                        {
                            /*
                             * Nothing found in the schema, fall back to the type name of the part.
                             */
                            wsdlParameter = new WsdlParameter();
                            wsdlParameter.setName(new QName(inputString));
                            // getChildrenElement returns null when the name resolves to no element
                            // or type with usable properties. In that case the part's type name must be a
                            // built-in, otherwise getXmlType throws "UnknownDataType". A part with
                            // no type name adds no parameter.
                            typeOjb = ((Part)inputPartsArr[i3]).getTypeName();
                            if (typeOjb != null)
                            {
                                // Unlike the early built-in path above, this path does not set
                                // optional, so the parameter keeps whatever a new WsdlParameter
                                // holds.
                                XmlAnySimpleType varElementType = getXmlType(typeOjb.getLocalPart());
                                wsdlParameter.schemaType=varElementType.schemaType();
                                parameterArr.add(wsdlParameter);
                            }
                        }
                        else
                        {
                            // All parameters expanded from one part are appended in place, keeping
                            // part order and, within a part, the schema's element-then-attribute
                            // order.
                            for(int i4 = 0;i4<tempReturnParameter.length;i4++)
                                parameterArr.add(tempReturnParameter[i4]);
                        }
                    }
                    // An operation that yields no parameters returns null and leaves the cached
                    // parameters field from an earlier call untouched.
                    if (parameterArr.size() == 0)
                    {
                        Constant.logger.debug("Exiting  "+methodName);
                        return null;
                    }
                    /*
                     * Kept in a field so that accessService() can reuse them.
                     */
                    parameters = new WsdlParameter[parameterArr.size()];
                    for(int i = 0;i<parameterArr.size();i++)
                        parameters[i] = (WsdlParameter)parameterArr.get(i);
                    Constant.logger.debug("Exiting  "+methodName);
                    return parameters;
                }
            }
        }
        // Also reached when no operation has the requested name or none of the matching operations
        // has an input part map.
        Constant.logger.debug("Exiting  "+methodName);
        return null;
    }

    /**
     * Get the namespaces of the wsdl definition.
     * 
     * @return
     */
    public Map getNamespaces()
    {
        final String methodName = "ParseWSDL.getNamespace()";
        Constant.logger.debug("Entering  "+methodName);
        Constant.logger.debug("Exiting  "+methodName);
        // Prefix-to-URI map of the root definition only; declarations made solely in imported
        // documents are not included.
        return wsdlDefinition.getNamespaces();
    }

    /**
     * 
     * @param service - when null, search all service objects in wsdl 
     * @param port - when null, search all port objects in all or specified service objects 
     * @param method - when null, search all method objects in all or specified service, 
     *                  the ports of the service, return all output table names of the method.
     * @return
     * @throws WsdlException
     */
    public String[] getOutputElements(String service, String port, String method) 
     throws WsdlException
    {
        final String methodName = "ParseWSDL.getOutputElement()";
        Constant.logger.debug("Entering  "+methodName);
        Service[] services = getServices();
        List elementName = new ArrayList();
        String[] elementNames;
        if (services == null)
        {
            Constant.logger.debug("Exiting  "+methodName);
            return null;
        }
        // A null service, port or method acts as a wildcard, so getOutputElements(null, null,
        // null) lists the outputs of every operation of every port of every service.
        for(int i = 0;i<services.length;i++)
        {
            if (service != null)
            {
                if (!services[i].getQName().getLocalPart().equals(service))
                    continue;
            }
            Map allServices = services[i].getPorts();
            if (allServices != null)
            {
                Object[] allPorts = allServices.values().toArray();
                for(int i2 = 0;i2<allPorts.length;i2++)
                {
                    if (port != null)
                    {
                        if (!((Port)allPorts[i2]).getName().equals(port))
                            continue;
                    }
                    List allOperations = ((Port)allPorts[i2]).getBinding().getPortType().getOperations();
                    // A port type without an operation list stops the scan of this service's
                    // remaining ports.
                    if (allOperations == null)
                        break;
                    for(int i3 = 0;i3<allOperations.size();i3++)
                    {
                        Output output;
                        Operation operationObj = (Operation)allOperations.get(i3);
                        // The empty branch lets a null method match every operation.
                        if (method == null)
                        {}
                        else
                            if (!operationObj.getName().equals(method))
                                continue;
                        output = operationObj.getOutput();
                        if (output != null)
                        {
                            Object[] outputParts = output.getMessage().getParts().values().toArray();
                            for(int i4 = 0;i4<outputParts.length;i4++)
                            {
                                QName element =
                                    ((Part)outputParts[i4]).getElementName();
                                if (element != null)
                                {
                                    // Names are built as prefix:local from the QName's prefix,
                                    // e.g. prefix tns and local part GetResult give tns:GetResult,
                                    // while an empty prefix leaves just the local part; the
                                    // namespace URI is not included and duplicates are kept.
                                    String tempPrefix = element.getPrefix();
                                    if (!tempPrefix.equals(""))
                                        tempPrefix +=":";
                                    elementName.add(tempPrefix+element.getLocalPart());
                                }
                                else
                                {
                                    /*
                                     * no element name, use the type name instead
                                     */
                                    element =
                                            ((Part)outputParts[i4]).getTypeName();
                                    // Type-based parts are listed by their type QName in the same
                                    // prefix:local form.
                                    if (element != null)
                                    {
                                        String tempPrefix = element.getPrefix();
                                        if (!tempPrefix.equals(""))
                                            tempPrefix +=":";
                                        elementName.add(tempPrefix+element.getLocalPart());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Finding nothing is an error, so a returned array is never empty.
        if (elementName.size() == 0)
        {
            Constant.logger.debug("Exiting  "+methodName);
            throw new WsdlException(DbError.DbErr_InvalidArgument,"NoOutputTable");
        }
        elementNames = new String[elementName.size()];
        for(int i = 0;i<elementName.size();i++)
            elementNames[i] = (String)elementName.get(i);
        Constant.logger.debug("Exiting  "+methodName);
        return elementNames;
    }

    /**
     * accessService() calls the web service method and keeps its result.
     * 
     * @param serviceStr
     * @param port
     * @param method
     * @param parAndValues
     * @throws WsdlException
     */
    public void accessService(String serviceStr, 
                              String port, 
                              String method, 
                              List parAndValues)
     throws WsdlException
    {
        final String methodName = "ParseWSDL.accessService(String service, String port, String method, List parAndValues)";
        Constant.logger.debug("Entering  "+methodName);
        // Fills the cached parameters field on first use only; once set, it is not recomputed
        // here, whatever method is named.
        if (parameters == null)
            getMethodParameters(serviceStr, port, method);
        // An unknown service or port, or a port type without operations, makes the call return
        // silently, leaving resultElements as the previous call left it.
        Service service = getService(serviceStr);
        if (service == null)
        {
            Constant.logger.debug("Exiting "+methodName);
            return;
        }
        Port[] ports = getPorts(serviceStr);
        if (ports == null)
        {
            Constant.logger.debug("Exiting "+methodName);
            return;
        }
        List parameterList = new ArrayList();
        // Collects the input Parts of every operation with the requested name on every port with
        // the requested name; if none match, WsdlInvoker is still called with an empty part list.
        for(int i = 0;i<ports.length;i++)
        {
            if (ports[i].getName().equals(port))
            {
                Operation operation;
                List operations = ports[i].getBinding().getPortType().getOperations();
                if (operations == null)
                {
                    Constant.logger.debug("Exiting "+methodName);
                    return;
                }
                for(int j = 0;j<operations.size();j++)
                {
                    operation = (Operation)operations.get(j);
                    if (operation.getName().equals(method))
                    {
                        if (operation.getInput() != null)
                        {
                            if (operation.getInput().getMessage() != null)
                            {
                                if (operation.getInput().getMessage().getParts() != null)
                                {
                                    Object[] allParts = operation.getInput().getMessage().getParts().values().toArray();
                                    for(int k = 0;k<allParts.length;k++)
                                        parameterList.add((Part)allParts[k]);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The schemas are compiled anew for each call from fresh streams, including the bundled
        // WSDL schemas appended by getSchemaStreams.
        SchemaTypeSystem schemaTypeSystem =
            SchemaCompiler.compile(getSchemaStreams());
        // Each successful invocation replaces the stored result that getResultStream reads; if
        // invoke throws, the assignment does not happen and the previous result stays.
        resultElements =
                WsdlInvoker.invoke(this.getWsdlStream(), service.getQName(), port, method, 
                                   parameterList, schemaTypeSystem, parAndValues);
        Constant.logger.debug("Exiting "+methodName);
    }

    /**
     * Returns the result element of the last web service call whose name matches the qualifier.
     * 
     * @return
     * @throws WsdlException
     */
    public InputStream getResultStream(QName qualifier)
     throws WsdlException
    {
        final String methodName = "ParseWSDL.getResultStream(QName qualifier)";
        Constant.logger.debug("Entering  "+methodName);
        // Both a missing and an empty result raise NoWebserviceResultFound, so accessService must
        // have stored a non-empty result first.
        if (resultElements == null)
        {
            Constant.logger.log(Level.WARN,"No any result found from web service.");
            Constant.logger.debug("Leaving  "+methodName);
            throw new WsdlException(DbError.DbErr_InvalidArgument,"NoWebserviceResultFound");
        }
        else
            if (resultElements.length < 1)
            {
                Constant.logger.log(Level.WARN,"No any result found from web service.");
                Constant.logger.debug("Leaving  "+methodName);
                throw new WsdlException(DbError.DbErr_InvalidArgument,"NoWebserviceResultFound");
            }
        Constant.logger.log(Level.INFO,new StringBuffer().append("Looking for root element in web service result: \n\tLocalName = ").
                                    append(qualifier.getLocalPart()).append("\n").
                                    append("\tNamespaceURI = ").
                                    append(qualifier.getNamespaceURI()).toString());
        // Elements are checked in result order and the first one with an equal namespace URI and
        // an equal local name wins, both compared exactly. Example: qualifier {N}Result matches an
        // element Result in namespace N but not one in the empty namespace.
        for(int i = 0;i<resultElements.length;i++)
        {
            Name foundRootElementName = resultElements[i].getElementName();
            Constant.logger.log(Level.INFO,new StringBuffer().append("Found root element name in web service result: \n\tLocalName = ").
                    append(foundRootElementName.getLocalName()).append("\n").
                    append("\tNamespaceURI = ").
                    append(foundRootElementName.getURI()).toString());
            // This message, including the element's full toString, is built for every candidate
            // before the logger checks its level.
            Constant.logger.log(Level.INFO,new StringBuffer().append("The content of ").
                    append(foundRootElementName.getLocalName()).append(" is: ").append("\n").
                    append(resultElements[i].toString()).toString());
            if (!foundRootElementName.getURI().equals(qualifier.getNamespaceURI()))
                continue;
            if (foundRootElementName.getLocalName().equals(qualifier.getLocalPart()))
            {
                String s;
                s = WsdlInvoker.toXml(resultElements[i]);
                Constant.logger.log(Level.INFO,"Got matched root element name from web service result.");
                Constant.logger.debug("Leaving  getResultStream(QName qualifier)");
                // The element is serialized by WsdlInvoker.toXml() and encoded with the platform
                // default charset that its declaration names.
                return new ByteArrayInputStream(s.getBytes());
            }
        }
        Constant.logger.log(Level.WARN,"Can't find correspond root element name in web service result.");
        Constant.logger.debug("Leaving  "+methodName);
        // Result elements exist, but none carries the requested namespace and local name.
        throw new WsdlException(DbError.DbErr_InvalidArgument,"InValidQualifier");
    }

    /**
     * Looks up a global schema element and returns the parameters it describes: the element itself
     * when it is of a simple type, otherwise the parameters of its content.
     * 
     * @param parent
     * @param element
     * @return
     */
    private WsdlParameter[] getChildrenElement(WsdlParameter parent, QName element) 
     throws WsdlException
    {
        final String methodName = "ParseWSDL.getChildrenElement()";
        Constant.logger.debug("Entering  "+methodName);
        // A new type system is compiled from all stored schemas plus the bundled WSDL schemas on
        // every call.
        SchemaTypeSystem sto =
            SchemaCompiler.compile(getSchemaStreams());
        // findElement covers only global element declarations; the argument may be a part's
        // element name or its type name, so a miss falls back to findType.
        SchemaGlobalElement sgle = sto.findElement(element);
        if (sgle == null)
        {
            // The name came from a part's type attribute and names a schema type instead.
            SchemaType namedType = sto.findType(element);
            List typeParameters = new ArrayList();
            // A name matching neither an element nor a type gives an empty list, and null is
            // returned so the caller can fall back to the part's built-in type name.
            if (namedType != null)
                typeParameters = getParameterFromType(parent, namedType, null);
            Constant.logger.debug("Exiting  "+methodName);
            if (typeParameters.size() == 0)
                return null;
            return (WsdlParameter[])typeParameters.toArray(new WsdlParameter[typeParameters.size()]);
        }
        SchemaType st = sgle.getType();
        // A global element of simple type becomes a single parameter carrying the element's name,
        // default value and occurrence limit.
        if (st.isSimpleType())
        {
            WsdlParameter childWsdlParameter = new WsdlParameter();
            XmlAnySimpleType varElementDefaultValue = sgle.getDefaultValue();
            BigInteger maxLimit = sgle.getMaxOccurs();
            childWsdlParameter.setName(parent.getName());
            childWsdlParameter.setName(sgle.getName());
            childWsdlParameter.schemaType = st;
            if (varElementDefaultValue != null)
                childWsdlParameter.defaultValue = varElementDefaultValue.getStringValue();
            // Optionality follows the element's nillable flag.
            childWsdlParameter.optional = sgle.isNillable();
            // Repeatable only when maxOccurs is known and greater than 1: maxOccurs 3 gives true,
            // while 1 or a null limit gives false.
            if (maxLimit != null && maxLimit.intValue() > 1)
                childWsdlParameter.repeatable = true;
            else
                childWsdlParameter.repeatable = false;
            // Only this path sets direction explicitly; parameters built elsewhere keep
            // WsdlParameter's default direction.
            childWsdlParameter.direction = DbParameterDirection.InputParameter;
            Constant.logger.debug("Exiting  "+methodName);
            WsdlParameter[] singleParameter =
                new WsdlParameter[1];
            singleParameter[0] = childWsdlParameter;
            return singleParameter;
        }
        else
        {
            // The parent takes the element's name before the element's type is flattened into
            // child parameters.
            parent.setName(sgle.getName());
            List returnParameter =
                getParameterFromType(parent, st, null);
            // A complex element whose type yields no parameters, such as one with no properties,
            // returns null so the caller falls back to the part's type name.
            if (returnParameter.size() == 0)
            {
                Constant.logger.debug("Exiting  "+methodName);
                return null;
            }
            WsdlParameter[] parameterArr =
                new WsdlParameter[returnParameter.size()];
            for(int i = 0;i<parameterArr.length;i++)
                parameterArr[i] = (WsdlParameter)returnParameter.get(i);
            Constant.logger.debug("Exiting  "+methodName);
            return parameterArr;
        }
    }

    /**
     * Collects the simple-typed element and attribute properties of a schema type into
     * parameterList, descending into complex-typed properties.
     * 
     * @param parent
     * @param parentType
     * @param parameterList - created when null
     * @return
     */
    private List getParameterFromType(WsdlParameter parent, 
                                                 SchemaType parentType, 
                                                 List parameterList)
    {
        final String methodName = "ParseWSDL.getParameterFromType()";
        Constant.logger.debug("Entering  "+methodName);
        // Top-level calls pass null and get a new list; recursive calls pass the same list, so all
        // leaves of one type tree collect in a single list.
        if (parameterList == null)
        {
            parameterList = new ArrayList();
        }
        // A simple type yields one optional parameter named after the parent; this covers named
        // simple types reached through findType.
        if (parentType.isSimpleType())
        {
            WsdlParameter childWsdlParameter = new WsdlParameter();
            childWsdlParameter.setName(parent.getName());
            childWsdlParameter.schemaType = parentType;
            childWsdlParameter.optional = true;
            parameterList.add(childWsdlParameter);
            Constant.logger.debug("Exiting  "+methodName);
            return parameterList;
        }
        // Marks the type as being expanded so that a descendant property of the same type is
        // skipped instead of recursing without end. Example: a type Node with a child of type Node
        // lists Node's simple fields once and does not descend into that child.
        typesInExpansion.add(parentType);
        List allProperties = new ArrayList();
        SchemaProperty[] schemaElements = parentType.getElementProperties();
        SchemaProperty[] schemaAttributes = parentType.getAttributeProperties();
        // Element properties come before attribute properties, so a type's attributes follow its
        // elements in the result.
        allProperties.addAll(Arrays.asList(schemaElements));
        allProperties.addAll(Arrays.asList(schemaAttributes));
        for(int i = 0;i<allProperties.size();i++)
        {
            SchemaProperty tempElement =
                (SchemaProperty)allProperties.get(i);
            SchemaType eT = tempElement.getType();
            QName elementName = tempElement.getName();
            WsdlParameter childWsdlParameter = new WsdlParameter();
            childWsdlParameter.setName(parent.getName());
            childWsdlParameter.setName(elementName);
            // Only simple-typed properties become parameters; a complex property is flattened into
            // the same list unless its type is already in typesInExpansion, so nesting is not
            // represented by a parameter of its own.
            if (eT.isSimpleType())
            {
                BigInteger minOccurs = tempElement.getMinOccurs();
                XmlAnySimpleType simpleType = tempElement.getDefaultValue();
                childWsdlParameter.schemaType = eT;
                // minOccurs above 0 marks the property required: minOccurs 1 gives optional false,
                // while 0 or no value gives optional true; the same rule applies to attributes.
                if (minOccurs != null && minOccurs.intValue() > 0)
                    childWsdlParameter.optional = false;
                else
                    childWsdlParameter.optional = true;
                if (simpleType != null)
                {
                    childWsdlParameter.defaultValue = simpleType.getStringValue();
                }
                parameterList.add(childWsdlParameter);
            }
            else if (!typesInExpansion.contains(eT))
                getParameterFromType(childWsdlParameter, eT, parameterList);
        }
        // Removing the type on the way out limits the guard to the current ancestor chain, so two
        // sibling properties of the same complex type are both expanded; since recursion enters
        // only types not yet listed, each type occurs in the list at most once.
        typesInExpansion.remove(parentType);
        Constant.logger.debug("Exiting  "+methodName);
        return parameterList;
    }

    /**
     * Maps the name of a built-in schema type to a new instance of that type.
     * 
     * @param elementID
     * @return
     * @throws WsdlException when the name is no built-in type
     */
    public static XmlAnySimpleType getXmlType(String elementID)
     throws WsdlException
    {
        final String methodName = "ParseWSDL.getType()";
        Constant.logger.debug("Entering  "+methodName);
        // An empty name maps to anySimpleType instead of failing, e.g. for a QName whose local
        // part is empty.
        if (elementID.equals(""))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlAnySimpleType.Factory.newInstance();
        }
        // Names are compared case-sensitively against XML Schema built-in local names, so callers
        // pass the local part without a prefix; each match returns a new, empty instance, and
        // getMethodParameters reads its schemaType().
        if (elementID.equals("anyURI"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlAnyURI.Factory.newInstance();
        }
        if (elementID.equals("base64Binary"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlBase64Binary.Factory.newInstance();
        }
        if (elementID.equals("boolean"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlBoolean.Factory.newInstance();
        }
        if (elementID.equals("byte"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlByte.Factory.newInstance();
        }
        if (elementID.equals("date"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlDate.Factory.newInstance();
        }
        if (elementID.equals("dateTime"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlDateTime.Factory.newInstance();
        }
        if (elementID.equals("decimal"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlDecimal.Factory.newInstance();
        }
        if (elementID.equals("double"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlDouble.Factory.newInstance();
        }
        if (elementID.equals("duration"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlDuration.Factory.newInstance();
        }
        if (elementID.equals("ENTITIES"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlENTITIES.Factory.newInstance();
        }
        if (elementID.equals("ENTITY"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlENTITY.Factory.newInstance();
        }
        if (elementID.equals("float"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlFloat.Factory.newInstance();
        }
        if (elementID.equals("gDay"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlGDay.Factory.newInstance();
        }
        if (elementID.equals("gMonth"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlGMonth.Factory.newInstance();
        }
        if (elementID.equals("gMonthDay"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlGMonthDay.Factory.newInstance();
        }
        if (elementID.equals("gYear"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlGYear.Factory.newInstance();
        }
        if (elementID.equals("gYearMonth"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlGYearMonth.Factory.newInstance();
        }
        if (elementID.equals("hexBinary"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlHexBinary.Factory.newInstance();
        }
        if (elementID.equals("ID"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlID.Factory.newInstance();
        }
        if (elementID.equals("IDREF"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlIDREF.Factory.newInstance();
        }
        if (elementID.equals("IDREFS"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlIDREFS.Factory.newInstance();
        }
        if (elementID.equals("int"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlInt.Factory.newInstance();
        }
        if (elementID.equals("integer"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlInteger.Factory.newInstance();
        }
        if (elementID.equals("language"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlLanguage.Factory.newInstance();
        }
        if (elementID.equals("long"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlLong.Factory.newInstance();
        }
        // Name here is the XML Schema Name type, distinct from the QName type further down.
        if (elementID.equals("Name"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlName.Factory.newInstance();
        }
        if (elementID.equals("negativeInteger"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlNegativeInteger.Factory.newInstance();
        }
        if (elementID.equals("positiveInteger"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlPositiveInteger.Factory.newInstance();
        }
        if (elementID.equals("string"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlString.Factory.newInstance();
        }
        if (elementID.equals("NMTOKEN"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlNMTOKEN.Factory.newInstance();
        }
        if (elementID.equals("NMTOKENS"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlNMTOKENS.Factory.newInstance();
        }
        if (elementID.equals("nonNegativeInteger"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlNonNegativeInteger.Factory.newInstance();
        }
        if (elementID.equals("nonPositiveInteger"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlNonPositiveInteger.Factory.newInstance();
        }
        if (elementID.equals("normalizedString"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlNormalizedString.Factory.newInstance();
        }
        if (elementID.equals("NOTATION"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlNOTATION.Factory.newInstance();
        }
        if (elementID.equals("QName"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlQName.Factory.newInstance();
        }
        if (elementID.equals("short"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlShort.Factory.newInstance();
        }
        if (elementID.equals("time"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlTime.Factory.newInstance();
        }
        if (elementID.equals("token"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlToken.Factory.newInstance();
        }
        if (elementID.equals("unsignedByte"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlUnsignedByte.Factory.newInstance();
        }
        if (elementID.equals("unsignedInt"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlUnsignedInt.Factory.newInstance();
        }
        if (elementID.equals("unsignedLong"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlUnsignedLong.Factory.newInstance();
        }
        if (elementID.equals("unsignedShort"))
        {
            Constant.logger.debug("Exiting  "+methodName);
            return XmlUnsignedShort.Factory.newInstance();
        }
        Constant.logger.debug("Exiting  "+methodName);
        // Any name not matched above, e.g. NCName or a prefixed xsd:int, throws UnknownDataType;
        // getMethodParameters catches this on its early checks to fall back to schema lookup.
        throw new WsdlException(DbError.DbErr_InvalidArgument,"UnknownDataType");
    }
}
