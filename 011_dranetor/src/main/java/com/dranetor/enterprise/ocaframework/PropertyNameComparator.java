package com.dranetor.enterprise.ocaframework;

import java.util.Comparator;

/**
 * Orders "name:version" strings by version, then by the part of the name before the first '.'.
 * Other objects must be Comparable with each other.
 */
class PropertyNameComparator implements Comparator
{
    @Override
    public int compare(Object object, Object object2)
    {
        if ((object instanceof String) && (object2 instanceof String))
        {
            String string = (String)object;
            String string2 = (String)object2;
            NameVersion nameVersion = new NameVersion(string);
            NameVersion nameVersion2 = new NameVersion(string2);
            return nameVersion.compareTo(nameVersion2);
        }
        return ((Comparable)object).compareTo(object2);
    }

    static class NameVersion
            implements Comparable
    {
        private String name;
        private String baseName;
        private int version;
        private static final int DEFAULT_VERSION = 6400;
        private static final int UNKNOWN_VERSION = -1;

        NameVersion(String string)
        {
            // 58 is ':'. Without one the version is DEFAULT_VERSION, so "Foo" and "Foo:6400"
            // compare equal. A suffix that is not an integer gives UNKNOWN_VERSION, which sorts
            // before any non-negative version.
            int n = string.indexOf(58);
            if (n == -1)
            {
                this.name = string;
                this.version = 6400;
            }
            else
            {
                this.name = string.substring(0, n);
                String string2 = string.substring(n + 1);
                try
                {
                    this.version = Integer.parseInt(string2);
                }
                catch (NumberFormatException numberFormatException)
                {
                    this.version = -1;
                }
            }
            // 46 is '.', so "a.b:1" has base name "a".
            n = this.name.indexOf(46);
            if (n != -1)
            {
                this.baseName = this.name.substring(0, n);
            }
            else
            {
                this.baseName = this.name;
            }
        }

        String getName()
        {
            return this.name;
        }

        void setName(String string)
        {
            this.name = string;
        }

        int getVersion()
        {
            return this.version;
        }

        void setVersion(int n)
        {
            this.version = n;
        }

        @Override
        public int compareTo(Object object)
        {
            if (object instanceof NameVersion)
            {
                NameVersion nameVersion = (NameVersion)object;
                int n = nameVersion.getVersion();
                if (n == this.version)
                {
                    String string = nameVersion.getName();
                    if (this.name.equalsIgnoreCase(string))
                    {
                        return 0;
                    }
                    // Names that differ only after the first '.' compare as 0, so "a.x:1" and
                    // "a.y:1" are equal under this order.
                    return this.baseName.compareToIgnoreCase(nameVersion.baseName);
                }
                // Versions are compared with '<' rather than subtracted, so extreme values cannot
                // overflow.
                return this.version < n ? -1 : 1;
            }
            // Any other class throws, so equals with a non-NameVersion argument throws too.
            throw new ClassCastException(object.getClass().getName());
        }

        public String toString()
        {
            return this.name + ":" + this.version;
        }

        public boolean equals(Object object)
        {
            return this.compareTo(object) == 0;
        }
    }
}
