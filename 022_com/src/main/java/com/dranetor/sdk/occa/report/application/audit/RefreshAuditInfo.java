package com.dranetor.sdk.occa.report.application.audit;

import com.dranetor.sdk.occa.report.lib.Strings;
import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * This is a serializable implementation of the IRefreshAuditInfo interface.  
 *
 */
public class RefreshAuditInfo implements IRefreshAuditInfo {
    private String queryText;               // text of the query issued for the refresh
    private Strings queryObjects;           // names of the query objects
    private long queryTimestamp;            // timestamp of query
    private ParameterInfo parameters;       // Parameter info for the refresh
    private String universeName;            // universe name
    private String universeCuid;            // CUID for universe
    private String universeTimestamp;       // timestamp info for universe
    private int totalRecordsRead;           // total of rows read

    /**
     * Constructs with empty default values except queryObjects which is 
     * initialized to a new empty Strings instance.
     */
    public RefreshAuditInfo() {
        // queryObjects is never null after construction. Scalar fields start at null or 0.
        queryObjects = new Strings();
    }

    /**
     * Constructor that specifies all of the allowable value types.
     *
     * @param queryText  The query text from the database refresh.
     * @param queryObjects  A collection of strings that name the query.
     * @param queryTimestamp  timestamp when query was generated
     * @param parameterInfo parameter buckets going into the query
     * @param universeName universe name
     * @param universeCuid universe CUID
     * @param universeTimestamp timestamp for the universe
     * @param totalRecordsRead number of records used for refresh
     */
    public RefreshAuditInfo(final String queryText,
                             final Collection<String> queryObjects,
                             final long queryTimestamp,
                             final ParameterInfo parameterInfo,
                             final String universeName,
                             final String universeCuid,
                             final String universeTimestamp,
                             final int totalRecordsRead) {
        this.queryText = queryText;
        // A new Strings is built so the caller's collection is not shared; a null collection gives
        // an empty one.
        this.queryObjects = new Strings();

        if (queryObjects != null) {
            for (String oneString : queryObjects)
            {
                // Entries are added in the iteration order of the passed collection.
                this.queryObjects.add(oneString);
            }
        }

        this.queryTimestamp = queryTimestamp;
        // Kept by reference; create copies the source parameters before calling here.
        this.parameters = parameterInfo;
        this.universeName = universeName;
        this.universeCuid = universeCuid;
        this.universeTimestamp = universeTimestamp;
        this.totalRecordsRead = totalRecordsRead;
    }

    /**
     * Creates a strongly type saved state for an IRefreshAuditInfo
     *
     * @param internalInfo  An interface statisfying  IRefreshAuditInfo
     *
     * @return  A RefreshAuditInfo with the same contents.
     */
    public static RefreshAuditInfo create(final IRefreshAuditInfo internalInfo) {

        // A null source gives a default object rather than null.
        if (internalInfo == null) {
            return new RefreshAuditInfo();
        }

        // Parameters are rebuilt as a ParameterInfo so any IParameterInfo implementation can be
        // saved. A null value stays null, not an empty ParameterInfo.
        return new RefreshAuditInfo(internalInfo.getQueryText(),
                                     internalInfo.getQueryObjects(),
                                     internalInfo.getQueryTimestamp(),
                                     internalInfo.getParameters() == null ? null : ParameterInfo.create(internalInfo.getParameters()),
                                     internalInfo.getUniverseName(),
                                     internalInfo.getUniverseCuid(),
                                     internalInfo.getUniverseTimestamp(),
                                     internalInfo.getTotalRecordsRead());
    }

    /**
     * Gets the "query" or other string that represents the refresh.  May be null.
     *
     * @return  The string representing the portion of the refresh process that
     *          produced database calls.
     */
    public String getQueryText() {
        return queryText;
    }

    /**
     * Gets the list of strings that make up the query name.
     *
     * @return An unmodifiable collection of strings representing the query.
     */
   public Collection<String> getQueryObjects() {
        // This is a read-only view of the current Strings object. If loading later replaces the
        // field, views handed out earlier still show the old object.
        return Collections.unmodifiableCollection(queryObjects);
    }

    /**
     *  Gets the time stamp for the issuance of the query.
     *
     *  @return  The query time stamp.
     */
    public long getQueryTimestamp() {
        return queryTimestamp;
    }

    /**
     * Retrieves the parameters associated with the query.
     *
     * @return  parameter bag.
     */
    public IParameterInfo getParameters() {
        return parameters;
    }


    /**
     * Gets the universe name used for the query.
     *
     * @return The universe name
     */
    public String getUniverseName() {
        return universeName;
    }

     /**
     * Gets the universe CUID used for the query.
     *
     * @return The universe CUID
     */
    public String getUniverseCuid() {
        return universeCuid;
    }

    /**
     * Gets the timestamp of the universe used for the refresh.
     *
     * @return Universe timestamp used for the refresh
     */
     public String getUniverseTimestamp() {
        return universeTimestamp;
    }

