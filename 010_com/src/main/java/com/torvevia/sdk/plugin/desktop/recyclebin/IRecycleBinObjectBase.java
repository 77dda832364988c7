package com.torvevia.sdk.plugin.desktop.recyclebin;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 *
 * Includes common definitions for recycle bin objects.
 */
public interface IRecycleBinObjectBase {

	/**
	 * PROGID names this plug-in. RecycleBinObjectFactory puts it directly in front of an
	 * unsupported plug-in type, with no separator, to build the PluginNotFound message. For type
	 * "web" the message text is "CrystalEnterprise.RecycleBinweb".
	 */
	String PROGID = "CrystalEnterprise.RecycleBin";
	/**
	 * RecycleBinObjectFactory returns KIND as the localized name for every locale. Changing it
	 * therefore changes the plug-in's name in all languages, and no translation is involved.
	 */
	String KIND = "RecycleBin";

	/**
	 * Retrieves the <code>IInfoObject</code> corresponding to the object that was recycled.
	 *
	 * <p>
	 * <b>Keywords:</b> recycle bin, recycled, recycle, query, retrieve, SI_RECYCLED_OBJECT
	 * </p>
	 *
	 * @return The <code>IInfoObject</code> corresponding to the recycled object (if well defined).
	 * @throws SDKException if a CMS server error occurs
	 */
	IInfoObject getMainRecycledObject() throws SDKException;

	/**
	 * Similar to {@link #restore()} But allows you to force override the default location the main recycled object will be
	 * placed in upon a successful restore
	 *
	 * @param parentId the id of the folder to restore the main recycled object into
	 * @throws SDKException is an error occurs in the restore
	 * @return a pointer to the status of the restore
	 */
	ICommitResult restoreTo(int parentId) throws SDKException;

	/**
	 * Restores all of the object referenced in the IRecycleBinObject. Does not return a boolean to indicate the success or
	 * failure, since the restore could be partially successfull. Instead the results of the commit should be examined for
	 * success/failure. This can range from a correctly restored object to a possible fail due to the folder it originally was in
	 * doesnt exist anymore or was moved. If the old path bag does not resolve to any folder we check to see if it has an
	 * ancestor which has been deleted and restore the ancestor then try the folder again. if we still cannot resolve an original
	 * parent path we throw an SDKException that says missing paths.
	 *
	 * @throws SDKException if a CMS server error occurs
	 * @return A fully populated <code>ICommitResult</code> object.
	 */
	ICommitResult restore() throws SDKException;

	/**
	 * Checks if the parent folders of the restored object are valid. If not, they are recursively restored until an existing
	 * folder is found. If no such folder is found a MissingPathsException exception will be thrown and all the paths that cannot
	 * be restored are set to this Exception. Throws a SDKException if any condition is not met.
	 *
	 * @throws SDKException if a CMS server error occurs
	 */
	void checkPaths() throws SDKException;

	/**
	 * Deletes this object.
	 */
	void delete();

	/**
	 * Returns the id of the recycled main object.
	 *
	 */
	int getMainRecycledObjectId();

	/**
	 * Returns the type of the recycled main object.
	 *
	 */
	String getMainRecycledObjectType();

	/**
	 * Returns the id of the user who recycled.
	 *
	 */
	int getUserIdRecycled();

	/**
	 * Returns the name of the user who recycled.
	 *
	 */
	String getUserNameRecycled();

	/**
	 * Returns the id of the recycled main object owner.
	 *
	 */
	int getMainRecycledObjectOwnerId();

}
