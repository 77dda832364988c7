package com.dranetor.sdk.occa.report.template;

/**
 * Which objects of a template section are copied: ALL of them, only those whose fields found no
 * match (UNMATCHED), or those of the group from a given index on (FROM_INDEX).
 */
enum CopyMode
{
    ALL,
    UNMATCHED,
    FROM_INDEX
}