    /**
     * Gets the number of rows read in the refresh.
     *
     * @return  The number of rows read to generate the refresh.
     */
     public int getTotalRecordsRead() {
         return totalRecordsRead;
    }


    public String toString() {

        final StringBuilder str = new StringBuilder("RefreshAuditInfo=["); 

        str.append("queryText=[");
        str.append(this.queryText);
        str.append("] queryObjects=[");
        str.append(this.queryObjects);
        str.append("] queryTimestamp=[");
        str.append(this.queryTimestamp);
        str.append("] parameters=[");
        str.append(this.parameters);
        str.append("] universeName=[");
        str.append(this.universeName);
        str.append("] universeCuid=[");
        str.append(this.universeCuid);
        str.append("] universeTimestamp=[");
        str.append(this.universeTimestamp);
        str.append("] totalRecordsRead=[");
        str.append(this.totalRecordsRead);
        str.append("]");
        str.append("]");

        return str.toString();        
    }

    /////////////////////////////////////////////////////////////////
    // BEGIN XML serialization
    /////////////////////////////////////////////////////////////////
	public Object createMember(final String eleName, final Attributes attrs, final XMLSerializationContext ctxt, final Map<Object, Object> objState, final boolean[] bLoaded)
	{
        Object newObj = null;

        newObj = com.dranetor.xml.serialization.ClassFactory.createObject( attrs, ctxt, bLoaded );

        // Object-valued elements arrive here, while scalar elements arrive in readElement. Each
        // found element replaces the field whole. The casts need the created object to be of the
        // matching type.
        if (eleName.equals(XML_parameters))
        {
            this.parameters = (ParameterInfo) newObj;
        }
        else if(eleName.equals(XML_queryObject))
        {
            this.queryObjects = (Strings) newObj;
        }

        return newObj;
	}

	public void startElement(final String eleName, final Map<Object, Object> objState, final Attributes attrs)
	{
	}

	public void endElement(final String eleName, final Map<Object, Object> objState)
	{
	}

	public void readElement(final String eleName, final String sVal, final Attributes attrs, final Map<Object, Object> objState)
	{
        // Element names other than those listed are ignored, and their fields keep their current
        // values.
        if (eleName.equals(XML_queryText))
        {
            this.queryText = sVal;
        }
        else if (eleName.equals(XML_queryTimestamp))
        {
            this.queryTimestamp = XMLConverter.getLong(sVal);
        }
        else if (eleName.equals(XML_universeName))
        {
            this.universeName = sVal;
        }
        else if (eleName.equals(XML_universeCuid))
        {
            this.universeCuid = sVal;
        }
        else if (eleName.equals(XML_universeTimestamp))
        {
            this.universeTimestamp = sVal;
        }
        else if (eleName.equals(XML_totalRecordsRead))
        {
            this.totalRecordsRead = XMLConverter.getInt(sVal);
        }
	}   // readElement

	public void save(final XMLWriter writer, final XMLSerializationContext ctxt) throws IOException {

        final String typeName = XMLConverter.getXMLFromClassName(getClass().getName());

        final Properties attrs = SerializationHelper.getHeaderAttributes(typeName);
        writer.writeStartElement(typeName, attrs);

        saveContents(writer, ctxt);

        writer.writeEndElement(typeName);
    }   // save

	public void save(final XMLWriter writer, final String sTag, final XMLSerializationContext ctxt) throws IOException {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);

        saveContents(writer, ctxt);

        writer.writeEndElement(sTag);
    }   // save

	public void saveContents(final XMLWriter writer, final XMLSerializationContext ctxt) throws IOException
    {
        // Scalars go out as text elements and are read back by readElement. The two nested objects
        // below are read back by createMember.
        writer.writeTextElement(XML_queryText, this.queryText, null);
        writer.writeLongElement(XML_queryTimestamp, this.queryTimestamp, null);
        writer.writeTextElement(XML_universeName, this.universeName, null);
        writer.writeTextElement(XML_universeCuid, this.universeCuid, null);
        writer.writeTextElement(XML_universeTimestamp, this.universeTimestamp, null);
        writer.writeIntElement(XML_totalRecordsRead, this.totalRecordsRead, null);

        writer.writeObjectElement(this.queryObjects, XML_queryObject, ctxt);
        writer.writeObjectElement(this.parameters, XML_parameters, ctxt);
    }   // saveContents


    /**
     * These are the persisted element names and are matched with equals, so case matters. For
     * example, "UniverseTimeStamp" has a capital S although the field does not.
     */
    private static final String XML_queryText = "QueryText";
    private static final String XML_queryTimestamp = "QueryTimestamp";
    private static final String XML_universeName = "UniverseName";
    private static final String XML_universeCuid = "UniverseCuid";
    private static final String XML_universeTimestamp = "UniverseTimeStamp";
    private static final String XML_totalRecordsRead = "TotalRecordsRead";
    private static final String XML_queryObject = "QueryObject";
    private static final String XML_parameters = "Parameters";


    /////////////////////////////////////////////////////////////////
    // END XML serialization
    /////////////////////////////////////////////////////////////////
}
