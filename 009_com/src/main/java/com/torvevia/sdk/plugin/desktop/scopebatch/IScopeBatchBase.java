package com.torvevia.sdk.plugin.desktop.scopebatch;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IScopeBatchScopes;

import java.util.Collection;

/**
 * This interface defines the IScopeBatchBase object, which will be used by
 * ScopeBatch and its subclasses.
 *
 */

public interface IScopeBatchBase 
{
	/**
	 * Gets the scopes to be used.
	 *
	 * @return The IScopeBatchScopes instance contains the scopes to be used.
	 */
	public IScopeBatchScopes getScopes() throws SDKException;
	/**
	 * Determines whether the dynamic recipient options are being used to generate documents for this scope batch.
	 *
	 * @return A Boolean value that is set to True if dynamic recipient options are being used.; otherwise
	 * it is set to False.
	 */
	public boolean getIsDynamicRecipeintsScopeBatch() throws SDKException;

	/**
	 * Sets the boolean value indicating if dynamic recipient options are used to generate documents for this scope batch.
	 *
	 * @param value The Boolean value to set to True if dynamic recipient options are being used; otherwise
	 * it is set to False.
	 */
	public void setIsDynamicRecipeintsScopeBatch(boolean value) throws SDKException;

	/**
	 * Determines whether the artifacts are regenerated.
	 * @return True if the artifacts are regenerated; otherwise False.
	 */
	public boolean getIsRegenerateArtifacts();

	/**
	 * Sets whether the artifacts are regenerated.
	 * @param value True to regenerate the artifacts; otherwise False.
	 */
	public void setIsRegenerateArtifacts(boolean value) throws SDKException;

	/**
	 * Gets the source objects of the scope batch.
	 * @return The value of Objects contains list of artifacts (Documents, Reports) as Objects.
	 */
	public Collection getArtifacts() throws SDKException;

	/**
	 * Gets the scope batch state.
	 * @return The value for state
	 */
	public IScopeBatchState getPublicationServiceState() throws SDKException;

	/**
	 * Gets the scheduling document state on the Scheduling document.
	 * @return The value of the scheduling document state
	 */
	public ISchedulingDocumentState getSchedulingDocumentState(int documentID);

	/**
	 * Gets the postprocessing document state.
	 * @return The value of post processing state
	 */
	public IScopeBatchPostProcessingState getPostProcessingState() throws SDKException;

	/**
	 * Gets the distribution document state.
	 * @return The value of distribution state
	 */
	public IScopeBatchDistributionState getDistributionState() throws SDKException;

}
