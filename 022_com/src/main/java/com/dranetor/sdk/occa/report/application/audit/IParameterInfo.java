package com.dranetor.sdk.occa.report.application.audit;

import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.sdk.occa.report.data.Values;
import java.util.Set;

/**
 * The parameter values a refresh ran with, by parameter name.
 */
public interface IParameterInfo extends IXMLSerializable
{
    public Set<String> getParameterNames();

    public Values getCurrentValues(final String parameterName);

    public void setCurrentValues(final String parameterName, final Values values);
}
