package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The variable mappings of a document of a publication; the elements are
 * IPublicationDocumentVariableMapping objects.
 */
public interface IPublicationDocumentVariableMappings extends ISDKList
{
}
