/*
 * Contract for one stored object: a numeric ID and parent ID, string identifiers, title,
 * description and keyword, plus access to its properties, files, and processing, scheduling and
 * security info. The parent can be set only by numeric ID, but it can be read back as an ID, a
 * CUID string or the parent object itself. save and deleteNow, like the identifier getters, may
 * throw SDKException.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

public interface IInfoObject {
   String getDescription();

   void setDescription(String description);

   int getID();

   boolean isInstance();

   int getParentID();

   IProcessingInfo getProcessingInfo();

   Integer[] propertyIDs();

   IProperties properties();

   ISchedulingInfo getSchedulingInfo();

   ISecurityInfo getSecurityInfo();

   String getTitle();

   void setTitle(String title);

   IFiles getFiles() throws SDKException;

   String getGUID() throws SDKException;

   String getCUID() throws SDKException;

   String getRUID() throws SDKException;

   void setParentID(int parentID);

   String getParentCUID() throws SDKException;

   String getProgID() throws SDKException;

   IInfoObject getParent() throws SDKException;

   void save() throws SDKException;

   void deleteNow() throws SDKException;

   boolean isDirty();

   String getKeyword();

   void setKeyword(String keyword) throws SDKException;

   String getKind() throws SDKException;

   boolean isMarkedAsRead() throws SDKException;

   void setMarkedAsRead(boolean markedAsRead);
}
