/*
 * Binds the query parameters the engine reads: indent for every answer, filter and viewPublication
 * for row selection, updateOrInsert for inserts and byDelta for updates.
 */
package com.valbenia.dataservices.rest.bean.v1;

import com.valbenia.rest.internal.annotation.ParamIndent;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.QueryParam;

/**
 * Query parameters of the data services requests.
 */
public final class RequestDataBeanParams
{
    @ParamIndent
    @DefaultValue("false")
    @QueryParam("ebx-indent")
    public boolean indent;

    @QueryParam("filter")
    public String filter;

    @QueryParam("viewPublication")
    public String viewPublication;

    /**
     * Off by default, so inserting a record whose key already exists is 409.
     */
    @DefaultValue("false")
    @QueryParam("updateOrInsert")
    public boolean updateOrInsert;

    /**
     * On by default, so an update keeps the fields its body omits.
     */
    @DefaultValue("true")
    @QueryParam("byDelta")
    public boolean byDelta;
}
