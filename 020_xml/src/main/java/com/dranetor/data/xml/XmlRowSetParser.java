/*
 * Turns an XML stream into RowSets, one per matching table definition, and reads it in batches
 * with an XPP2 pull parser. getRowSets drives readXml, which walks the parser events. A start tag
 * becomes either a table instance, via openTable, which registers it in a RowSet and may number it
 * with an Internal_ID, or a field of the enclosing instance, via createField, which copies type
 * details from the matching definition; end tags pop back to the parent instance. Elements whose
 * path is not among the valid subtree keys are skipped whole. A batch ends when the element named
 * by the last element path entry closes, when the root closes, or when the document ends, and
 * m_currentTable keeps the table reached so the next getRowSets call resumes under it.
 */
package com.dranetor.data.xml;

import OCA.OCAdbdll.DbError;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.logging.log4j.Level;
import org.gjt.xpp.XmlEndTag;
import org.gjt.xpp.XmlPullParser;
import org.gjt.xpp.XmlPullParserException;
import org.gjt.xpp.XmlPullParserFactory;
import org.gjt.xpp.XmlStartTag;
import org.gjt.xpp.XmlTag;

/**
 * Holds parser state across getRowSets calls, so one instance reads one document batch by batch.
 */
public class XmlRowSetParser
{
    /**
     * Table definitions used as templates: an element is a table only if a definition matches it,
     * and field types are copied from these.
     */
    private List m_list;

    /**
     * RowSets in order of first appearance of their table; getRowSets returns this same list,
     * trimmed after the current table's entry on each later call.
     */
    private List m_rowsets;
    private XmlPullParserFactory m_factory;
    private XmlPullParser m_parser;
    /**
     * Next id handed to a table instance that is added to a RowSet; starts at 0 and only grows.
     */
    private int m_id;
    /**
     * QNames of the entry element path: top-level start tags must match its first name, and
     * closing its last name ends a batch.
     */
    private List m_elementPath;
    private List m_rootNames;
    /**
     * Table instance the last batch stopped in; null before the first batch, used as the parent
     * when parsing resumes.
     */
    private TableInfo m_currentTable;
    private QName m_rootName;
    /**
     * Stops the readXml loop for this batch; getRowSets clears it before each read.
     */
    private boolean done = false;
    /**
     * Set once the document can give no more batches: root closed, end of document, or a top-level
     * element outside the element path.
     */
    private boolean noMoreData = false;
    private boolean pending = false;
    /**
     * Copy of the first start tag read, the document root, used to recognise its closing tag.
     */
    private XmlStartTag m_startTag = null;
    /**
     * Last Internal_ID given per table definition, keyed by the definition, so numbering runs on
     * across batches.
     */
    private Hashtable m_rowIdCounters = new Hashtable();

    /**
     * Path strings accepted by validSubtree; only the keys are checked.
     */
    private Hashtable m_validSubtreeKeys = new Hashtable();

    /**
     * Sets up a namespace-aware pull parser that also reports namespace attributes and rejects
     * mixed content, then binds it to the reader; no parsing happens until getRowSets. A factory
     * or setup failure becomes a WsdlException with SetParserFailed.
     */
    public XmlRowSetParser(Reader reader, List list, List elementPath, List rootNames) throws WsdlException
    {
        Constant.logger.debug("Entering  ParseXML.ParseXML()");
        try
        {

            m_factory = XmlPullParserFactory.newInstance();
            m_parser = m_factory.newPullParser();

            m_parser.setNamespaceAware(true);

            m_parser.setNamespaceAttributesReporting(true);

            m_parser.setAllowedMixedContent(false);


            m_parser.setInput(reader);
            m_list = list;
            m_rowsets = new ArrayList();
            m_id = 0;
            m_elementPath = elementPath;
            m_rootNames = rootNames;
            m_currentTable = null;
            m_rootName = null;
        }
        catch (XmlPullParserException e)
        {
            Constant.logger.debug("Exiting  ParseXML.ParseXML()");
            throw new WsdlException(DbError.DbErr_InvalidArgument, "SetParserFailed", e);
        }
        Constant.logger.debug("Exiting  ParseXML.ParseXML()");
    }

