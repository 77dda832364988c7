/*
 * Extends a sort with top-N selection: a count of individual groups or a percentage value, whether
 * ties are kept and whether other groups are discarded. It also holds a name for groups outside
 * the top or bottom, plus condition formulas.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link TopNSort} that callers use through the ITopNSort type.
 */
public interface ITopNSort extends ISort
{
    boolean getDiscardOthers();

    int getNIndividualGroups();

    double getPercentageValue();

    String getNotInTopBottomName();

    void setDiscardOthers(boolean discardOthers);

    void setNIndividualGroups(int nIndividualGroups);

    void setPercentageValue(double percentageValue);

    void setNotInTopBottomName(String notInTopBottomName);

    TopNConditionFormulas getConditionFormulas();

    void setConditionFormulas(TopNConditionFormulas fmls);

    boolean getWithTies();

    void setWithTies(boolean withTies);

    /**
     * Redeclares setDirection from ISort with the same signature.
     */
    void setDirection(SortDirection dir);
}
