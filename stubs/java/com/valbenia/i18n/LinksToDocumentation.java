// Stands in for the host platform: the known links to the documentation.
package com.valbenia.i18n;

/**
 * Links to the documentation pages, grouped by topic.
 */
public final class LinksToDocumentation
{
    private LinksToDocumentation()
    {
    }

    /**
     * Links to the data services (REST) documentation.
     */
    public static final class DATA_SERVICES
    {
        private static final String REST_V1 = "dataservices/dataservices_rest_v1.html";

        /** Authentication for the REST API. */
        public static final LinkToDocumentation RESTAPI_INTRODUCTION_AUTHENTICATION =
            new LinkToDocumentation("dataservices/introduction.html", "authentication");

        /** The data operations category. */
        public static final LinkToDocumentation DATASERVICES_REST_V1_DATAOPERATION =
            new LinkToDocumentation("dataservices/rest_data_v1.html", null);

        /** The form data operations category. */
        public static final LinkToDocumentation DATASERVICES_REST_V1_FORMDATAOPERATION =
            new LinkToDocumentation("dataservices/rest_formdata_v1.html", null);

        /** The OpenAPI operations category. */
        public static final LinkToDocumentation DATASERVICES_REST_V1_OPENAPIOPERATION =
            new LinkToDocumentation("dataservices/rest_openapi_v1.html", null);

        /** The select operation. */
        public static final LinkToDocumentation DATASERVICES_REST_V1_SELECTOPERATION =
            new LinkToDocumentation(REST_V1, "select");

        /** The insert operation. */
        public static final LinkToDocumentation DATASERVICES_REST_V1_INSERT =
            new LinkToDocumentation(REST_V1, "insert");

        /** The insert operation of the form data category. */
        public static final LinkToDocumentation DATASERVICES_REST_V1_INSERTFORM =
            new LinkToDocumentation(REST_V1, "insertForm");

        /** The update operation. */
        public static final LinkToDocumentation DATASERVICES_REST_V1_UPDATE =
            new LinkToDocumentation(REST_V1, "update");

        /** The update operation of the form data category. */
        public static final LinkToDocumentation DATASERVICES_REST_V1_UPDATEFORM =
            new LinkToDocumentation(REST_V1, "updateForm");

        /** The delete operation. */
        public static final LinkToDocumentation DATASERVICES_REST_V1_DELETEOPERATION =
            new LinkToDocumentation(REST_V1, "delete");

        /** The count operation. */
        public static final LinkToDocumentation DATASERVICES_REST_V1_COUNTOPERATION =
            new LinkToDocumentation(REST_V1, "count");

        /** The prepare operations (for creation and duplication). */
        public static final LinkToDocumentation DATASERVICES_REST_V1_PREPAREOPERATION =
            new LinkToDocumentation(REST_V1, "prepare");

        /** The lookup of published views. */
        public static final LinkToDocumentation DATASERVICES_REST_V1_LOOKUPVIEWS =
            new LinkToDocumentation(REST_V1, "lookupViews");

        private DATA_SERVICES()
        {
        }
    }
}