    /**
     * Linear search by isSameTable over the RowSets built so far; returns null when the table has
     * none yet.
     */
    public RowSet findRowSet(TableInfo table)
    {
        Constant.logger.debug("Entering  ParseXML.findRowSet()");
        for (int i = 0; i < m_rowsets.size(); i++)
        {
            RowSet rowset = (RowSet) m_rowsets.get(i);
            if (rowset.getTableInfo().isSameTable(table))
            {
                Constant.logger.debug("Exiting  ParseXML.findRowSet()");
                return rowset;
            }
        }
        Constant.logger.debug("Exiting  ParseXML.findRowSet()");
        return null;
    }

    public List getRowSets() throws WsdlException
    {
        Constant.logger.debug("Entering  ParseXML.getRowSets()");
        try
        {
            // When resuming, drop every RowSet after the current table's one, so rowsets of tables
            // opened after it start fresh for this batch while those up to it stay.
            if (m_currentTable != null)
            {
                int currentRowSetIndex = findRowSetIndex(m_currentTable);
                if (currentRowSetIndex != -1)
                {
                    try
                    {
                        // Removes at the same index until the list ends; the
                        // IndexOutOfBoundsException is what ends the loop.
                        while (true)
                        {
                            m_rowsets.remove(currentRowSetIndex + 1);
                        }
                    }
                    catch (IndexOutOfBoundsException ex1)
                    { //reached the end
                    }
                }
            }

            // Clear the stop flag left by the previous batch; noMoreData is not reset.
            done = false;
            XmlStartTag rootStartTag = m_factory.newStartTag();
            XmlEndTag rootEndTag = m_factory.newEndTag();

            // Continues from wherever the parser stopped, with the current table as parent, which
            // is null on the first call.
            readXml(m_parser, rootStartTag, rootEndTag, m_rootName, m_currentTable);
            Constant.logger.debug("Exiting  ParseXML.getRowSets()");
            // The live list is returned and is changed again by the next call.
            return m_rowsets;
        }
        catch (XmlPullParserException e)
        {
            Constant.logger.debug("Exiting  ParseXML.getRowSets()");
            throw new WsdlException(DbError.DbErr_InvalidArgument, "SetParserFailed", e);
        }
    }

    /**
     * Builds the QName from namespace URI and local name only; the prefix stays empty, so isEqual
     * on such names compares local names alone.
     */
    private QName getQName2(XmlTag pullXmlTag)
    {
        Constant.logger.debug("Entering  ParseXML. getQName()");
        Constant.logger.debug("Exiting  ParseXML. getQName()");
        return new QName(pullXmlTag.getNamespaceUri(),
                         pullXmlTag.getLocalName());
    }

    /**
     * Creates a table instance for the element and, when a definition in m_list matches, records
     * it in a RowSet and returns it; otherwise returns null so the caller treats the element as a
     * field. A TableInfo construction failure is logged and also gives null.
     */
    private TableInfo openTable(QName tablename, TableInfo parentTable) throws WsdlException
    {
        Constant.logger.debug("Entering  ParseXML.isTable()");
        TableInfo currentTable = null;
        try
        {
            currentTable = new TableInfo(tablename, parentTable);
        }
        catch (WsdlException e)
        {
            Constant.logger.log(Level.FATAL,
                    "XmlDriverException happened in the function ParseXML.isTable() when initializing the TableInfo object ");
            Constant.logger.debug("Exiting  ParseXML.isTable()");
            return null;
        }
        for (int i = 0; i < m_list.size(); i++)
        {
            TableInfo currentTable1 = (TableInfo) m_list.get(i);
            if (currentTable1.isSameTable(currentTable))
            {
                RowSet rowSet = findRowSet(currentTable1);
                // First instance of this table: it gets the next id and a new RowSet for the
                // definition, appended to m_rowsets.
                if (rowSet == null)
                {
                    currentTable.setId(m_id++); // inject id into the TableInfo object
                    RowSet newRowSet = new RowSet(currentTable1);
                    m_rowsets.add(newRowSet);
                    newRowSet.add(currentTable);
                }
                else if (findRowSetIndex(currentTable1) >= m_elementPath.size() - 1)
                {
                    currentTable.setId(m_id++);
                    rowSet.add(currentTable);
                }
                // add Internal ID field if nessesary
                if (currentTable1.hasInternalId() == true)
                {
                    FieldInfo internalIdField = currentTable1.getColumn(currentTable1.getName() + "." + "Internal_ID").getFieldInfo();

                    long rowId;
                    if (m_rowIdCounters.containsKey(currentTable1))
                        rowId = ((Long) m_rowIdCounters.get(currentTable1)).longValue() + 1;
                    else
                        rowId = 0 + 1;
                    internalIdField.setValue(String.valueOf(rowId));

                    currentTable.addField(internalIdField); // add to table column field list
                    // Counter saved after use, so the next instance of this definition gets rowId
                    // + 1.
                    m_rowIdCounters.put(currentTable1, new Long(rowId)); // save id counter
                }

                Constant.logger.debug("Exiting  ParseXML.isTable()");

                return currentTable;
            }

        }
        Constant.logger.debug("Exiting  ParseXML.isTable()");
        return null;
    }

