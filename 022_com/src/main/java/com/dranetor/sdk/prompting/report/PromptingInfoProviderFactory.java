package com.dranetor.sdk.prompting.report;

/**
 * Gives report sources outside this package access to the repository logon token of a
 * PromptingInfoProvider that came back from a server: the provider is deserialized without a
 * token, and the report source hands it the token of its own session.
 */
public class PromptingInfoProviderFactory
{
    private PromptingInfoProviderFactory()
    {
    }

    /**
     * Sets the plain logon token of the provider; a missing provider is left alone.
     *
     * @param provider the provider a server returned, or null
     * @param sToken the repository logon token
     */
    public static void setEnterpriseToken(PromptingInfoProvider provider, String sToken)
    {
        if (provider != null)
            provider.setEnterpriseToken(sToken);
    }
}
