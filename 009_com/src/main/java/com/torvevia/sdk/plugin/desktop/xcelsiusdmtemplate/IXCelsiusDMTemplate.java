package com.torvevia.sdk.plugin.desktop.xcelsiusdmtemplate;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * <p>
 * This interface represents the Xcelsius
 * Data Manager Template object in BusinessObjects.
 * </p>
 */
public interface IXCelsiusDMTemplate extends IInfoObject
{

}
