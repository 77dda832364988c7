/*
 * Extends IField with database-column details: table alias, unique ID, precision, heading text, a
 * server-aggregation flag, an int attributes value and default summary metadata.
 */
package com.dranetor.sdk.occa.report.data;

public interface IDBField extends IField {
    String getTableAlias();

    void setTableAlias(String tableAlias);

    SummaryMetadata getDefaultSummaryMetadata();

    String getUniqueID();

    void setUniqueID(String id);

    boolean isServerAggregatable();

    void setServerAggregatable(boolean nValue);

    int getPrecision();

    void setPrecision(int nPrecision);

    int getAttributesInt();

    void setAttributesInt(int nAttributes);

    String getHeadingText();

    void setHeadingText(String headingText);

}
