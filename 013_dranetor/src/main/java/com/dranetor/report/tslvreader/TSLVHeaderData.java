package com.dranetor.report.tslvreader;

/**
 * The header of one TSLV record as TSLVReader reads it: the record type, the schema, the number of
 * value bytes that follow the header, and the number of bytes the header itself took.
 */
public class TSLVHeaderData
{
  public short recordType;
  public short schema;
  public int byteValueLength;
  public int headerLength;

  public TSLVHeaderData(short recordType, short schema, int byteValueLength, int headerLength)
  {
    this.recordType = recordType;
    this.schema = schema;
    this.byteValueLength = byteValueLength;
    this.headerLength = headerLength;
  }
}
