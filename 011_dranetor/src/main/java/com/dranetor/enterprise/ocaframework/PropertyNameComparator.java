/*
 * Orders property names that may carry a version suffix. Two strings are parsed into NameVersion
 * values and compared by version first, then by name; any other pair falls back to the objects'
 * own Comparable ordering.
 */
package com.dranetor.enterprise.ocaframework;

import java.util.Comparator;

class PropertyNameComparator implements Comparator
{
    @Override
    public int compare(Object first, Object second)
    {
        if ((first instanceof String) && (second instanceof String))
        {
            String firstName = (String)first;
            String secondName = (String)second;
            NameVersion firstVersion = new NameVersion(firstName);
            NameVersion secondVersion = new NameVersion(secondName);
            return firstVersion.compareTo(secondVersion);
        }
        // Mixed or non-String arguments are cast to Comparable, so a ClassCastException follows
        // when the first argument is not Comparable.
        return ((Comparable)first).compareTo(second);
    }

    static class NameVersion
            implements Comparable
    {
        private String name;
        private String baseName;
        private int version;
        private static final int DEFAULT_VERSION = 6400;
        private static final int UNKNOWN_VERSION = -1;

        /**
         * Splits at the first ':' (char 58): "TITLE:12" gives name TITLE and version 12, "TITLE"
         * gets version 6400, and "TITLE:x" gets -1. The base name is the name up to its first '.'
         * (char 46), so "A.b:3" has base name A.
         */
        NameVersion(String propertyName)
        {
            int index = propertyName.indexOf(58);
            if (index == -1)
            {
                this.name = propertyName;
                this.version = 6400;
            }
            else
            {
                this.name = propertyName.substring(0, index);
                String versionText = propertyName.substring(index + 1);
                try
                {
                    this.version = Integer.parseInt(versionText);
                }
                catch (NumberFormatException numberFormatException)
                {
                    this.version = -1;
                }
            }
            index = this.name.indexOf(46);
            if (index != -1)
            {
                this.baseName = this.name.substring(0, index);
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

        void setName(String name)
        {
            this.name = name;
        }

        int getVersion()
        {
            return this.version;
        }

        void setVersion(int version)
        {
            this.version = version;
        }

        @Override
        public int compareTo(Object object)
        {
            if (object instanceof NameVersion)
            {
                NameVersion other = (NameVersion)object;
                int otherVersion = other.getVersion();
                if (otherVersion == this.version)
                {
                    String otherName = other.getName();
                    if (this.name.equalsIgnoreCase(otherName))
                    {
                        return 0;
                    }
                    // When the versions match but the full names differ, only the base names
                    // decide, case-insensitively, so "A.x:5" and "a.y:5" compare as 0.
                    return this.baseName.compareToIgnoreCase(other.baseName);
                }
                // Different versions order by number alone, so an unparsable version (-1) sorts
                // before a plain name (6400).
                return this.version < otherVersion ? -1 : 1;
            }
            throw new ClassCastException(object.getClass().getName());
        }

        public String toString()
        {
            return this.name + ":" + this.version;
        }

        /**
         * Equality is compareTo == 0, so it shares the base-name rule and throws
         * ClassCastException for a non-NameVersion argument.
         */
        public boolean equals(Object object)
        {
            return this.compareTo(object) == 0;
        }
    }
}
