package com.dranetor.sdk.plugin.destination.streamwork;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The StreamWork destination plug-in: delivers documents to a StreamWork activity. Its schedule options come from getScheduleOptions.
 */
public interface IStreamWork extends IInfoObject
{
}
