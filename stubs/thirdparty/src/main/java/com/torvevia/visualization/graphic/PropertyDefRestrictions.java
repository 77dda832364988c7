// Stand-in for the visualization library's restrictions on property values (integer, double and string kinds).
package com.torvevia.visualization.graphic;

public abstract class PropertyDefRestrictions
{
    PropertyDefRestrictions()
    {
    }

    public static final class IntegerRestrictions extends PropertyDefRestrictions
    {
        private final Integer m_Min;
        private final Integer m_Max;
        private final int m_Step;
        private final Integer m_Default;
        private final boolean m_Length;

        public IntegerRestrictions(Integer min, Integer max, int step, Integer defaultValue, boolean length)
        {
            m_Min = min;
            m_Max = max;
            m_Step = step;
            m_Default = defaultValue;
            m_Length = length;
        }

        public Integer getMin()
        {
            return m_Min;
        }

        public Integer getMax()
        {
            return m_Max;
        }

        public int getStep()
        {
            return m_Step;
        }

        public Integer getDefault()
        {
            return m_Default;
        }

        public boolean isLength()
        {
            return m_Length;
        }
    }

    public static final class DoubleRestrictions extends PropertyDefRestrictions
    {
        private final double m_Min;
        private final double m_Max;
        private final double m_Step;
        private final Double m_Default;
        private final boolean m_Length;

        public DoubleRestrictions(double min, double max, double step, Double defaultValue, boolean length)
        {
            m_Min = min;
            m_Max = max;
            m_Step = step;
            m_Default = defaultValue;
            m_Length = length;
        }

        public double getMin()
        {
            return m_Min;
        }

        public double getMax()
        {
            return m_Max;
        }

        public double getStep()
        {
            return m_Step;
        }

        public Double getDefault()
        {
            return m_Default;
        }

        public boolean isLength()
        {
            return m_Length;
        }
    }

    public static final class StringRestrictions extends PropertyDefRestrictions
    {
        private final Integer m_MaxLength;

        public StringRestrictions(Integer maxLength)
        {
            m_MaxLength = maxLength;
        }

        public Integer getMaxLength()
        {
            return m_MaxLength;
        }
    }
}
