package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link CustomFunction} that callers use through the ICustomFunction type.
 */
public interface ICustomFunction extends IFormula
{
    String getName();

    void setName(String name);

    String getLinkedURI();

    int getVersion();

    void setLinkedURI(String URI);

    void setVersion(int version);

    void refresh();
}
