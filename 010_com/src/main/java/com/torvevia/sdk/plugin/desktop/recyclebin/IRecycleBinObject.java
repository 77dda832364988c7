package com.torvevia.sdk.plugin.desktop.recyclebin;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * Interface representing the recycle bin object that is created when objects (including folders) are deleted by the user.
 */
public interface IRecycleBinObject extends IRecycleBinObjectBase, IInfoObject {

}
