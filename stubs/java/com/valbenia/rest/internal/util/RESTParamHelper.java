// Stands in for the host platform: resolves the path parameters of a request, answering 400 or 404 when they do not.
package com.valbenia.rest.internal.util;

import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.Repository;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.dataservices.rest.DrcCategory;
import com.valbenia.dataservices.rest.RestHelperInternal;
import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.LocalizedException;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class RESTParamHelper
{
    private RESTParamHelper()
    {
    }

    public static DrcCategory getCategory(final String aCategoryName)
    {
        return RestHelperInternal.getCategoryOrThrowException(aCategoryName);
    }

    public static HomeKey getDataspaceKey(final String aDataspace)
    {
        try
        {
            return HomeKey.parse(URLDecoder.decode(aDataspace, StandardCharsets.UTF_8));
        }
        catch (final IllegalArgumentException ex)
        {
            throw new LocalizedException(400, RestExecutionMessages.get_Error_BadRequest_InvalidParameter("dataspace", aDataspace));
        }
    }

    public static DspDataspace getDataspace(final HomeKey aKey, final SessionContext aSessionContext)
    {
        final DspDataspace dataspace = Repository.getDefault().lookupHome(aKey);
        if (dataspace == null)
        {
            throw new LocalizedException(404, RestExecutionMessages.get_Error_NotFound_Dataspace(aKey.format()));
        }
        return dataspace;
    }

    public static CfContent getDataset(final DspDataspace aDataspace, final String aDataset)
    {
        final CfContent dataset = aDataspace.getDataset(aDataset);
        if (dataset == null)
        {
            throw new LocalizedException(404, RestExecutionMessages.get_Error_NotFound_Dataset(aDataset));
        }
        return dataset;
    }

    /** The node at a path that starts from the dataset's root node ("root/Product"). */
    public static SchemaNode getNode(final CfContent aDataset, final String aPathInDataset)
    {
        final Path path = Path.parse(aPathInDataset);
        final SchemaNode root = aDataset.getSchemaNode();
        final SchemaNode node = path.getSize() > 0 && root.getPathInSchema().getLastStep().format().equals(path.getSteps().get(0))
            ? root.getNode(Path.parse(String.join("/", path.getSteps().subList(1, path.getSize()))))
            : null;
        if (node == null)
        {
            throw new LocalizedException(404, RestExecutionMessages.get_Error_NotFound_Node(aPathInDataset));
        }
        return node;
    }

    public static AdaptationTable getTable(final CfContent aDataset, final SchemaNode aTableNode)
    {
        final AdaptationTable table = aDataset.getTable(aTableNode.getPathInSchema());
        if (table == null)
        {
            throw new LocalizedException(400, RestExecutionMessages.get_Error_BadRequest_NotATable(aTableNode.getPathInSchema().format()));
        }
        return table;
    }
}
