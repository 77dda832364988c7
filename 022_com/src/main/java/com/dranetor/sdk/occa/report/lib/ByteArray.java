package com.dranetor.sdk.occa.report.lib;

import com.dranetor.client.helper.Base64;
import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.IAdvancedXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * A byte array that is serialized to XML as Base64 text.
 */
public class ByteArray implements IByteArray, IAdvancedXMLSerializable
{
    /**
     * Character chunks collect here across readElementCharacters calls and are decoded together
     * when </Bytes> ends.
     */
    ArrayList byteLists = new ArrayList();
    private byte[] m_ByteArray = null;
    //
    // Number of bytes encoded per chunk when writing (3K).
    //
    private static int BATCH_SIZE = 3*1024;

    public ByteArray() { }

    public ByteArray(byte[] bytes)
    {
        // The caller's array is kept by reference, so later changes to it show through this
        // object.
        m_ByteArray = bytes;
    }

    /**
     * When we read a ByteArray from an XML stream, only the Base64 codes of
     * the bytes are read in and stored in the ArrayList 'byteLists'. When
     * the current element is </Bytes>, this method converts the collected
     * Base64 codes back to bytes.
     *
     * @param eleName
     * @param objState
     */
    @Override
    public void endElement(String eleName, Map objState)
    {
        if ((eleName.equals("Bytes")) == true)
            fromChars(byteLists);
    }

    /**
     * Decodes the collected chunks as one Base64 stream, so the total character count is summed
     * across all chunks first.
     */
    private void fromChars(ArrayList charLists)
    {
        int cChars = 0;
        char[] curList = null;
        for (int i = 0; i < charLists.size(); i++)
        {
            curList = (char[])(charLists.get(i));
            cChars += curList.length;
        }
        // With no characters collected, the bytes held before are kept rather than reset to empty.
        if (cChars == 0)
            return;

        int nDecodingSize = Base64.decodingActualSize(charLists, cChars);
        m_ByteArray = new byte[nDecodingSize];
        Base64.decode64(charLists, cChars, m_ByteArray, nDecodingSize);
    }

    /**
     * Compare this byte array to another IByteArray.
     * @param obj
     * @return true if obj is an IByteArray with the same bytes
     */
    public boolean hasContent(Object obj)
    {
        if (obj instanceof IByteArray == false)
        {
            return false;
        }

        IByteArray tempByteArray = (IByteArray) obj;
        // Going through getBytes on both sides makes a null array compare equal to an empty one.
        if (!(Arrays.equals(getBytes(), tempByteArray.getBytes())))
            return false;

        return true;
    }

    /**
     * A null or empty string leaves the current bytes unchanged.
     */
    public void fromString(String arrayValue)
    {
        int cChars = arrayValue != null ? arrayValue.length() : 0;
        if (cChars == 0)
        {
            return;
        }

        int nDecodingSize = Base64.decodingResultSize(cChars);
        // The buffer is one larger than the computed size, and the result is trimmed to the count
        // decode64 actually returns.
        byte[] pBuf = new byte[nDecodingSize+1];
        int nActualSize = Base64.decode64(arrayValue.toCharArray(), cChars, pBuf, nDecodingSize+1);
        m_ByteArray = new byte[nActualSize];
        System.arraycopy(pBuf, 0, m_ByteArray, 0, nActualSize);
    }

    /**
     * Never returns null: a missing array is replaced by an empty one. The internal array itself
     * is returned, so writes to it change this object.
     */
    public byte[] getBytes()
    {
        if (m_ByteArray == null)
            m_ByteArray = new byte[0];
        return m_ByteArray;
    }

    @Override
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if (eleName.equals("Bytes") == true)
            fromString(sVal);
    }


    /**
     * When we read a ByteArray from an XML stream, we first put all the Base64 codes
     * as read into an ArrayList - byteLists. When the current element is </Bytes>,
     * 'fromChars' converts the Base64 codes back to bytes.
     *
     * @param eleName
     * @param ch
     * @param attrs
     * @param objState
     * @return always true
     */
    @Override
    public boolean readElementCharacters(String eleName, char[] ch, Attributes attrs, Map objState)
    {
        if (eleName != null && eleName.equals("Bytes") && ch != null)
        {
            byteLists.add(ch);
        }
        return true;
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // The element name is always "PriteRio.ByteArray"; the class-derived type name goes
        // only into the header attributes.
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.ByteArray", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.ByteArray");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void save(String fileName)
    {
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartElement("Bytes", null);
        if(m_ByteArray != null)
        {
            int total = m_ByteArray.length;
            if(total> 0)
            {
                int offset = 0;
                // BATCH_SIZE is a multiple of 3, so every batch but the last encodes without
                // padding and the chunks join into one valid Base64 text. 3072 bytes give 1024
                // groups of 4 chars, or 4096; the buffer holds (1024 + 1) * 4 = 4100, which leaves
                // room for the +1 passed below.
                char[] pBuf = new char[((BATCH_SIZE/3) + 1) * 4];
                do
                {
                    // The last batch takes the remainder: 7000 bytes go out as 3072, 3072 and 856.
                    int batchSize = ((total - offset) > BATCH_SIZE) ? BATCH_SIZE : total - offset;
                    int nEncodingSize = Base64.encodingResultSize(batchSize);
                    int nActualSize = Base64.encode64( m_ByteArray, offset, batchSize, pBuf, nEncodingSize+1);
                    writer.writeChars(pBuf, 0, nActualSize);
                    offset += batchSize;
                }while(offset < total);
            }
        }
        writer.writeEndElement("Bytes");
    }


    /**
     * Returns the content of this byte array as a Base64 string.
     */
    public String toString()
    {
        // Both a null and an empty array give "".
        if (m_ByteArray == null)
            return "";

        if (m_ByteArray.length > 0)
        {
            int nEncodingSize = Base64.encodingResultSize(m_ByteArray.length);
            char[] pBuf = new char[nEncodingSize+1];
            int nActualSize = Base64.encode64( m_ByteArray, m_ByteArray.length, pBuf, nEncodingSize+1 );
            return new String(pBuf, 0, nActualSize);
        }
        return "";
    }

    @Override
    public Object createMember(String eleName, Attributes attrs,
            XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        return null;
    }

    @Override
    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }
}
