package com.dranetor.sdk.occa.report.lib;

/**
 * An object of a report that may be linked to an object of the repository (a repository text,
 * picture, command or custom function): the URI of the linked object and the version of it that
 * the report holds (-1 when not linked).
 */
public interface IRepositoryObject
{
    String getLinkedURI();

    int getVersion();
}
