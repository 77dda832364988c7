package com.torvevia.sdk.plugin.desktop.enterprisenode;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A node of the enterprise: the servers that one server intelligence agent manages.
 */
public interface IEnterpriseNode extends IInfoObject, IEnterpriseNodeBase
{
}
