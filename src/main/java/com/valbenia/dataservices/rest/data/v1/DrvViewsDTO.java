package com.valbenia.dataservices.rest.data.v1;

import java.util.List;

/**
 * The views of a table: {"rows": [{"details", "label", "viewPublication", "viewType"}…]}.
 */
public final class DrvViewsDTO
{
    public List<ViewDTO> rows;

    /**
     * One view; its details link selects the table through it (a hierarchy view: its hierarchy).
     */
    public static final class ViewDTO
    {
        /**
         * A hierarchy view links to the hierarchy service. Any other view links to the table URI,
         * with viewPublication in the query.
         */
        public String details;
        public String label;
        public String viewPublication;
        public String viewType;
    }
}
