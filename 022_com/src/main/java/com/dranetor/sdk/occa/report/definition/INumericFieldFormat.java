/*
 * Formats a number or currency field, copyable through IClone. It sets the currency symbol with
 * its type and position, decimal and thousands symbols, decimal places, rounding, negative
 * display, sign reversal, leading zero, zero suppression and a zero text. Further flags cover a
 * symbol once per page, field clipping and accounting format, with condition formulas as one
 * object.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Format of a number or currency field.
 */
public interface INumericFieldFormat extends IClone
{
    public NumericFieldFormatConditionFormulas getConditionFormulas();

    /**
     * Currency position, symbol string and symbol type are three separate settings.
     */
    public CurrencyPositionFormat getCurrencyPosition();

    public String getCurrencySymbol();

    public CurrencySymbolType getCurrencySymbolFormat();

    /**
     * Decimal symbol is a string, so it may be longer than one character.
     */
    public String getDecimalSymbol();

    public boolean getDisplayReverseSign();

    /**
     * Zero suppression sits beside getZeroValueString, the text for zero values.
     */
    public boolean getEnableSuppressIfZero();

    public boolean getEnableUseLeadZero();

    /**
     * Decimal place count is an int; RoundingType from getRoundingFormat is a separate setting.
     */
    public int getNDecimalPlaces();

    public NegativeType getNegativeFormat();

    public boolean getOneCurrencySymbolPerPage();

    public RoundingType getRoundingFormat();

    /**
     * A boolean turns the thousands separator on; getThousandSymbol gives its string.
     */
    public boolean getThousandsSeparator();

    public String getThousandSymbol();

    public String getZeroValueString();

    /**
     * Clipping and accounting format are flags whose setters take b-prefixed booleans.
     */
    public boolean getAllowFieldClipping();

    public boolean getUseAccountingFormat();

    public void setConditionFormulas(NumericFieldFormatConditionFormulas conditionFormulas);

    public void setCurrencyPosition(CurrencyPositionFormat currencyPosition);

    public void setCurrencySymbol(String currencySymbol);

    public void setCurrencySymbolFormat(CurrencySymbolType currencySymbolFormat);

    public void setDecimalSymbol(String decimalSymbol);

    public void setDisplayReverseSign(boolean displayReverseSign);

    public void setEnableSuppressIfZero(boolean enableSuppressIfZero);

    public void setEnableUseLeadZero(boolean enableUseLeadZero);

    public void setNDecimalPlaces(int nDecimalPlaces);

    public void setNegativeFormat(NegativeType negativeFormat);

    public void setOneCurrencySymbolPerPage(boolean oneCurrencySymbolPerPage);

    public void setRoundingFormat(RoundingType roundingFormat);

    public void setThousandsSeparator(boolean thousandsSeparator);

    public void setThousandSymbol(String thousandSymbol);

    public void setZeroValueString(String zeroValueString);

    public void setAllowFieldClipping(boolean bAllowFieldClipping);

    public void setUseAccountingFormat(boolean bUseAccountingFormat);

    /**
     * The same boolean query is declared on each other format interface in this package.
     */
    public boolean skipWritingIdenticalObject();
}
