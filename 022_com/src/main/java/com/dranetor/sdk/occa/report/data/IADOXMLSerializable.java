package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * A part of an ADO XML rowset (schema, column definitions, data rows). Besides the serialization
 * events it is given the helper that holds the schema and data being read, so a part can look up
 * the columns.
 */
interface IADOXMLSerializable extends IXMLSerializable
{
    void setHelper(IADOXMLSerializable helper);
}