    /**
     * Same search as findRowSet but returns the position, or -1 when none matches.
     */
    private int findRowSetIndex(TableInfo table)
    {
        Constant.logger.debug("Entering  ParseXML.findRowSetIndex()");
        for (int i = 0; i < m_rowsets.size(); i++)
        {
            RowSet rowset = (RowSet) m_rowsets.get(i);
            if (rowset.getTableInfo().isSameTable(table))
            {
                Constant.logger.debug("Exiting  ParseXML.findRowSetIndex()");
                return i;
            }
        }
        Constant.logger.debug("Exiting  ParseXML.findRowSetIndex()");
        return -1;
    }

    /**
     * Looks up the field in the definition that matches the given table instance; null when no
     * definition matches.
     */
    private FieldInfo findField(QName fieldName2, TableInfo parentTable2)
    {
        Constant.logger.debug("Entering  ParseXML.findField()");
        for (int i = 0; i < m_list.size(); i++)
        {
            TableInfo currentTable = (TableInfo) m_list.get(i);
            if (currentTable.isSameTable(parentTable2))
            {
                Constant.logger.debug("Exiting  ParseXML.findField()");
                return currentTable.getField(fieldName2);
            }
        }
        Constant.logger.debug("Exiting  ParseXML.findField()");
        return null;
    }

    /**
     * Returns the instance's field for this name, creating it from the definition's field when
     * absent; null for a null table or an unknown name, which the caller then ignores.
     */
    private FieldInfo createField(QName fieldName2, TableInfo parentTable2) throws WsdlException
    {
        Constant.logger.debug("Entering  ParseXML.createField()");
        if (parentTable2 == null)
        {
            Constant.logger.debug("Exiting  ParseXML.createField()");
            return null;
        }
        // A field already present is reused, so a repeated element or attribute overwrites the
        // earlier value.
        FieldInfo field = parentTable2.getField(fieldName2);
        if (field != null)
        {
            Constant.logger.debug("Exiting  ParseXML.createField()");
            return field;
        }
        FieldInfo fieldT = findField(fieldName2, parentTable2);
        if (fieldT != null)
        {
            // The new field takes type, length, array indexes and join value from the definition
            // but carries the instance table's name; the caller sets its value.
            field = new FieldInfo(parentTable2.getName(), fieldName2, fieldT.getDataType(),
                                  fieldT.getDataLength());
            field.setArrayIndexes(fieldT.getArrayIndexes()); // add array indexes to the new field
            field.setJoinValue(fieldT.getJoinValue()); // set join value in new field
            parentTable2.addField(field);
            Constant.logger.debug("Exiting  ParseXML.createField()");
            return field;
        }
        else
        {
            Constant.logger.debug("Exiting  ParseXML.createField()");
            return null;
        }

    }

    /**
     * Decides whether an element under parentTable may be parsed by building a path string and
     * looking it up in m_validSubtreeKeys. Top-level elements, with a null parent, are always
     * accepted; a TableInfo construction failure rejects the element.
     */
    public boolean validSubtree(QName tablename, TableInfo parentTable) throws WsdlException
    {
        Constant.logger.debug("Entering  ParseXML.validSubtree()");
        if (parentTable == null)
        {
            Constant.logger.debug("Exiting  ParseXML.validSubtree()");
            return true;
        }
        TableInfo currentTable = null;
        try
        {
            currentTable = new TableInfo(tablename, parentTable);
        }
        catch (WsdlException e)
        {
            Constant.logger.log(Level.FATAL,
                    "XmlDriverException happened in the function ParseXML.validSubtree() when initializing the TableInfo object ");
            Constant.logger.debug("Exiting  ParseXML.validSubtree()");
            return false;
        }
        boolean continueFindTable = false;
        TableInfo currentTable1 = null;

        for (int i = 0; (i < m_list.size()); i++)
        {
            currentTable1 = (TableInfo) m_list.get(i);
            if (currentTable.isSameTable(currentTable1))
            {
                continueFindTable = true;
                break;
            }
        }
        QName[] search;
        // check if the name is in the search tree
        if (continueFindTable)
            search = currentTable.getPath();
        else
            search = parentTable.getPath();
        // Names are joined with no separator, each as prefix:local or just local; if the parent's
        // path holds Orders and Order and the element Item is not a table, the key is
        // OrdersOrderItem.
        StringBuffer searchString = new StringBuffer("");
        for (int i = 0; i < search.length; i++)
        {
            searchString.append(prefixAndLocal(search[i]));
        }
        if (!continueFindTable)
            searchString.append(prefixAndLocal(tablename));

        if (m_validSubtreeKeys.containsKey(searchString.toString()))
        {
            Constant.logger.debug("Exiting  ParseXML.validSubtree()");
            return true;
        }
        else
        {
            Constant.logger.debug("Exiting  ParseXML.validSubtree()");
            return false;
        }
    }

