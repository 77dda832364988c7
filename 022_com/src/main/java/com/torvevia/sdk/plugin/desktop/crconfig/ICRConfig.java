package com.torvevia.sdk.plugin.desktop.crconfig;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The CR Configuration object of the repository: the members of ICRConfigBase on an info object.
 */
public interface ICRConfig extends IInfoObject, ICRConfigBase
{
}
