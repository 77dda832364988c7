/*
 * Hands out range rules for prompts: whether a range needs both bounds, and whether its ends must
 * be inclusive. The four combinations without a range condition are built once in a static table
 * indexed by getID and are shared. Requests that carry a range condition get a new RangeInfo each
 * time. RangeInfo objects compare equal on both flags and the condition.
 */
package com.torvevia.prompting.objectmodel.common;

public abstract class RangeInfoFactory
{
    /**
     * Indexed by getID: 0 is bounded and exclusive, 1 bounded and inclusive, 2 unbounded and
     * exclusive, 3 unbounded and inclusive.
     */
    private static IPromptInfo.IRangeInfo[] instances = new IPromptInfo.IRangeInfo[4];
    static
    {
        instances[getID(false, false)] = new RangeInfo(false, false);
        instances[getID(false, true)] = new RangeInfo(false, true);
        instances[getID(true, false)] = new RangeInfo(true, false);
        instances[getID(true, true)] = new RangeInfo(true, true);
        instances[getID(true, true)] = new RangeInfo(true, true);
    }

    public static IPromptInfo.IRangeInfo getNonNullRangeInfo(IPromptInfo.IRangeInfo rangeInfo)
    {
        // Null maps to the shared unbounded, non-inclusive instance, id 2.
        return (rangeInfo == null) ? getRangeInfo(false, false) : rangeInfo;
    }

    public static IPromptInfo.IRangeInfo getRangeInfo(boolean mustBeBounded, boolean mustBeInclusive)
    {
        return getRangeInfo(getID(mustBeBounded, mustBeInclusive));
    }

    public static IPromptInfo.IRangeInfo getRangeInfo(boolean mustBeBounded, boolean mustBeInclusive, int rangeCondition)
    {
        // Not cached: each call creates a new object.
        return new RangeInfo(mustBeBounded, mustBeInclusive, rangeCondition);
    }

    public static IPromptInfo.IRangeInfo getRangeInfo(int id)
    {
        // Ids outside 0..3 throw ArrayIndexOutOfBoundsException.
        return instances[id];
    }

    private static int getID(boolean mustBeBounded, boolean mustBeInclusive)
    {
        // Bounded starts at 0 and unbounded at 2, and inclusive adds 1; e.g. unbounded and
        // inclusive gives 2 + 1 = 3.
        int id = (mustBeBounded) ? 0 : 2;
        if (mustBeInclusive)
        {
            id++;
        }
        assert (0 <= id && id <= 3) : "Invalid ID";
        return id;
    }

    private final static class RangeInfo implements IPromptInfo.IRangeInfo
    {
        private boolean mustBeBounded;
        private boolean mustBeInclusive;
        /**
         * The shared table instances keep this -1.
         */
        private int rangeCondition = -1;//-1 as the default

        private RangeInfo(boolean mustBeBounded, boolean mustBeInclusive)
        {
            this.mustBeBounded = mustBeBounded;
            this.mustBeInclusive = mustBeInclusive;
        }

        private RangeInfo(boolean mustBeBounded, boolean mustBeInclusive, int rangeCondition)
        {
            this.mustBeBounded = mustBeBounded;
            this.mustBeInclusive = mustBeInclusive;
            this.rangeCondition = rangeCondition;
        }

        @Override
        public boolean mustBeBounded()
        {
            return mustBeBounded;
        }

        @Override
        public boolean mustBeInclusive()
        {
            return mustBeInclusive;
        }

        @Override
        public int getID()
        {
            // Derived from the two flags only, so instances that differ just in rangeCondition
            // share an id, and getRangeInfo(getID()) returns the table instance, whose condition
            // is -1.
            return RangeInfoFactory.getID(mustBeBounded, mustBeInclusive);
        }

        @Override
        public int getRangeCondition()
        {
            return this.rangeCondition;
        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            // 1231 and 1237 are the values Boolean.hashCode uses for true and false; they are
            // combined with prime 31 over the same three fields that equals compares.
            result = prime * result + (mustBeBounded ? 1231 : 1237);
            result = prime * result + (mustBeInclusive ? 1231 : 1237);
            result = prime * result + (rangeCondition);
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Requires an exact class match; because RangeInfo is final, this admits only other
            // RangeInfo objects.
            if (getClass() != obj.getClass())
                return false;
            RangeInfo other = (RangeInfo)obj;
            if (mustBeBounded != other.mustBeBounded)
                return false;
            if (mustBeInclusive != other.mustBeInclusive)
                return false;
            if (rangeCondition != other.rangeCondition)
                return false;    
            return true;
        }

        @Override
        public String toString()
        {
            return "RangeInfo [mustBeBounded=" + mustBeBounded + ", mustBeInclusive=" + mustBeInclusive +"rangeCondition"+rangeCondition+ "]";
        }

    }
}
