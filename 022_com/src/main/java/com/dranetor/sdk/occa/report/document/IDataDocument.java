/*
 * Adds to a document its database, data definition, remote ID and UID property bag, with setters
 * for these and for the name and timestamp, which IDocument only lets callers read.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import java.util.Date;

/**
 * The methods of a {@link DataDocument} that callers use through the IDataDocument type.
 */
public interface IDataDocument extends IDocument
{
    IDatabase getDatabase();

    IDataDefinition getDataDefinition();

    String getRemoteID();

    PropertyBag getUID();

    void setDatabase(IDatabase database);

    void setDataDefinition(IDataDefinition dataDefinition);

    void setName(String name);

    void setRemoteID(String remoteID);

    void setTimestamp(Date newTimestamp);

    void setUID(PropertyBag uID);
}
