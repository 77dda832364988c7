package com.dranetor.sdk.occa.report.lib;

/**
 * The setters of the repository link, for the SDK's own copy and load code.
 */
public interface IRepositoryObjectInternal extends IRepositoryObject
{
    void setLinkedURI(String URI);

    void setVersion(int version);
}
