package com.dranetor.sdk.prompting;

/**
 * A rendered prompting page; getFormat names its form (e.g. html_2).
 */
public interface IPromptingRenderResult
{
    public String getFormat();
}
