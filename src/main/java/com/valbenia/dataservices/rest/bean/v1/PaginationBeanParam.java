/*
 * Binds the pagination query parameters of a request and hands them unchanged to PaginationConfig,
 * which both row selection and history pagination use.
 */
package com.valbenia.dataservices.rest.bean.v1;

import com.valbenia.rest.internal.serialization.utils.PageAction;
import com.valbenia.rest.internal.serialization.utils.PaginationConfig;

import javax.ws.rs.QueryParam;

/**
 * Pagination query parameters: page size, first element index and page action.
 */
public final class PaginationBeanParam
{
    /**
     * An Integer rather than an int, so an absent parameter stays null for PaginationConfig to
     * handle.
     */
    @QueryParam("pageSize")
    public Integer pageSize;

    @QueryParam("firstElementIndex")
    public Integer firstElementIndex;

    @QueryParam("pageAction")
    public PageAction pageAction;

    public PaginationConfig createPaginationConfig()
    {
        // Builds a new config on each call from the current field values.
        return new PaginationConfig(this.pageSize, this.firstElementIndex, this.pageAction);
    }
}
