package com.torvevia.sdk.plugin.desktop.datasourcereference;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * This object represents the combination of a database logon server group and set of user credentials and allows this
 * reference to be enabled or disabled.
 * 
 */
public interface IDatasourceReference extends IInfoObject, IDatasourceReferenceBase
{

}
