package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.occa.infostore.internal.SortDimensionImpl;

/**
 * ISortDimension holds information on a column to sort by, along with the sort direction (ASC or DESC).
 */
public interface ISortDimension {
    /**
     * Sort the column in ascending order
     * @see CePropertyID
     */
    public static final int ASC = 0;

    /**
     * Sort the column in descending order
     * @see CePropertyID
     */
    public static final int DESC = 1;

    /**
     * Shared prebuilt sort orders, each pairing a CePropertyID column with ASC (0) or DESC (1).
     */
    public static final ISortDimension NAME_ASC = new SortDimensionImpl(CePropertyID.SI_NAME, ASC);
    public static final ISortDimension NAME_DESC = new SortDimensionImpl(CePropertyID.SI_NAME, DESC);
    public static final ISortDimension OWNER_ASC = new SortDimensionImpl(CePropertyID.SI_OWNER, ASC);
    public static final ISortDimension OWNER_DESC = new SortDimensionImpl(CePropertyID.SI_OWNER, DESC);
    public static final ISortDimension UPDATE_TS_ASC = new SortDimensionImpl(CePropertyID.SI_UPDATE_TS, ASC);
    public static final ISortDimension UPDATE_TS_DESC = new SortDimensionImpl(CePropertyID.SI_UPDATE_TS, DESC);
    public static final ISortDimension CUID_ASC = new SortDimensionImpl(CePropertyID.SI_CUID, ASC);
    public static final ISortDimension CUID_DESC = new SortDimensionImpl(CePropertyID.SI_CUID, DESC);
}
