// Stands in for the host platform: cuts one page out of a list, from a page size, a first index and a page action.
package com.valbenia.rest.internal.serialization.utils;

import java.util.List;

public final class PaginationConfig
{
    public static final int DEFAULT_PAGE_SIZE = 10;

    private final int pageSize;
    private final int firstElementIndex;
    private final PageAction pageAction;

    public PaginationConfig(final Integer aPageSizeOrNull, final Integer aFirstElementIndexOrNull, final PageAction aPageActionOrNull)
    {
        this.pageSize = aPageSizeOrNull == null || aPageSizeOrNull <= 0 ? DEFAULT_PAGE_SIZE : aPageSizeOrNull;
        this.firstElementIndex = aFirstElementIndexOrNull == null || aFirstElementIndexOrNull < 0 ? 0 : aFirstElementIndexOrNull;
        this.pageAction = aPageActionOrNull;
    }

    public int getPageSize()
    {
        return this.pageSize;
    }

    public <T> Page<T> paginate(final List<T> aRows)
    {
        final int total = aRows.size();
        final int last = total == 0 ? 0 : (total - 1) / this.pageSize * this.pageSize;
        int first = this.firstElementIndex;
        if (this.pageAction == PageAction.FIRST)
        {
            first = 0;
        }
        else if (this.pageAction == PageAction.LAST)
        {
            first = last;
        }
        else if (this.pageAction == PageAction.NEXT)
        {
            first += this.pageSize;
        }
        else if (this.pageAction == PageAction.PREVIOUS)
        {
            first -= this.pageSize;
        }
        first = Math.max(0, Math.min(first, last));
        return new Page<>(aRows.subList(first, Math.min(total, first + this.pageSize)), first, total, last);
    }

    public static final class Page<T>
    {
        private final List<T> rows;
        private final int firstIndex;
        private final int total;
        private final int lastPageIndex;

        Page(final List<T> aRows, final int aFirstIndex, final int aTotal, final int aLastPageIndex)
        {
            this.rows = aRows;
            this.firstIndex = aFirstIndex;
            this.total = aTotal;
            this.lastPageIndex = aLastPageIndex;
        }

        public List<T> getRows()
        {
            return this.rows;
        }

        public int getFirstIndex()
        {
            return this.firstIndex;
        }

        public int getTotal()
        {
            return this.total;
        }

        public int getLastPageIndex()
        {
            return this.lastPageIndex;
        }
    }
}
