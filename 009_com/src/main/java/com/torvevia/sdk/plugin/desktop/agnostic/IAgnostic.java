package com.torvevia.sdk.plugin.desktop.agnostic;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A document of any file type, kept in the repository as it is.
 */
public interface IAgnostic extends IInfoObject, IAgnosticBase
{
}
