package com.torvevia.sdk.plugin.desktop.htmlwhitelist;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * 
 *  This object represents the list of allowed URL patterns which are
 *  used to validate web based content
 * 
 */
public interface IHTMLWhiteList extends IInfoObject, IHTMLWhiteListBase
{
}
