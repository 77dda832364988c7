/*
 * Declares the field contract shared by the report data model: a name, short and long names for a
 * locale, a display name chosen by display-name type and locale, heading and description text, a
 * value type and length, an attribute bag and the field's kind. It extends IClone, so every field
 * can be cloned through this type.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import java.util.Locale;

/**
 * The methods of a {@link Field} that callers use through the IField type.
 */
public interface IField extends IClone
{
    String getDescription();

    /**
     * The result depends on both the requested display-name type and the locale, unlike getName,
     * which takes neither.
     */
    String getDisplayName(FieldDisplayNameType displayName, Locale locale);

    String getFormulaForm();

    String getHeadingText();

    boolean getIsRecurring();

    int getLength();

    String getLongName(Locale locale);

    String getName();

    String getShortName(Locale locale);

    FieldValueType getType();

    PropertyBag getAttributes();

    void setDescription(String description);

    void setHeadingText(String headingText);

    void setLength(int length);

    void setName(String name);

    void setType(FieldValueType valueType);

    void setAttributes(PropertyBag attr);

    FieldValueType getValueTypeForFormatOption();

    FieldKind getKind();
}
