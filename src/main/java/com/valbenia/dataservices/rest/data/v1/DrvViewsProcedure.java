/*
 * Resolves the dataspace, dataset and table named by the request, then maps the table node's
 * views, either all or only the published ones, to DTOs carrying a label, a name, a type and a
 * details link. The lookups run in order, each needing the one before, so an unknown dataspace,
 * dataset or table fails before any view is read.
 */
package com.valbenia.dataservices.rest.data.v1;

import com.onwbp.adaptation.CfContent;
import com.onwbp.base.schema.definition.TNode;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.serialization.utils.TableViewDefinition;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.rest.util.CategoryURIBuilder;
import com.valbenia.schema.Path;

import java.net.URI;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.core.UriBuilder;

/**
 * Lists the views of a table.
 */
final class DrvViewsProcedure
{
    private DrvViewsProcedure()
    {
    }

    /**
     * @param isAllViews all the table's views, or only the published ones
     * @param aHierarchyServiceDatasetURI the hierarchy service's URI for the dataset, that hierarchy views' links extend
     */
    static List<DrvViewsDTO.ViewDTO> execute(
        final boolean isAllViews,
        final SessionContext aSessionContext,
        final String aDataspace,
        final String aDataset,
        final Path aTablePath,
        final URI aHierarchyServiceDatasetURI)
    {
        final HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aDataspace);
        final DspDataspace dataspace = RESTParamHelper.getDataspace(dataspaceKey, aSessionContext);
        final CfContent dataset = RESTParamHelper.getDataset(dataspace, aDataset);
        // The formatted table path loses its first character before lookup, so '/root/people' is
        // looked up as 'root/people'. The table node is cast to TNode to reach its views.
        final TNode tableNode = (TNode) RESTParamHelper.getTable(dataset,
            RESTParamHelper.getNode(dataset, aTablePath.format().substring(1))).getTableNode();
        // The dataset is appended as one encoded segment, while the table path is appended as a
        // path, keeping its slashes.
        final URI tableURI = UriBuilder.fromUri(aSessionContext.getURIInfoUtility()
                .createBuilderForBuiltin(CategoryURIBuilder.DATA_V1)
                .buildForDataspace(dataspaceKey))
            .segment(aDataset)
            .path(aTablePath.format())
            .build();
        // Views keep the node's order; with isAllViews false, unpublished views are dropped.
        return tableNode.getViews().stream()
            .filter(view -> isAllViews || view.isPublished())
            .map(view -> {
                final DrvViewsDTO.ViewDTO dto = new DrvViewsDTO.ViewDTO();
                dto.label = view.getLabel();
                dto.viewPublication = view.getName();
                dto.viewType = view.getViewType().format();
                // A hierarchy view named 'byRegion' links to the hierarchy URI plus
                // /viewPublication/byRegion. Any other view links to the table URI plus
                // ?viewPublication=byRegion.
                dto.details = (view.getViewType() == TableViewDefinition.ViewType.HIERARCHY
                    ? UriBuilder.fromUri(aHierarchyServiceDatasetURI).segment("viewPublication", view.getName())
                    : UriBuilder.fromUri(tableURI).queryParam("viewPublication", view.getName()))
                    .build()
                    .toString();
                return dto;
            })
            .collect(Collectors.toList());
    }
}
