/*
 * Describes one XML export format through paired getters and setters for its name, description,
 * file extension, BLOB export flag, GUID and XSLT text; through IClone a format can be copied and
 * compared by content.
 */
package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * The methods of a {@link XMLExportFormat} that callers use through the IXMLExportFormat type.
 */
public interface IXMLExportFormat extends IClone, IXMLSerializable
{
    String getName();

    String getDescription();

    String getFileExtension();

    boolean getExportBlobField();

    String getGuid();

    String getXsltContent();

    void setName(String _name);

    void setDescription(String _description);

    void setFileExtension(String _fileExtension);

    void setExportBlobField(boolean _exportBlobField);

    void setGuid(String _guid);

    void setXsltContent(String _xsltContent);
}
