package com.valbenia.dataservices.rest.data;

/**
 * Operations of the data services engine.
 */
public enum DrcDataOperation
{
    SELECT,
    COUNT,
    INSERT,
    UPDATE,
    DELETE,
    PREPARE_FOR_CREATION,
    PREPARE_FOR_DUPLICATION,
    HISTORY_SELECT,
    HISTORY_COUNT
}
