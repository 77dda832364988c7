/*
 * Wraps a name whose string is interned, so equality is a reference check on the one canonical
 * copy, and the hash is computed once at construction and reused.
 */
package com.dranetor.celib.properties;

public class InternedName implements Cloneable {
    private final String name;
    private final int hash;

    public InternedName(String name) {
        this.name = name.intern();
        this.hash = name.hashCode();
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.hash;
    }

    @Override // java.lang.Object
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        try {
            // A non-InternedName argument fails the cast and a null argument fails the field
            // access; both land in a catch block and yield false.
            return this.name == ((InternedName) o).name;
        } catch (ClassCastException e) {
            return false;
        } catch (NullPointerException e2) {
            return false;
        }
    }
}
