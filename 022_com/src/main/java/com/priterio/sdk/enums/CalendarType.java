package com.priterio.sdk.enums;

import com.dranetor.reports.common.enums.EnumHelper;
import com.dranetor.reports.common.enums.EnumValueProvider;

/**
 * Enumeration of legal calendar types.
 */
public enum CalendarType implements EnumValueProvider
{
    /**
     * Numbering starts at 1, so 0 matches no constant. The numbers are what intValue returns and
     * fromInt accepts.
     */
    gregorianCalendar(1),
    gregorianUSCalendar(2),
    japaneseCalendar(3),
    taiwaneseCalendar(4),
    koreanCalendar(5),
    hijriCalendar(6),
    thaiCalendar(7),
    hebrewCalendar(8),
    gregorianMEFrenchCalendar(9),
    gregorianArabicCalendar(10),
    gregorianXlitEnglishCalendar(11),
    gregorianXlitFrenchCalendar(12);

    private final int value;

    /**
     * @param value the value to set
     */
    private CalendarType(int value)
    {
        this.value = value;
    }


    public int intValue()
    {
        return value;
    }

    public static CalendarType fromInt(int value)
    {
        return EnumHelper.getValue(CalendarType.class, value);
    }

    /**
     * Checks whether this calendar is an ERA calendar.
     * @return true for the Japanese and Taiwanese calendars
     */
    public boolean isERACalendar()
    {
        // The value is mapped back through fromInt before the switch; only japaneseCalendar and
        // taiwaneseCalendar count as era calendars.
        CalendarType calendar = fromInt(value);
        switch (calendar)
        {
            case japaneseCalendar:
            case taiwaneseCalendar:
                return true;
            default:
                return false;
        }
    }
    
}
