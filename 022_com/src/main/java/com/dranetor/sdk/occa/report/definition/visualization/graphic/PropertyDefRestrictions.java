package com.dranetor.sdk.occa.report.definition.visualization.graphic;

/**
 * The possible restrictions that apply to property values.
 */

public abstract class PropertyDefRestrictions  implements IPropertyDefRestrictions {

    /**
     * A singleton instance of no restrictions.
     */   
    public static final EmptyRestrictions EMPTY_RESTRICTIONS = new EmptyRestrictions();

    /**
     * Create a wrapped PropertyDefRestrictions from a CVOM one.
     * @param cvomRestrictions
     * @return The EMPTY_RESTRICTIONS constant if the CVOM ones are null, otherwise
     *   the option corresponding to the created type of the CVOM one using one of the 
     *   four level-2 classes. 
     */
    static PropertyDefRestrictions createRestrictions(
            com.torvevia.visualization.graphic.PropertyDefRestrictions cvomRestrictions)
    {
        // Each check is an instanceof test, so a null argument or any other CVOM subtype falls
        // through to EMPTY_RESTRICTIONS. Callers therefore never get null.
        if (cvomRestrictions instanceof com.torvevia.visualization.graphic.PropertyDefRestrictions.IntegerRestrictions)
            return new IntegerRestrictions((com.torvevia.visualization.graphic.PropertyDefRestrictions.IntegerRestrictions)cvomRestrictions);
        if (cvomRestrictions instanceof com.torvevia.visualization.graphic.PropertyDefRestrictions.DoubleRestrictions)
            return new DoubleRestrictions((com.torvevia.visualization.graphic.PropertyDefRestrictions.DoubleRestrictions)cvomRestrictions);
        if (cvomRestrictions instanceof com.torvevia.visualization.graphic.PropertyDefRestrictions.StringRestrictions)
            return new StringRestrictions((com.torvevia.visualization.graphic.PropertyDefRestrictions.StringRestrictions)cvomRestrictions);
        // One shared instance serves every property without restrictions.
        return EMPTY_RESTRICTIONS; 
    }

    /**
     *  A set of restrictions that define no restrictions.
     */
    public static final class EmptyRestrictions extends PropertyDefRestrictions {}

    /**
     * Integer property value restrictions, where data is specific values and/or a min/max range
     */
    public final static class IntegerRestrictions extends PropertyDefRestrictions implements IIntegerRestrictions {
        
        /**
         * Holds the CVOM object and reads it on every call, so no values are copied at
         * construction.
         */
        private com.torvevia.visualization.graphic.PropertyDefRestrictions.IntegerRestrictions cvomRestrictions;
    
        public IntegerRestrictions(
                com.torvevia.visualization.graphic.PropertyDefRestrictions.IntegerRestrictions cvomRestrictions)
        {
            this.cvomRestrictions = cvomRestrictions;
        }

        /**
         * @return null means no minimum (effectively this is a <code>-Integer.MAX_VALUE</code>)
         */
        public Integer getMin()
        {
            // Returns the CVOM Integer as is, so null comes through for an open lower bound.
            return cvomRestrictions.getMin();
        }

        /**
         * @return null means no maximum (effectively this is a <code>Integer.MAX_VALUE</code>)
         */
        public Integer getMax()
        {
            // Returns the CVOM Integer as is, so null comes through for an open upper bound.
            return cvomRestrictions.getMax();
        }

        /**
         * @return the spacings between suggested or allowed values for integers (1 is most granularity)
         */
        public int getStep()
        {
            return cvomRestrictions.getStep();
        }

        /**
         * @return default integer for this property
         */
        public int getDefault()
        {
            // Unboxes the CVOM default, so a null default throws NullPointerException here.
            return cvomRestrictions.getDefault().intValue();
        }

        /**
         * A flag determining whether the property should be interpreted as a length or non-length value (e.g. val=length)
         * @return true if the property should be interpreted as a lenth value.
         */
        public boolean isLength()
        {
            return cvomRestrictions.isLength();
        }

    }

    /**
     * Double property value restrictions, where data is a min/max range
     */
    public final static class DoubleRestrictions extends PropertyDefRestrictions implements IDoubleRestrictions {
        
        /**
         * Holds the CVOM object and reads it on every call, as IntegerRestrictions does.
         */
        private com.torvevia.visualization.graphic.PropertyDefRestrictions.DoubleRestrictions cvomRestrictions;
    
        public DoubleRestrictions(
                com.torvevia.visualization.graphic.PropertyDefRestrictions.DoubleRestrictions cvomRestrictions)
        {
            this.cvomRestrictions = cvomRestrictions;
        }

        /**
         * @return the minimum of the data for this property (practical minimum is <code>-Double.MAX_VALUE</code>)
         */
        public double getMin()
        {
            return cvomRestrictions.getMin();
        }

        /**
         * @return the maximum of the data for this property (practical maximum is <code>Double.MAX_VALUE</code>)
         */
        public double getMax()
        {
            return cvomRestrictions.getMax();
        }

        /**
         * @return the spacings between suggested or allowed values for doubles.  
         *   Zero means don't touch the granularity (infinitely small value).
         */
        public double getStep()
        {
            return cvomRestrictions.getStep();
        }

        /**
         * @return default double for this property
         */
        public double getDefault()
        {
            // Unboxes the CVOM default, so a null default throws NullPointerException here.
            return cvomRestrictions.getDefault().doubleValue();
        }

        /**
         * A flag determining whether the property should be interpreted as a length or non-length value (e.g. val=length)
         * @return true if the property should be interpreted as a lenth value.
         */
        public boolean isLength()
        {
            return cvomRestrictions.isLength();
        }

    }

    /**
     * String property value restrictions, where data, beyond a max string length, is not restricted.
     */
    public final static class StringRestrictions extends PropertyDefRestrictions implements IStringRestrictions {

        private com.torvevia.visualization.graphic.PropertyDefRestrictions.StringRestrictions cvomRestrictions;

        public StringRestrictions(
                com.torvevia.visualization.graphic.PropertyDefRestrictions.StringRestrictions cvomRestrictions)
        {
            this.cvomRestrictions = cvomRestrictions;
        }

        /**
         * @return null if no maximum
         */
        public Integer getMaxLength()
        {
            // Returns the CVOM Integer as is, so null comes through when no length limit is set.
            return cvomRestrictions.getMaxLength();
        }
    }
}
