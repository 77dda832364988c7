package com.torvevia.prompting.objectmodel.runtime;

/**
 * Where a parameter lives: the name of its report ("" for the main report) and its own name. Two
 * addresses with the same names are equal, so an address serves as a map key.
 */
public final class ParameterAddress
{
    private final String reportName;

    private final String parameterName;

    public ParameterAddress(String reportName, String parameterName)
    {
        this.reportName = reportName;
        this.parameterName = parameterName;
    }

    public String getReportName()
    {
        return reportName;
    }

    public String getParameterName()
    {
        return parameterName;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof ParameterAddress))
        {
            return false;
        }
        ParameterAddress other = (ParameterAddress) obj;
        return equalStrings(reportName, other.reportName) && equalStrings(parameterName, other.parameterName);
    }

    @Override
    public int hashCode()
    {
        return 31 * (reportName == null ? 0 : reportName.hashCode()) + (parameterName == null ? 0 : parameterName.hashCode());
    }

    @Override
    public String toString()
    {
        return reportName + "/" + parameterName;
    }

    private static boolean equalStrings(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
