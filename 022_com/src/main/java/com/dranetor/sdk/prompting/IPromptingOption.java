package com.dranetor.sdk.prompting;

/**
 * The options of a prompting request: how the prompts are rendered.
 */
public interface IPromptingOption
{
    public IPromptingRenderOption getRenderOption();

    public void setRenderOption(IPromptingRenderOption renderOption);
}
