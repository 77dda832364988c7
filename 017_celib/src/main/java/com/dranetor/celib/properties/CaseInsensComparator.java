package com.dranetor.celib.properties;

/**
 * The comparator of QBSet indexes whose string values match ignoring case (see
 * CaseInsensitiveComparator).
 */
public class CaseInsensComparator extends CaseInsensitiveComparator
{
}
