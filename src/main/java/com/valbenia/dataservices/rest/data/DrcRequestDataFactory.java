/*
 * Turns a request's raw dataspace, dataset and path parameters into a DrcRequestData, looking each
 * one up in turn and then walking the path one step at a time. Each lookup needs the result of the
 * one before it: the dataspace must be resolved before the dataset, and the dataset before the
 * walk. The walk moves the data's node down the schema and records the table it crosses and the
 * decoded primary key that follows that table. A step that does not match answers 404.
 */
package com.valbenia.dataservices.rest.data;

import com.onwbp.base.misc.HttpUtils;
import com.valbenia.dataservices.connector.DsaServletRequestFacade;
import com.valbenia.dataservices.rest.DrcCategory;
import com.valbenia.dataservices.rest.DrcCategoryVersion;
import com.valbenia.dataservices.rest.json.importz.JsonInputContext;
import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.rest.LocalizedException;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.ws.rs.core.Response;

/**
 * Builds a {@link DrcRequestData} by resolving the request's dataspace, dataset and path.
 */
public final class DrcRequestDataFactory
{
    private DrcRequestDataFactory()
    {
    }

    /**
     * The path goes down the schema from the dataset's root; the step after a table is a primary
     * key (values joined by '|'), and the steps after it a path in the record.
     *
     * @throws LocalizedException 404 when the dataspace, dataset or node does not exist
     */
    public static DrcRequestData buildRequest(
        final DsaServletRequestFacade aRequest,
        final DrcCategory aCategory,
        final DrcCategoryVersion aVersion,
        final SessionContext aSessionContext,
        final HttpUtils.Method aMethod,
        final DrcDataOperation anOperation,
        final RequestParamsContext aParams,
        final JsonInputContext aJsonInputOrNull)
    {
        final DrcRequestData data = new DrcRequestData(aCategory, aVersion, aMethod, anOperation, aParams, aJsonInputOrNull);
        data.dataspace = RESTParamHelper.getDataspace(RESTParamHelper.getDataspaceKey(aParams.getDataspace()), aSessionContext);
        data.dataset = RESTParamHelper.getDataset(data.dataspace, aParams.getDataset());
        // The walk starts at the dataset's root; with no path, this root is the node returned.
        data.node = data.dataset.getSchemaNode();
        if (aParams.getPathInDataset() == null)
        {
            return data;
        }
        final List<String> steps = Path.parse(aParams.getPathInDataset()).getSteps();
        // The first step must name the root itself. For a root whose last schema step is 'root',
        // the path 'root/people/12' passes while 'other/people' answers 404, and an empty path
        // also answers 404.
        if (steps.isEmpty() || !steps.get(0).equals(data.node.getPathInSchema().getLastStep().format()))
        {
            throw notFound(aParams.getPathInDataset());
        }
        for (final String step : steps.subList(1, steps.size()))
        {
            // Only the first step after a table is read as the primary key. The node then moves to
            // the record's root, so the steps after it resolve inside the record.
            if (data.node.isTableNode() && data.primaryKey == null)
            {
                // Percent-escapes are decoded, so a key step 'a%7Cb' becomes 'a|b'.
                data.primaryKey = URLDecoder.decode(step, StandardCharsets.UTF_8);
                data.node = data.node.getTableOccurrenceRootNode();
                continue;
            }
            // Any other step is parsed as a path relative to the current node; an unknown child
            // ends the walk with 404.
            final SchemaNode child = data.node.getNode(Path.parse(step));
            if (child == null)
            {
                throw notFound(aParams.getPathInDataset());
            }
            if (child.isTableNode())
            {
                // Only a table child sets the table; crossing a group or field leaves the value
                // set earlier.
                data.table = RESTParamHelper.getTable(data.dataset, child);
            }
            data.node = child;
        }
        return data;
    }

    private static LocalizedException notFound(final String aPath)
    {
        return new LocalizedException(Response.Status.NOT_FOUND.getStatusCode(), RestExecutionMessages.get_Error_NotFound_Node(aPath));
    }
}
