package com.valbenia.dataservices.rest.history.v1;

import com.valbenia.dataservices.rest.RTKBuiltInServicesAccess;
import com.valbenia.dataservices.rest.data.DrcDataOperation;
import com.valbenia.rest.annotation.Authorization;
import com.valbenia.rest.annotation.Documentation;

import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * <b>v1 implementation for the REST Data History Dataset service.</b>
 * <p>
 * Reuses the data dataset service with the {@code history} category and the
 * {@link DrcDataOperation#HISTORY_SELECT} operation.
 * <p>
 * <b>Endpoint:</b> {@code /rest/history/v1/{dataspace}/{dataset}}
 * <ul>
 * <li><b>{dataspace}:</b> a data space identifier (required).</li>
 * <li><b>{dataset}:</b> a dataset identifier (required).</li>
 * <li><b>Response:</b> JSON response.</li>
 * </ul>
 */
@Path("/history/v1/{dataspace : [BV]([a-zA-Z0-9_\\.\\-]|%3A|%7C)+}")
@Produces(MediaType.APPLICATION_JSON)
@Authorization(RTKBuiltInServicesAccess.class)
@Documentation("Data set history service")
public final class DrvDatasetService extends com.valbenia.dataservices.rest.data.v1.DrvDatasetService
{
    /**
     * The category string returned here is what distinguishes this endpoint from the inherited
     * data dataset service; the request handling itself is inherited unchanged.
     */
    @Override
    protected String getCategory()
    {
        return "history";
    }

    @Override
    protected DrcDataOperation getOperation()
    {
        // Every request through this endpoint runs as a history select. No count variant is
        // offered at the dataset level.
        return DrcDataOperation.HISTORY_SELECT;
    }
}
