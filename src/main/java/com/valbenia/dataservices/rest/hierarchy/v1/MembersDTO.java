package com.valbenia.dataservices.rest.hierarchy.v1;

import com.valbenia.dataservices.rest.dto.v1.PaginationDTO;

import java.util.List;

/**
 * The members under a member: {"parent": member or null at the top, "rows": [member…],
 * "pagination": {…} or null for a search's whole collection}.
 */
public final class MembersDTO
{
    /**
     * Null at the top of the hierarchy, where the members have no parent member.
     */
    public MemberPageDTO.MemberDTO parent;
    public List<MemberPageDTO.MemberDTO> rows;
    /**
     * Null for a search's whole collection, so check it before reading a next page.
     */
    public PaginationDTO pagination;
}
