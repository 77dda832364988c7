package com.dranetor.sdk.prompting;

/**
 * How a prompting page is to be rendered; getFormat names the form (e.g. html_2).
 */
public interface IPromptingRenderOption
{
    public String getFormat();
}
