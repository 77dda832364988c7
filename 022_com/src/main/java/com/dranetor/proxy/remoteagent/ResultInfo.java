/*
 * Carries the outcome of an agent call: a numeric result code, an optional result object, error
 * text, source, file and line, a root-cause identifier and an in-memory exception, plus a link to
 * an earlier ResultInfo so results can form a chain. While loading, the XML deserializer calls
 * createMember for the nested ResultObject and PrevResultInfo elements and readElement for the
 * scalar fields. saveContents writes the same element names back and recurses into the previous
 * result. Several getters replace a null string field with an empty string and keep it, so reading
 * a field can change what a later save writes.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * The class represents results associated with various actual broker agents
 * that can be used for returning information.
 */
public class ResultInfo implements IXMLSerializable
{

    // m_resultCode is an agent specific result code.

    private int m_ResultCode = 0;
    private int m_LineNumber = 0;
    /**
     * Link to the earlier result in a chain. saveContents nests it under PrevResultInfo and
     * createMember restores it from that element, so the chain survives a save and load round
     * trip.
     */
    private ResultInfo m_PreviousResultInfo = null;
    private IXMLSerializable m_ResultObject = null;
    private String m_ErrorMsg = null;
    private String m_ErrorSource = null;
    private String m_FileName = null;
    /**
     * Held only in memory: neither saveContents nor readElement touches it, so it is lost when the
     * object goes through XML. setErrorException does copy its root-cause identifier into
     * m_ErrorRCI, and that field is saved.
     */
    private ReportSDKException m_Exception = null;
    private String m_ErrorRCI = "";

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // The factory builds the child from the element attributes whatever the element name is.
        // Only ResultObject and PrevResultInfo are kept, yet the object is returned in every case
        // so the deserializer can go on filling it.
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);

        if (eleName.equals("ResultObject"))
        {
            if (newObj != null )
            {
                m_ResultObject = (IXMLSerializable) newObj;
            }
        }
        else if (eleName.equals("PrevResultInfo"))
        {
            if (newObj != null)
            {
                m_PreviousResultInfo = (ResultInfo)newObj;
            }
        }

        return newObj;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public String getErrorMsg() {
        // Storing the empty string, rather than only returning it, means a later saveContents
        // writes an empty ErrorMessage instead of passing null; getErrorSource and getFileName
        // work the same way.
        if (m_ErrorMsg == null) {
            m_ErrorMsg = "";
        }

        return m_ErrorMsg;
    }

    public String getErrorRCI() {
        return m_ErrorRCI;
    }

    public ReportSDKException getErrorException() {
        return m_Exception;
    }

    public String getErrorMsg(boolean bRecurse) {
        String errorString = null;
        // Recursion reaches the oldest result first, so the deepest non-empty message wins. If
        // this message is "B" and the previous one is "A", the result is "A"; if the previous one
        // is null or empty, it falls back to "B". Unlike the no-argument getter, this never
        // modifies m_ErrorMsg.
        if( bRecurse ) {
            if( m_PreviousResultInfo != null ) {
                errorString = m_PreviousResultInfo.getErrorMsg( bRecurse );
            }
        }

        if ((errorString == null) || (errorString.length() == 0)) {
            errorString = m_ErrorMsg;
        }

        if (errorString == null) {
            errorString = "";
        }
		
        return errorString;
    }

    public String getErrorSource() {
        if (m_ErrorSource == null) {
            m_ErrorSource = "";
        }

        return m_ErrorSource;
    }

    public String getFileName() {
        if (m_FileName == null) {
            m_FileName = "";
        }

        return m_FileName;
    }

    public int getLineNumber() {
        return m_LineNumber;
    }

    public ResultInfo getPreviousResultInfo() {
        return m_PreviousResultInfo;
    }

    public int getResultCode() {
        return m_ResultCode;
    }

    public IXMLSerializable getResultObj() {
        return m_ResultObject;
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // Element names not tested here are ignored and leave every field at its current value.
        if(eleName.equals("ResultCode"))
        {
            m_ResultCode = XMLConverter.getInt(sVal);
        }
        else if(eleName.equals("ErrorSource"))
        {
            m_ErrorSource = sVal;
        }
        else if(eleName.equals("ErrorMessage"))
        {
            m_ErrorMsg = sVal;
        }
        else if (eleName.equals("FileName"))
        {
            m_FileName = sVal;
        }
        else if(eleName.equals("LineNumber"))
        {
            m_LineNumber = XMLConverter.getInteger(sVal);
        }
        else if(eleName.equals("ErrorRCI"))
        {
            m_ErrorRCI = sVal;
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // The root element name is fixed, while the header attributes come from the class name
        // converted to its XML form.
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());

        Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );
        writer.writeStartElement( "CrystalAnalysis.ResultInfo", attrs );
        this.saveContents( writer, ctxt );
        writer.writeEndElement("CrystalAnalysis.ResultInfo");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeIntElement("ResultCode", m_ResultCode, null );
        writer.writeObjectElement(m_ResultObject, "ResultObject", ctxt);
        writer.writeTextElement("ErrorSource", m_ErrorSource, null );
        writer.writeTextElement("ErrorMessage", m_ErrorMsg, null );
        writer.writeTextElement("FileName", m_FileName, null );
        writer.writeIntElement("LineNumber", m_LineNumber, null );
        writer.writeTextElement("ErrorRCI", m_ErrorRCI, null );

        if( m_PreviousResultInfo != null )
        {
            // This is written under the same PrevResultInfo tag that createMember looks for. Each
            // link repeats this method, so the whole chain is written depth-first after this
            // result's own fields.
            m_PreviousResultInfo.save( writer, "PrevResultInfo", ctxt);
        }
    }

    public void setErrorMsg(String errorMsg)
    {
        m_ErrorMsg = errorMsg;
    }

    public void setErrorRCI(String errorRCI)
    {
        m_ErrorRCI = errorRCI;
    }

    public void setErrorException(ReportSDKException exception)
    {
        m_Exception = exception;
        // A null exception clears m_Exception but leaves m_ErrorRCI untouched. Calling setErrorRCI
        // after this replaces the copied identifier.
        if (exception != null) {
            m_ErrorRCI = exception.getRootCauseIdentifier();
        }
    }

    public void setErrorSource(String errorSource)
    {
        m_ErrorSource = errorSource;
    }

    public void setFileName(String fileName)
    {
        m_FileName = fileName;
    }

    public void setLineNumber(int lineNumber)
    {
        m_LineNumber = lineNumber;
    }

    public void setPreviousResultInfo(ResultInfo previousResultInfo)
    {
        m_PreviousResultInfo = previousResultInfo;
    }

    public void setResultCode(int resultCode)
    {
        m_ResultCode = resultCode;
    }

    public void setResultObj(IXMLSerializable resultObject)
    {
        m_ResultObject = resultObject;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }
  
    public String toString() {
        // Builds a one-line description for logging. String fields go through stringToLogString,
        // and the previous result is expanded through its own toString, so the text grows with the
        // length of the chain.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append( "resultCode=" + String.valueOf(m_ResultCode) );
        buffer.append( ", errorRCI=" + stringToLogString(m_ErrorRCI) );
        buffer.append( ", errorMsg=" + stringToLogString(m_ErrorMsg) );
        buffer.append( ", errorSource=" + stringToLogString(m_ErrorSource) );
        buffer.append( ", fileName=" + stringToLogString(m_FileName) );
        buffer.append( ", lineNumber="  + String.valueOf( m_LineNumber ) );
        buffer.append( ", exception=" + (m_Exception == null ? "null" : m_Exception.toString()) + " ]" );
        buffer.append( ", errorRCI=" + m_ErrorRCI );
        buffer.append( ", resultObject=" + (m_ResultObject == null ? "null" : m_ResultObject.toString()) + " ]" );
        buffer.append( ", previousResultInfo=" + (m_PreviousResultInfo == null ? "null" : m_PreviousResultInfo.toString()) + " ]" );
        buffer.append("}" );
        
        return buffer.toString();
    }

    private String stringToLogString( String str )
    {
        // Quoting lets a log reader tell a null field, shown as null, from an empty one, shown as
        // two quote marks.
        return (str == null) ? "null" : ("\"" + str + "\"");
    }
}