    /**
     * Consumes events up to and including the end tag of the element whose start tag was just
     * read, discarding them; it also stops at end of document. IO errors become OpenStreamFailed
     * and parse errors ParseFileFailed.
     */
    public void skipUntilEndTag(XmlPullParser parser,
                                QName tagName,
                                XmlStartTag startTag,
                                XmlEndTag endTag) throws WsdlException
    {
        Constant.logger.debug("Entering  ParseXML.skipUntilEndTag()");
        byte eventType1;
        // The depth at entry must match the end tag's, so a nested element with the same name does
        // not end the skip early.
        int currentDepth = parser.getDepth();
        try
        {
            // Event 1 is end of document.
            while ((eventType1 = parser.next()) != ((byte) 1))
            {
                if (eventType1 == 2)  //start tag
                {
                    parser.readStartTag(startTag);
                }
                else if (eventType1 == 4)  //content tag
                {
                    parser.readContent();
                }
                else if (eventType1 == 3)  //end tag
                {
                    parser.readEndTag(endTag);
                    if (isEqual(tagName, getQName2(endTag)) &&
                        currentDepth == parser.getDepth())
                    {
                        break;
                    }
                }
            }

        }
        catch (IOException e)
        {
            Constant.logger.debug("Exiting  ParseXML.skipUntilEndTag()");
            throw new WsdlException(DbError.DbErr_InvalidArgument, "OpenStreamFailed", e);
        }
        catch (XmlPullParserException e1)
        {
            Constant.logger.debug("Exiting  ParseXML.skipUntilEndTag()");
            throw new WsdlException(DbError.DbErr_InvalidArgument, "ParseFileFailed", e1);
        }
        Constant.logger.debug("Exiting  ParseXML.skipUntilEndTag()");
    }

    /**
     * Like skipUntilEndTag, but returns the element's inner text with nested markup rebuilt as
     * bare tags that drop attributes and prefixes, so <Note>a<b>x</b>c</Note> yields a<b>x</b>c.
     * An empty element yields an empty string.
     */
    public String readUntilEndTag(XmlPullParser parser, QName tagName, XmlStartTag startTag,
                                  XmlEndTag endTag) throws WsdlException
    {
        Constant.logger.debug("Entering  ParseXML.readUntilEndTag()");
        byte eventType1;
        String builder = "";
        int currentDepth = parser.getDepth();
        try
        {
            while ((eventType1 = parser.next()) != ((byte) 1))
            {
                if (eventType1 == 2)  //start tag
                {
                    parser.readStartTag(startTag);
                    builder = builder + "<" + startTag.getLocalName() +
                              ">";
                }
                else if (eventType1 == 4)  //content tag
                {
                    String temp = parser.readContent();
                    builder = builder + temp;
                }
                else if (eventType1 == 3)  //end tag
                {
                    parser.readEndTag(endTag);
                    if (isEqual(tagName, getQName2(endTag)) &&
                        currentDepth == parser.getDepth())
                    {
                        break;
                    }
                    else
                    {
                        // Closing tags of nested elements are kept; the element's own closing tag
                        // is not.
                        builder = builder + "</" + endTag.getLocalName() +
                                  ">";
                    }
                }
            }

        }
        catch (IOException e)
        {
            Constant.logger.debug("Exiting  ParseXML.readUntilEndTag()");
            throw new WsdlException(DbError.DbErr_InvalidArgument, "OpenStreamFailed", e);
        }
        catch (XmlPullParserException e1)
        {
            Constant.logger.debug("Exiting  ParseXML.readUntilEndTag()");
            throw new WsdlException(DbError.DbErr_InvalidArgument, "ParseFileFailed", e1);
        }
        Constant.logger.debug("Exiting  ParseXML.readUntilEndTag()");
        return builder;
    }

