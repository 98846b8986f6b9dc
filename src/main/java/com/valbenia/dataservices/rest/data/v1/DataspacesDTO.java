/*
 * Shapes a selection page for JSON: each administration-table record becomes a DataspaceDTO read
 * field by field, and pagination data is carried beside the rows. Unlike DataspaceInformationDTO,
 * which reads a live home, these rows read the values stored in the record. The lock is given only
 * by lockOwner, with no locked flag.
 */
package com.valbenia.dataservices.rest.data.v1;

import com.onwbp.adaptation.Adaptation;
import com.valbenia.dataservices.rest.bean.v1.SelectDataspaceBeanParam;
import com.valbenia.dataservices.rest.dto.v1.PaginationDTO;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.util.CategoryURIBuilder;
import com.valbenia.schema.Path;

import java.net.URI;
import java.time.LocalDateTime;
import java.util.List;

/**
 * A page of dataspaces or snapshots: {"rows": [...], "pagination": {...}}.
 */
public final class DataspacesDTO
{
    public List<DataspaceDTO> rows;
    public PaginationDTO pagination;

    /**
     * One dataspace or snapshot, as its record of the administration table describes it, with a
     * link to it.
     */
    public static final class DataspaceDTO
    {
        public String key;
        public String parent;
        public String kind;
        public String label;
        public String description;
        public String owner;
        public String creator;
        public String creationDate;
        public String status;
        public String lockOwner;
        public URI details;

        /**
         * Only the session and the record are used to fill the result.
         */
        static DataspaceDTO toDto(final SessionContext aSessionContext, final SelectDataspaceBeanParam aSelectParam,
            final DrvDataspaceSelectProcedure.SelectResponseContext aSelectContext, final Adaptation aRecord)
        {
            final DataspaceDTO dto = new DataspaceDTO();
            // Each field is read by its own path in the record and cast to the type expected here,
            // so a value of another type raises a ClassCastException.
            dto.key = (String) aRecord.get(Path.parse("key"));
            dto.parent = (String) aRecord.get(Path.parse("parent"));
            dto.kind = (String) aRecord.get(Path.parse("kind"));
            dto.label = (String) aRecord.get(Path.parse("label"));
            dto.description = (String) aRecord.get(Path.parse("description"));
            dto.owner = (String) aRecord.get(Path.parse("owner"));
            dto.creator = (String) aRecord.get(Path.parse("creator"));
            // The stored date goes through the information DTO's formatter; a null date stays
            // null.
            dto.creationDate = DataspaceInformationDTO.formatDate((LocalDateTime) aRecord.get(Path.parse("creationDate")));
            dto.status = (String) aRecord.get(Path.parse("status"));
            dto.lockOwner = (String) aRecord.get(Path.parse("lockOwner"));
            // The link is built from the key read above, so it points to the data v1 URI of this
            // same dataspace or snapshot; a null key reaches HomeKey.parse as null.
            dto.details = aSessionContext.getURIInfoUtility()
                .createBuilderForBuiltin(CategoryURIBuilder.DATA_V1)
                .buildForDataspace(HomeKey.parse(dto.key));
            return dto;
        }
    }
}
