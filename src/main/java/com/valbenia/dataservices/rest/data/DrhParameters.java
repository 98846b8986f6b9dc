/*
 * Read-only view of a hierarchy request's options: indentation, filter and search, size, labels,
 * and a page cursor with its action and pagination config, plus the raw parameters as a
 * name-to-value map.
 */
package com.valbenia.dataservices.rest.data;

import com.valbenia.rest.internal.serialization.utils.PageAction;
import com.valbenia.rest.internal.serialization.utils.PaginationConfig;

import java.util.Map;

/**
 * Parameters of a hierarchy request.
 */
public interface DrhParameters
{
    boolean isIndent();

    String getFilter();

    String getSearch();

    int getMaxSize();

    String getSearchLevel();

    String getPageCursor();

    IncludeLabelOptions getIncludeLabel();

    PageAction getPageAction();

    PaginationConfig getPaginationConfig();

    Map<String, String> getAllParameters();
}