    /**
     * Parses one batch, reading events until done is set or the document ends, with parentTable as
     * the innermost open table instance. Start tags open tables or fields, content sets field
     * values, and end tags pop tables and test the stop conditions.
     */
    public void readXml(XmlPullParser parser, XmlStartTag startTag,
                        XmlEndTag endTag,
                        QName tagName, TableInfo parentTable) throws WsdlException
    {
        Constant.logger.debug("Entering  ParseXML.ReadXml()");
        byte eventType2 = 0;
        // True while inside a non-text field, so that field's end tag is not taken as the close of
        // a table.
        boolean currentIsField = false;
        FieldInfo currentField = null;
        try
        {
            // done is tested before next(), so once it is set no further event is consumed.
            while ((done == false) && ((eventType2 = parser.next()) != ((byte) 1)))
            {
                if (eventType2 == 2)
                { //start tag
                    parser.readStartTag(startTag);
                    // Cleared on every start tag so that content after it is not given to an
                    // earlier field.
                    currentField = null;
                    // remember the document's root start tag
                    if (m_startTag == null)
                    {
                        m_startTag = XmlPullParserFactory.newInstance().
                                     newStartTag();
                        parser.readStartTag(m_startTag);

                    }

                    // end the loop if there is no parent table and the start tag differs from the first path element
                    if (parentTable == null &&
                        !isEqual(getQName2(startTag), (QName) m_elementPath.get(0)))
                    {
                        done = true;
                        noMoreData = true;
                    }

                    // Skipping reads through the element's end tag, so neither its fields nor its
                    // end tag reach this loop.
                    if (!validSubtree(getQName2(startTag), parentTable)) //skip invalid subtrees
                    {
                        skipUntilEndTag(parser, getQName2(startTag), startTag,
                                        endTag);
                        continue;
                    }
                    TableInfo table = openTable(getQName2(startTag), parentTable);
                    if (table != null) //table
                    {
                        // Each attribute known to the definition becomes a field of the new
                        // instance; unknown attributes are ignored.
                        for (int k = 0; k < startTag.getAttributeCount(); k++)
                        {
                            FieldInfo fi = createField(new QName(startTag.
                                    getAttributeNamespaceUri(k), startTag.getAttributeLocalName(k)),
                                                       table);
                            if (fi != null)
                            {
                                fi.setValue(startTag.getAttributeValue(k));
                            }
                        }
                        // Descend: later elements belong to this instance until an end tag pops
                        // back.
                        parentTable = table;
                    }
                    else // otherwise create field for each element
                    {
                        currentField = createField(getQName2(startTag), parentTable);
                        if (currentField != null)
                        {
                            // Text-like fields take the whole inner text at once, and
                            // readUntilEndTag also consumes the end tag, so currentIsField stays
                            // false; other types get their value from the next content event.
                            if (currentField.isString() || currentField.isBinary() ||
                                currentField.isMemo())
                            {
                                // if field is string or binary then read whole content
                                String content = readUntilEndTag(parser, getQName2(startTag), startTag,
                                        endTag);
                                currentField.setValue(content);
                            }
                            else currentIsField = true; // read till next start or end tag
                        }
                    }
                }
                else if (eventType2 == 4)  //content tag
                {
                    String value = parser.readContent();
                    if (currentField != null) // field
                    {
                        if (currentField.isString() || currentField.isBinary() ||
                            currentField.isMemo())
                        {
                            // whole content was already read at the start tag
                        }
                        else
                        {
                            currentIsField = true;
                            currentField.setValue(value);
                        }
                    }
                    else //global element
                    {
                        // Text directly inside a table element goes into the content field, if the
                        // table's definition has one.
                        currentField = createField(new QName(XmlConstants.CONTENT_FIELD),
                                                   parentTable);
                        if (currentField != null)
                        {
                            currentField.setValue(value);
                        }
                    }
                }
                else if (eventType2 == 3)  //end tag
                {
                    parser.readEndTag(endTag);
                    // The root's closing tag is recognised by depth 1 and the same prefix, local
                    // name and URI as the first start tag read.
                    String startPrefix = m_startTag.getPrefix();
                    String startLocal = m_startTag.getLocalName();
                    String startURI = m_startTag.getNamespaceUri();
                    String endPrefix = endTag.getPrefix();
                    String endLocal = endTag.getLocalName();
                    String endURI = endTag.getNamespaceUri();
                    if (parser.getDepth() == 1 &&
                        (startPrefix != null &&
                         startPrefix.equals(endPrefix) ||
                         ((startPrefix == null) && (endPrefix == null))) &&
                        startLocal.equals(endLocal) &&
                        startURI.equals(endURI)) // the case for xml closing tag
                    {
                        done = true;
                        noMoreData = true;
                        // No batch can follow the root's close, so noMoreData is set too.
                        m_currentTable = parentTable;
                        break;
                    }
                    // End tag of a non-text field closes only the field; the table stays open.
                    if (currentIsField)
                    {
                        currentIsField = false;
                        continue;
                    }
                    // end the loop if the path names is the same as user defined entry point
                    parentTable = parentTable.getParent();
                    boolean pathIsSame = false;
                    int parentTableTreeDepth = 0;
                    if (parentTable != null)
                    {
                        parentTableTreeDepth = parentTable.getPath().length;
                    }
                    // Entry-point check: the parent reached must have a path one shorter than
                    // m_elementPath with matching names; with a path of 2 names that means a
                    // parent path of 1 name equal to the first entry, and a path of 1 name is met
                    // when the parent is null.
                    if (parentTableTreeDepth + 1 == m_elementPath.size())
                    {
                        pathIsSame = true;
                        for (int i = 0; i < m_elementPath.size() - 1; i++)
                        {
                            if (!isEqual((QName) m_elementPath.get(i),
                                         parentTable.getPath()[i]))
                            {
                                pathIsSame = false;
                                break;
                            }
                        }
                    }
                    // The batch ends at each close of the entry element; noMoreData stays false so
                    // getRowSets can be called again, resuming under parentTable.
                    if (pathIsSame && isEqual(getQName2(endTag), (QName) m_elementPath.get(m_elementPath.size() - 1)))
                    {
                        done = true;
                        m_currentTable = parentTable;
                        break;
                    }
                }
            }

            // Reached only at end of document; a break leaves the last event as an end tag.
            if (eventType2 == 1)
            { //end document
                done = true;
                noMoreData = true;
            }
        }
        catch (IOException e)
        {
            Constant.logger.debug("Exiting  ParseXML.ReadXml()");
            throw new WsdlException(DbError.DbErr_InvalidArgument, "OpenStreamFailed", e);
        }
        catch (XmlPullParserException e1)
        {
            Constant.logger.debug("Exiting  ParseXML.ReadXml()");
            throw new WsdlException(DbError.DbErr_InvalidArgument, "ParseFileFailed", e1);
        }
        Constant.logger.debug("Exiting  ParseXML.ReadXml()");
    }

