/*
 * Orders member ID strings lexicographically by UTF-16 code unit, so uppercase sorts before
 * lowercase.
 */
package com.dranetor.reports.common.value;

import java.util.Comparator;

class MemberIDComparator implements Comparator<String> {
    MemberIDComparator() {
    }

    @Override // java.util.Comparator
    public int compare(String o1, String o2) {
        // A null argument on either side throws NullPointerException.
        return o1.compareTo(o2);
    }
}
