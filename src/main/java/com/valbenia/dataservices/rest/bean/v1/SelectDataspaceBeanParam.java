package com.valbenia.dataservices.rest.bean.v1;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.QueryParam;

/**
 * Query parameters of the dataspaces selection: closed dataspaces are left out unless asked for.
 */
public class SelectDataspaceBeanParam
{
    /**
     * Absent from the query, the flag stays false, so only open dataspaces and snapshots are
     * selected.
     */
    @DefaultValue("false")
    @QueryParam("includeClosed")
    public boolean includeClosed;
}
