package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IRightID;

/**
 * specifies functionality available to internalized RightID
 */
public interface IPersistRightID
extends
	IRightID
{
	
	/** descriptionID.
	 * @return String
	 */
	public String getDescriptionID();
	
	/** categoryID.
	 * @return String
	 */
	public String getCategoryID();

	/** collectionID.
	 * @return int
	 */
	public int getCollectionID();
}
