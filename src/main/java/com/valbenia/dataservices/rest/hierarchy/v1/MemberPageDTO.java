package com.valbenia.dataservices.rest.hierarchy.v1;

import com.valbenia.dataservices.rest.dto.v1.PaginationDTO;

import java.util.List;

/**
 * A page of members: {"rows": [member…], "pagination": {…}}.
 */
public final class MemberPageDTO
{
    public List<MemberDTO> rows;
    /**
     * Its nextPage link carries the paging state; follow it as given.
     */
    public PaginationDTO pagination;

    /**
     * A member: {"path", "key", "label", "details", "isLeaf"}; "details" links to its content,
     * "isLeaf" is set when includeIsLeaf is asked.
     */
    public static final class MemberDTO
    {
        public String path;
        public String key;
        public String label;
        public String details;
        /**
         * Boxed so that it stays null, not false, when includeIsLeaf is not asked.
         */
        public Boolean isLeaf;
    }
}
