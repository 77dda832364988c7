/*
 * Holds the four strings needed to log on to a repository (user name, password, server name,
 * authentication) and moves them between objects and XML. All copying goes through copyTo, which
 * writes into any IRepositoryLogonInfo via its setters; the copy constructor and clone both rely
 * on it. On save, saveContents writes four text elements and passes only the password through
 * PasswordEncryptHelper.encryptPassword. On load, readElement sets one field per element and
 * passes the Password text through decryptPassword, so the field holds either what setPassword was
 * given or the decrypted text.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.PasswordEncryptHelper;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class RepositoryLogonInfo implements IRepositoryLogonInfo, IXMLSerializable {
    private String m_UserName = null;
    private String m_Password = null;
    private String m_ServerName = null;
    private String m_Authentication = null;

    /**
     * Fills this object by calling src.copyTo with deepCopy true. A null src throws
     * NullPointerException before any field is set.
     */
    public RepositoryLogonInfo(IRepositoryLogonInfo src) {
        src.copyTo(this, true);
    }

    public RepositoryLogonInfo() {
    }

    @Override
    public Object clone(boolean deepClone) {
        // Builds an empty instance and fills it through copyTo, so the clone holds the same four
        // values as this object.
        IRepositoryLogonInfo logonInfo = new RepositoryLogonInfo();
        copyTo(logonInfo, deepClone);
        return logonInfo;
    }

    @Override
    public void copyTo(Object destObject, boolean deepCopy) {
        // Both checks run before any setter, so a null or wrong-typed destination throws without
        // being half-filled. The destination may be any IRepositoryLogonInfo implementation, not
        // only this class.
        if (destObject == null) {
            throw new ReportSDKNullPointerException("CRSDK00001424");
        }
        if (!(destObject instanceof IRepositoryLogonInfo)) {
            throw new ReportSDKClassCastException("CRSDK00002354");
        }
        IRepositoryLogonInfo logonInfo = (IRepositoryLogonInfo) destObject;
        logonInfo.setUserName(this.m_UserName);
        logonInfo.setPassword(this.m_Password);
        logonInfo.setServerName(this.m_ServerName);
        logonInfo.setAuthentication(this.m_Authentication);
    }

    @Override
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        // Returns null for every element, since all four fields are plain text and are set in
        // readElement.
        return null;
    }

    @Override
    public void endElement(String eleName, Map objState) {
    }

    @Override
    public String getPassword() {
        return this.m_Password;
    }

    @Override
    public String getUserName() {
        return this.m_UserName;
    }

    @Override
    public String getServerName() {
        return this.m_ServerName;
    }

    @Override
    public String getAuthentication() {
        return this.m_Authentication;
    }

    @Override
    public boolean hasContent(Object obj) {
        // Compares field by field and returns false at the first mismatch. The user name goes
        // through equalStringsIgnoreCase, while password, server name and authentication go
        // through equalStrings. A null argument, or one that is not an IRepositoryLogonInfo, gives
        // false.
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof IRepositoryLogonInfo)) {
            return false;
        }
        IRepositoryLogonInfo logonInfo = (IRepositoryLogonInfo) obj;
        if (!CloneUtil.equalStringsIgnoreCase(this.m_UserName, logonInfo.getUserName())) {
            return false;
        }
        if (!CloneUtil.equalStrings(this.m_Password, logonInfo.getPassword())) {
            return false;
        }
        if (!CloneUtil.equalStrings(this.m_ServerName, logonInfo.getServerName())) {
            return false;
        }
        if (!CloneUtil.equalStrings(this.m_Authentication, logonInfo.getAuthentication())) {
            return false;
        }
        return true;
    }

    @Override
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
        // Element names are matched exactly, and any other name is ignored and leaves the fields
        // unchanged. A null eleName throws NullPointerException from equals.
        if (eleName.equals("UserName")) {
            this.m_UserName = sVal;
        } else if (eleName.equals("Password")) {
            // The Password text is decrypted before it is stored, the reverse of the encryption
            // step in saveContents.
            this.m_Password = PasswordEncryptHelper.decryptPassword(sVal);
        } else if (eleName.equals("ServerName")) {
            this.m_ServerName = sVal;
        } else if (eleName.equals("Authentication")) {
            this.m_Authentication = sVal;
        }
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // The standalone root element uses the fixed tag "PriteRio.RepositoryLogonInfo". Only the
        // header attributes come from the XML name derived from the runtime class.
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.RepositoryLogonInfo", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.RepositoryLogonInfo");
    }

    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
        // Writes the object under a tag chosen by the caller, with writeStartObjectElement adding
        // the object header. The contents are the same as in the standalone form.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // These element names must match the ones readElement checks for. Renaming one here alone
        // would leave that field null after reloading.
        writer.writeTextElement("UserName", this.m_UserName, null);
        // Only the written text is encrypted; m_Password itself keeps the unconverted value.
        String passWord = PasswordEncryptHelper.encryptPassword(this.m_Password);
        writer.writeTextElement("Password", passWord, null);
        writer.writeTextElement("ServerName", this.m_ServerName, null);
        writer.writeTextElement("Authentication", this.m_Authentication, null);
    }

    @Override
    public void setPassword(String password) {
        this.m_Password = password;
    }

    @Override
    public void setUserName(String userName) {
        this.m_UserName = userName;
    }

    @Override
    public void setServerName(String serverName) {
        this.m_ServerName = serverName;
    }

    @Override
    public void setAuthentication(String authentication) {
        this.m_Authentication = authentication;
    }

    @Override
    public void startElement(String eleName, Map objState, Attributes attrs) {
    }
}