    /**
     * Unlike done, this is never cleared, so it tells callers between getRowSets calls whether
     * another batch can be read.
     */
    public boolean isNoMoreData()
    {
        Constant.logger.debug("Entering  ParseXML.noMoreData()");
        Constant.logger.debug("Exiting  ParseXML.noMoreData()");
        return noMoreData;
    }

    /**
     * Compares prefix:local forms and ignores namespace URIs: QName(urn:a, x) equals QName(urn:b,
     * x), while a prefixed p:x differs from an unprefixed x.
     */
    public static boolean isEqual(QName q1, QName q2)
    {
        Constant.logger.debug("Entering  ParseXML.isEqual()");
        Constant.logger.debug("Exiting  ParseXML.isEqual()");
        return prefixAndLocal(q1).equals(prefixAndLocal(q2));
    }

    /**
     * Returns just the local part for an empty prefix and prefix:local otherwise; used for
     * comparisons and for the validSubtree keys.
     */
    public static String prefixAndLocal(QName q1)
    {
        Constant.logger.debug("Entering  ParseXML.prefixAndLocal()");
        String result = "" + q1.getPrefix();
        if (!result.equals(""))
            result = result + ":";
        result = result + q1.getLocalPart();
        Constant.logger.debug("Exiting  ParseXML.prefixAndLocal()");
        return result;
    }

    /**
     * Replaces the key table used by validSubtree; with the default empty table every element
     * below a top-level one is skipped, so this must be called before getRowSets.
     */
    public void setValidSubtreeKeys(Hashtable validSubtreeKeys)
    {
        m_validSubtreeKeys = validSubtreeKeys;
    }
}
