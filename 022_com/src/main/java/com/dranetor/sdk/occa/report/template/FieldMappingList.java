package com.dranetor.sdk.occa.report.template;

import java.util.ArrayList;

/**
 * The field mappings found between a report and a template, in the order they were found.
 */
class FieldMappingList extends ArrayList<FieldMapping>
{
    private static final long serialVersionUID = 1L;

    FieldMapping getMapping(int index)
    {
        return get(index);
    }
}
