package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link CommandTable} that callers use through the ICommandTable type.
 */
public interface ICommandTable extends IProcedure
{
    String getCommandText();

    void setCommandText(String text);

    String getLinkedURI();

    int getVersion();

    void setLinkedURI(String URI);

    void setVersion(int version);

    void refresh();

    void setUndoIdentifier(String identifier);
}
