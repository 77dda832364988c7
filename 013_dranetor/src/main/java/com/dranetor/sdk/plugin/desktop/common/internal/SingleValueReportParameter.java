/*
 * Reads and writes one discrete report parameter value held in an IProperties store under SI_DATA,
 * SI_DESCRIPTION, SI_SHOWDESCONLY and SI_OPTIONS. The integer valueType fixed at construction
 * decides how setValue validates text and how makeDisplayString formats it. The null state is bit
 * 1 of the SI_OPTIONS integer, read by isOptionSet and written by setOption.
 * getParameterFieldValue turns the stored string and description into a
 * ParameterFieldDiscreteValue of a requested type.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.datetime.DateTimeParser;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValue;
import com.dranetor.sdk.plugin.desktop.report.internal.TypedObjectFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.TimeZone;

class SingleValueReportParameter
implements IReportParameterSingleValue, IReportParameterValue
{
    public ParameterFieldValue getParameterFieldValue(int type)
    {
        ParameterFieldDiscreteValue ret = new ParameterFieldDiscreteValue();
        ret.setDescription(getDescription());
        try {
			// The conversion uses the type argument, not valueType; a checked SDKException is
			// rethrown unchecked as UnexpectedValue carrying that type.
			ret.setValue(TypedObjectFactory.createTypedObject(getValue(), type));
		} catch (SDKException e) {
			throw new SDKRuntimeException.UnexpectedValue(e.getMessage(), type);
		}
        return ret;
    }

    public String getDescription()
    {
        IProperty p = this.properties.getProperty(PropertyIDs.SI_DESCRIPTION);
        // An absent description reads as the empty string rather than null.
        return p != null ? (String)p.getValue() : "";
    }

    public void setDescription(String d)
    {
        this.properties.setProperty(PropertyIDs.SI_DESCRIPTION, d);
    }

    public boolean isShowDescriptionOnly()
    {
        IProperty p = this.properties.getProperty(PropertyIDs.SI_SHOWDESCONLY);
        // An absent flag reads as false.
        return p == null ? false : ((Boolean)p.getValue()).booleanValue();
    }

    public void setShowDescriptionOnly(boolean b)
    {
        this.properties.setProperty(PropertyIDs.SI_SHOWDESCONLY, (Object)(b ? Boolean.TRUE : Boolean.FALSE));
    }

    public String getValue()
    {
        IProperty p = this.properties.getProperty(PropertyIDs.SI_DATA);
        if (p != null)
        {
            return (String)p.getValue();
        }
        else
        {
            // Unlike the description, a missing value is an error rather than a default.
            throw new SDKRuntimeException.PropertyNotFound("SI_DATA");
        }
    }

    public boolean isNull()
    {
        // Tests bit 1 of SI_OPTIONS; false when no options are stored.
        return isOptionSet(1);
    }

    public void setNull(boolean b)
    {
        setOption(1, b);
    }

    public void setValue(String s)
    {
        boolean bad = false;
        // Codes 0 and 1 must parse as doubles, 2 must be true or false in any letter case, and 3,
        // 4 and 5 must parse with the date, time and date-time parsers in the default time zone;
        // any other code accepts any string.
        switch (this.valueType)
        {
        case 2:
            bad = (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) == false;
            break;
        case 4:
            bad = DateTimeParser.parseTime(s, TimeZone.getDefault()) == null;
            break;
        case 3:
            bad = DateTimeParser.parseDate(s, TimeZone.getDefault()) == null;
            break;
        case 5:
            bad = DateTimeParser.parseDateTime(s, TimeZone.getDefault()) == null;
            break;
        case 1:
        case 0:
            try
            {
                Double.parseDouble(s);
            }
            catch (NumberFormatException e)
            {
                bad = true;
            }
        }
        if (bad)
        {
            throw new IllegalArgumentException("Invalid argument type");
        }
        // The original string is stored, not the parsed value, and only after validation passes.
        this.properties.setProperty(PropertyIDs.SI_DATA, s);
    }

    public String makeDisplayString(Locale locale)
    {
        String t = "";
        // Precedence is the null state first, then description-only, then the formatted value with
        // an optional description suffix.
        if (isNull())
        {
            t = "null";
        }
        else if (isShowDescriptionOnly())
        {
            t = getDescription();
        }
        else
        {
            t = getValue();
            // Code 1 uses the locale's currency format without its currency sign and with at least
            // two decimals; in a US locale 1234.5 becomes 1,234.50.
            if (this.valueType == 1 && t.length() != 0)
            {
                double dv = Double.parseDouble(t);
                DecimalFormat formatter = (DecimalFormat)NumberFormat.getCurrencyInstance(locale);
                int digits = 2;
                formatter.setMinimumFractionDigits(digits);
                String s = formatter.toPattern();
                // strip the currency sign from the pattern
                if (s.indexOf('\u00A4') != -1)
                {
                    StringBuffer sb = new StringBuffer(s);
                    sb.deleteCharAt(s.indexOf('\u00A4'));
                    formatter.applyPattern(sb.toString());
                }
                t = formatter.format(dv);
            }
            else if (this.valueType == 0 && t.length() != 0)
            {
                // Code 0 uses the plain locale number format with at least two decimals, so 3
                // shows as 3.00 in a US locale.
                double dv = Double.parseDouble(t);
                NumberFormat formatter = NumberFormat.getNumberInstance(locale);
                formatter.setMinimumFractionDigits(2);
                t = formatter.format(dv);
            }
            if (getDescription().length() != 0)
            {
                // For example, value 3.00 with description Three gives 3.00 - Three.
                t = t + " - " + getDescription();
            }
        }
        return t;
    }

    private boolean isOptionSet(int option)
    {
        if (this.properties.getProperty(PropertyIDs.SI_OPTIONS) == null)
        {
            return false;
        }
        return (((Integer)this.properties.getProperty(PropertyIDs.SI_OPTIONS).getValue()).intValue() & option) != 0;
    }

    /**
     * Read-modify-write on the SI_OPTIONS integer that sets or clears only the given bits and
     * keeps the rest, treating an absent value as 0; 6 with option 1 set gives 7, and 7 with it
     * cleared gives 6.
     */
    private void setOption(int option, boolean value)
    {
        IProperty options = this.properties.getProperty(PropertyIDs.SI_OPTIONS);
        int curValue = 0;
        if (options == null)
        {
            curValue = 0;
        }
        else
        {
            curValue = ((Integer)options.getValue()).intValue();
        }
        if (value == true)
        {
            this.properties.setProperty(PropertyIDs.SI_OPTIONS, new Integer(curValue | option));
        }
        else
        {
            this.properties.setProperty(PropertyIDs.SI_OPTIONS, new Integer(curValue & ~option));
        }
    }

    /**
     * Overwrites all four properties with empty or false defaults, which also clears the null
     * flag; the constructor calls it when setDefaults is true.
     */
    public static void setDefaultProperties(IProperties properties)
    {
        properties.setProperty(PropertyIDs.SI_OPTIONS, defaultOptions);
        properties.setProperty(PropertyIDs.SI_DATA, "");
        properties.setProperty(PropertyIDs.SI_DESCRIPTION, "");
        properties.setProperty(PropertyIDs.SI_SHOWDESCONLY, Boolean.FALSE);
    }

    SingleValueReportParameter(IProperties p, int t, boolean setDefaults)
    {
        this.valueType = t;
        this.properties = p;
        if (setDefaults)
        {
            setDefaultProperties(p);
        }
    }
    /**
     * Type code selecting validation in setValue and formatting in makeDisplayString.
     */
    private final int valueType;
    private static final Integer defaultOptions = new Integer(0);
    private static final int NULL_FLAG = 1;
    /**
     * Backing store assigned by reference in the constructor, so writes here show through the
     * caller's IProperties.
     */
    private IProperties properties;
}
