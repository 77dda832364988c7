package com.dranetor.sdk.prompting;

/**
 * The answer of an HTML prompting page: the posted values and the context they belong to.
 */
public interface IPromptingHTMLFeedback extends IPromptingFeedback
{
    public int getVersion();

    public void setVersion(int version);

    public String getContextHandle();

    public void setContextHandle(String contextHandle);

    public String getValues();

    public void setValues(String values);

    public String getContext();

    public void setContext(String context);
}
