package com.dranetor.sdk.occa.report.template;

/**
 * Where a template builder stands with the report it works on: INITIAL (nothing read yet, or
 * reset), PREPARED (definitions read and fields matched), APPLIED (the template copied into the
 * report).
 */
enum ReportState
{
    INITIAL,
    PREPARED,
    APPLIED
}
