/*
 * Builds the navigation links of a paged list from a page's total, first index and last page
 * index. Each link is the base URI with its paging query parameters replaced. No link is set when
 * the total fits in one page, and previous or next stays null at the list's start or end.
 */
package com.valbenia.dataservices.rest.dto.v1;

import com.valbenia.rest.internal.serialization.utils.PaginationConfig;

import java.net.URI;

import javax.ws.rs.core.UriBuilder;

/**
 * Links to the first, previous, next and last pages; all null when everything fits in one page.
 */
public final class PaginationDTO
{
    public URI firstPage;
    public URI previousPage;
    public URI nextPage;
    public URI lastPage;

    public static PaginationDTO to(final PaginationConfig.Page<?> aPage, final int aPageSize, final URI aBaseURI)
    {
        final PaginationDTO dto = new PaginationDTO();
        // A total equal to the page size still fits: 20 items with a page size of 20 get no links.
        if (aPage.getTotal() <= aPageSize)
        {
            return dto;
        }
        dto.firstPage = link(aBaseURI, 0, aPageSize);
        dto.lastPage = link(aBaseURI, aPage.getLastPageIndex(), aPageSize);
        if (aPage.getFirstIndex() > 0)
        {
            // Clamped at 0, so a first index of 5 with a size of 20 links back to index 0 rather
            // than -15.
            dto.previousPage = link(aBaseURI, Math.max(0, aPage.getFirstIndex() - aPageSize), aPageSize);
        }
        if (aPage.getFirstIndex() + aPageSize < aPage.getTotal())
        {
            dto.nextPage = link(aBaseURI, aPage.getFirstIndex() + aPageSize, aPageSize);
        }
        return dto;
    }

    private static URI link(final URI aBaseURI, final int aFirstIndex, final int aPageSize)
    {
        // pageAction is removed, so the page in the link is decided by the size and first index
        // alone.
        return UriBuilder.fromUri(aBaseURI)
            .replaceQueryParam("pageAction")
            .replaceQueryParam("pageSize", aPageSize)
            .replaceQueryParam("firstElementIndex", aFirstIndex)
            .build();
    }
}
