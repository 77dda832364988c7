package com.torvevia.sdk.plugin.desktop.informationClassificationReference;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * This interface represents a  Information Classification References plugin.
 */
public interface IInformationClassificationReference extends IInfoObject, IInformationClassificationReferenceBase
{
}
