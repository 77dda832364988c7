package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;

/**
 * Base of the principal plug-in objects (users and user groups).
 */
public abstract class AbstractPrincipal extends AbstractInfoObject
{
}
