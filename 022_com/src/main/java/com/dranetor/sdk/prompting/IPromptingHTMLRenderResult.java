package com.dranetor.sdk.prompting;

/**
 * A prompting page rendered as HTML, with the names of its script methods.
 */
public interface IPromptingHTMLRenderResult extends IPromptingRenderResult
{
    public int getVersion();

    public void setVersion(int version);

    public String getHTML();

    public void setHTML(String data);

    public String getSubmitMethod();

    public void setSubmitMethod(String method);

    public String getCancelMethod();

    public void setCancelMethod(String method);

    public String getUpdateMethod();

    public void setUpdateMethod(String method);

    public String getResetMethod();

    public void setResetMethod(String method);
}
