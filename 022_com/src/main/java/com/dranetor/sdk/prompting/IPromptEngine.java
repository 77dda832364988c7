package com.dranetor.sdk.prompting;

/**
 * Runs prompting on a report source: startPrompting hands over the units to prompt for and gives
 * the first page; processPrompting hands over what the user answered and gives the next page, or
 * the resolved units when prompting is done.
 */
public interface IPromptEngine
{
    public IPromptingResult startPrompting(IPromptingUnits promptingUnits, IPromptingInfoProvider infoProvider,
        IPromptingOption promptingOption) throws PromptingException;

    public IPromptingResult processPrompting(IPromptingFeedback promptingFeedback) throws PromptingException;
}
