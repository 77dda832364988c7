package com.torvevia.sdk.plugin.desktop.auditeventinfo.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;

/**
 * The description of an audit event: a system object of the repository that the plug-in
 * manager builds from its properties alone.
 */
class AuditEventInfo extends AbstractInfoObject
{
    /**
     * Package-private, so instances come from AuditEventInfoFactory.
     */
    AuditEventInfo()
    {
    }
}
