package com.dranetor.sdk.occa.report.definition;

/**
 * A paragraph element that shows the value of a field.
 */
public interface IParagraphFieldElement extends IParagraphElement
{
    public String getDataSource();

    public IFieldFormat getFieldFormat();

    public void setDataSource(String dataSource);

    public void setFieldFormat(IFieldFormat fieldFormat);
}
