/*
 * Groups two conversion contracts: one turns a report value with its ValueType, parameter name and
 * time zone into an IValue, and the other maps a ValueType to a FieldValueType.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.reports.common.value.CrystalValue;
import com.dranetor.reports.common.value.ValueType;

import java.util.TimeZone;

public interface IConverter {
    public interface ICrystalValueConverter {
        IValue crystalValueToEROMParameterValue(CrystalValue crystalValue, ValueType valueType, String name, TimeZone timeZone);
    }

    public interface IValueTypeConverter {
        FieldValueType valueTypeToFieldValueType(ValueType valueType);
    }
}
