/*
 * Reads a folder's path from the nested SI_PATH property bag. SI_NUM_FOLDERS gives the number of
 * entries, and the names are read from consecutive property IDs that start just after
 * SI_FOLDER_NAME0.
 */
package com.dranetor.sdk.plugin.desktop.folder.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class FolderInfo extends AbstractInfoObject
  implements IFolder
{
  public String[] getPath()
  {
    IProperties path = (IProperties)getProperty(PropertyIDs.SI_PATH).getValue();
    // Returns null when there is no path bag, and also when the count is null or not positive.
    if (path == null)
      return null;
    Integer cnt = (Integer)path.getProperty(PropertyIDs.SI_NUM_FOLDERS).getValue();
    if ((cnt != null) && (cnt.intValue() > 0))
    {
      int numCnt = cnt.intValue();
      String[] result = new String[numCnt];
      // Names start one past SI_FOLDER_NAME0; with a count of 3 they come from IDs
      // SI_FOLDER_NAME0+1 through SI_FOLDER_NAME0+3, in that order.
      int startNum = PropertyIDs.SI_FOLDER_NAME0.intValue() + 1;
      for (int i = 0; i < numCnt; i++)
        result[i] = ((String)path.getProperty(new Integer(startNum + i)).getValue());
      return result;
    }

    return null;
  }
}
