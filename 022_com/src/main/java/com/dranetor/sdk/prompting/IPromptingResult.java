package com.dranetor.sdk.prompting;

/**
 * The outcome of a prompting step: its status, the context handle to send back, the rendered page
 * and, once done, the resolved units.
 */
public interface IPromptingResult
{
    public int getStatus();

    public void setStatus(int status);

    public String getContextHandle();

    public void setContextHandle(String contextHandle);

    public IPromptingRenderResult getRenderResult();

    public void setRenderResult(IPromptingRenderResult renderResult);

    public IPromptingResolveUnits getResolveUnits();

    public void setResolveUnits(IPromptingResolveUnits units);
}
