package com.dranetor.sdk.prompting;

/**
 * The answer a user gave on a prompting page; getFormat names its form (e.g. html_2).
 */
public interface IPromptingFeedback
{
    public String getFormat();
}
