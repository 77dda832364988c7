package com.dranetor.data.xml;

import OCA.OCAdbdll.DbError;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.xml.namespace.QName;

import org.gjt.xpp.XmlPullParser;
import org.gjt.xpp.XmlPullParserException;
import org.gjt.xpp.XmlPullParserFactory;
import org.gjt.xpp.XmlStartTag;

/**
 * An XML document the driver reads: a local file, a document over http/s (with basic
 * authentication when a user name is given), bytes handed over by the caller, or the result of a
 * web service call. The document is read once and kept in memory, so every stream and reader
 * starts at its beginning.
 */
public class WsdlSource
{
    private String location;
    private String userName;
    private String password;
    private long timeout;
    private WsdlParser wsdlParser;
    private QName qualifier;
    private byte[] content;

    public WsdlSource(byte[] xmlStream)
    {
        this.content = xmlStream;
    }

    public WsdlSource(String location, long timeout)
    {
        this.location = location;
        this.timeout = timeout;
    }

    public WsdlSource(String location, String userName, String password, long timeout)
    {
        this.location = location;
        this.userName = userName;
        this.password = password;
        this.timeout = timeout;
    }

    /**
     * The result element named qualifier of the last call of the parser's web service.
     */
    public WsdlSource(WsdlParser wsdlParser, QName qualifier, long timeout)
    {
        this.wsdlParser = wsdlParser;
        this.qualifier = qualifier;
        this.timeout = timeout;
    }

    /**
     * Points the source at another document, read at the next access.
     */
    public void setSourceLocation(String location)
    {
        this.location = location;
        this.content = null;
    }

    /**
     * Where the document comes from, or null for bytes and web service results.
     */
    public String getLocation()
    {
        return location;
    }

    public InputStream getStream() throws WsdlException
    {
        return new ByteArrayInputStream(getContent());
    }

    /**
     * Reads the document in the encoding its XML declaration names, UTF-8 by default.
     */
    public Reader getReader() throws WsdlException
    {
        byte[] bytes = getContent();
        try
        {
            return new InputStreamReader(new ByteArrayInputStream(bytes), encodingOf(bytes));
        }
        catch (UnsupportedEncodingException e)
        {
            throw new WsdlException(DbError.DbErr_InvalidArgument, "OpenStreamFailed", e);
        }
    }

    /**
     * The namespace of the document's root element ("" for none).
     */
    public String getNamespace() throws WsdlException
    {
        return readRootTag().getNamespaceUri();
    }

    /**
     * An attribute of the document's root element by its written name, such as "xmlns:rs", or
     * null.
     */
    public String getAttribute(String rawName) throws WsdlException
    {
        return readRootTag().getAttributeValueFromRawName(rawName);
    }

    private XmlStartTag readRootTag() throws WsdlException
    {
        try
        {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setNamespaceAware(true);
            parser.setNamespaceAttributesReporting(true);
            parser.setInput(getReader());
            XmlStartTag root = XmlPullParserFactory.newInstance().newStartTag();
            byte event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT)
            {
                if (event == XmlPullParser.START_TAG)
                {
                    parser.readStartTag(root);
                    return root;
                }
            }
            throw new WsdlException(DbError.DbErr_InvalidArgument, "ParseFileFailed");
        }
        catch (XmlPullParserException e)
        {
            throw new WsdlException(DbError.DbErr_InvalidArgument, "ParseFileFailed", e);
        }
        catch (IOException e)
        {
            throw new WsdlException(DbError.DbErr_InvalidArgument, "OpenStreamFailed", e);
        }
    }

    private byte[] getContent() throws WsdlException
    {
        if (content != null)
            return content;
        try
        {
            InputStream in;
            if (wsdlParser != null)
                in = wsdlParser.getResultStream(qualifier);
            else
                in = open();
            try
            {
                content = in.readAllBytes();
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            throw new WsdlException(DbError.DbErr_InvalidArgument, "OpenStreamFailed", e);
        }
        return content;
    }

    // A location that names an existing file is read from the file system; anything else is a URL.
    private InputStream open() throws IOException, WsdlException
    {
        if (location == null)
            throw new WsdlException(DbError.DbErr_InvalidArgument, "OpenStreamFailed");
        File file = new File(location);
        if (file.isFile())
            return new FileInputStream(file);
        URLConnection connection = new URL(location).openConnection();
        connection.setConnectTimeout((int) timeout);
        connection.setReadTimeout((int) timeout);
        if (userName != null && userName.length() > 0)
        {
            String credentials = userName + ":" + (password == null ? "" : password);
            connection.setRequestProperty("Authorization", "Basic "
                    + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        return connection.getInputStream();
    }

    // The encoding named in the XML declaration, UTF-8 when there is none. A byte order mark of
    // UTF-16 gives UTF-16.
    private static String encodingOf(byte[] bytes)
    {
        if (bytes.length >= 2 && ((bytes[0] == (byte) 0xFE && bytes[1] == (byte) 0xFF)
                || (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFE)))
            return "UTF-16";
        String head = new String(bytes, 0, Math.min(bytes.length, 200), StandardCharsets.ISO_8859_1);
        if (head.startsWith("<?xml"))
        {
            int end = head.indexOf("?>");
            int at = head.indexOf("encoding");
            if (at > 0 && (end < 0 || at < end))
            {
                int quote = at + "encoding".length();
                while (quote < head.length() && head.charAt(quote) != '"' && head.charAt(quote) != '\'')
                    quote++;
                int close = quote + 1 < head.length() ? head.indexOf(head.charAt(quote), quote + 1) : -1;
                if (close > quote)
                    return head.substring(quote + 1, close);
            }
        }
        return "UTF-8";
    }
}
