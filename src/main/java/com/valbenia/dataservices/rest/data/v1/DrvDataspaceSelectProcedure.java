/*
 * Builds a predicate on the administration table from the kind, the parent and the includeClosed
 * flag, runs it under the repository's lock, and wraps the matching records in a
 * SelectResponseContext that cuts out one page. Dataspace and snapshot queries share one select
 * helper and differ only in the kind matched. When a parent is given, it is looked up first, so an
 * unknown key answers 404 before any query runs.
 */
package com.valbenia.dataservices.rest.data.v1;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.Repository;
import com.valbenia.dataservices.rest.bean.v1.PaginationBeanParam;
import com.valbenia.dataservices.rest.bean.v1.SelectDataspaceBeanParam;
import com.valbenia.dataservices.rest.bean.v1.SelectSnapshotBeanParam;
import com.valbenia.instance.BranchKey;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.serialization.utils.PaginationConfig;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.schema.Path;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Selects dataspaces and snapshots as records of the repository's administration table, one page
 * at a time.
 */
public final class DrvDataspaceSelectProcedure
{
    private static final Path PARENT = Path.parse("parent");

    private DrvDataspaceSelectProcedure()
    {
    }

    /**
     * The child dataspaces of a dataspace, or the root dataspaces when the parent is null.
     * An unknown parent answers 404.
     */
    public static SelectResponseContext performSelectDataspacesWithPagination(final SessionContext aSessionContext,
        final BranchKey aParentOrNull, final SelectDataspaceBeanParam aSelectParam,
        final PaginationBeanParam aPaginationParam)
    {
        if (aParentOrNull == null)
        {
            // With no parent, the predicate matches dataspaces under any parent. The roots are
            // then kept in memory by dropping every record whose parent field is set.
            final List<Adaptation> roots = select(null, DataspaceInformationDTO.KIND_DATASPACE, aSelectParam).stream()
                .filter(record -> record.get(PARENT) == null)
                .collect(Collectors.toList());
            return new SelectResponseContext(roots, aPaginationParam.createPaginationConfig());
        }
        // This is called only for its 404; the dataspace it returns is discarded.
        RESTParamHelper.getDataspace(aParentOrNull, aSessionContext);
        return new SelectResponseContext(select(aParentOrNull, DataspaceInformationDTO.KIND_DATASPACE, aSelectParam),
            aPaginationParam.createPaginationConfig());
    }

    /** The snapshots of a dataspace; an unknown dataspace answers 404. */
    public static SelectResponseContext performSelectSnapshotsWithPagination(final SessionContext aSessionContext,
        final BranchKey aDataspace, final SelectSnapshotBeanParam aSelectParam,
        final PaginationBeanParam aPaginationParam)
    {
        RESTParamHelper.getDataspace(aDataspace, aSessionContext);
        return new SelectResponseContext(select(aDataspace, DataspaceInformationDTO.KIND_SNAPSHOT, aSelectParam),
            aPaginationParam.createPaginationConfig());
    }

    private static List<Adaptation> select(final BranchKey aParentOrNull, final String aKind,
        final SelectDataspaceBeanParam aSelectParam)
    {
        // For kind 'dataspace', a parent key P, and closed ones left out, the predicate reads
        // ./kind = 'dataspace' and ./parent = 'P' and ./status = 'open'.
        final StringBuilder predicate = new StringBuilder("./kind = ").append(literal(aKind));
        if (aParentOrNull != null)
        {
            predicate.append(" and ./parent = ").append(literal(aParentOrNull.format()));
        }
        if (!aSelectParam.includeClosed)
        {
            predicate.append(" and ./status = ").append(literal(DataspaceInformationDTO.STATUS_OPEN));
        }
        final Repository repository = Repository.getDefault();
        // The query holds the repository's monitor, the same one the creation procedure takes
        // before it adds a home.
        synchronized (repository)
        {
            return repository.getAdministrationTable().selectOccurrences(predicate.toString());
        }
    }

    private static String literal(final String aValue)
    {
        // Single quotes are doubled inside the quoted literal, so O'Neil becomes 'O''Neil'.
        return "'" + aValue.replace("'", "''") + "'";
    }

    /** The page of records selected and its size. */
    public static final class SelectResponseContext
    {
        private final PaginationConfig.Page<Adaptation> page;
        private final int pageSize;

        SelectResponseContext(final List<Adaptation> aRows, final PaginationConfig aPaginationConfig)
        {
            // The page is cut once, from the full list, when the context is built. pageSize keeps
            // the configured size, not the number of rows on this page.
            this.page = aPaginationConfig.paginate(aRows);
            this.pageSize = aPaginationConfig.getPageSize();
        }

        public PaginationConfig.Page<Adaptation> getPage()
        {
            return this.page;
        }

        public int getPageSize()
        {
            return this.pageSize;
        }
    }
}
