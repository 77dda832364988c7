/*
 * Keeps the hyperlink as the SI_HYPERLINK_STRING property of an info object. The setter stores the
 * string as given, and the getter returns that property's value cast to String.
 */
package com.dranetor.sdk.plugin.desktop.hyperlink.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.plugin.desktop.hyperlink.IHyperlink;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class HyperlinkInfo extends AbstractInfoObject
  implements IHyperlink
{
  public String getHyperlink()
    throws SDKException
  {
    return (String)getProperty(PropertyIDs.SI_HYPERLINK_STRING).getValue();
  }

  public void setHyperlink(String hyperlink)
  {
    setProperty(PropertyIDs.SI_HYPERLINK_STRING, hyperlink);
  }
}
