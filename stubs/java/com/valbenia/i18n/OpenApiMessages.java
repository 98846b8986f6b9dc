// Stands in for the host platform: descriptions used in the generated OpenAPI documents.
package com.valbenia.i18n;

import com.onwbp.base.text.UserMessageRef;

/**
 * Descriptions of operations, parameters, responses and types in the generated OpenAPI documents.
 */
public final class OpenApiMessages
{
    private OpenApiMessages()
    {
    }

    /** Describes the count operation. */
    public static UserMessageRef get_OpenApi_Data_Operation_Count()
    {
        return new UserMessageRef("Counts the records of the table.");
    }

    /** Describes the delete operation. */
    public static UserMessageRef get_OpenApi_Data_Operation_Delete()
    {
        return new UserMessageRef("Deletes a record.");
    }

    /** Describes the insert operation. */
    public static UserMessageRef get_OpenApi_Data_Operation_Insert()
    {
        return new UserMessageRef("Inserts one or more records into the table.");
    }

    /** Describes the prepare-for-creation operation. */
    public static UserMessageRef get_OpenApi_Data_Operation_PrepareForCreation()
    {
        return new UserMessageRef("Returns the initial values for the creation of a record.");
    }

    /** Describes the prepare-for-duplication operation. */
    public static UserMessageRef get_OpenApi_Data_Operation_PrepareForDuplication()
    {
        return new UserMessageRef("Returns the values for the duplication of a record.");
    }

    /** Describes the published views lookup. */
    public static UserMessageRef get_OpenApi_Data_Operation_PublishedViews()
    {
        return new UserMessageRef("Lists the views published for the table.");
    }

    /** Describes the select operation. */
    public static UserMessageRef get_OpenApi_Data_Operation_Select()
    {
        return new UserMessageRef("Selects the content of the table or node.");
    }

    /** Describes the select operation on a single record. */
    public static UserMessageRef get_OpenApi_Data_Operation_Select_Single()
    {
        return new UserMessageRef("Selects a single record.");
    }

    /** Describes the update operation. */
    public static UserMessageRef get_OpenApi_Data_Operation_Update()
    {
        return new UserMessageRef("Updates the content of the record or node.");
    }

    /** Describes the X-Requested-With header. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Header_XRequestedWith()
    {
        return new UserMessageRef("Header that marks the request as an AJAX request (XMLHttpRequest).");
    }

    /** Describes the blockingConstraintDisabled parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_BlockingConstraintDisabled()
    {
        return new UserMessageRef("Disables the blocking constraints while the request runs.");
    }

    /** Describes the byDelta parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_ByDelta()
    {
        return new UserMessageRef("Takes into account only the content that is provided; the other fields are left unchanged.");
    }

    /** Describes the disableRedirectionToLastBroadcast parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_DisableRedirectionToLastBroadCast()
    {
        return new UserMessageRef("Disables the redirection to the last broadcast snapshot.");
    }

    /** Describes the ebx-channel parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_EbxChannel()
    {
        return new UserMessageRef("Channel of the request: 'dataServices' (default) or 'ui'.");
    }

    /** Describes the ebx-indent parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_EbxIndent()
    {
        return new UserMessageRef("Indents the JSON response.");
    }

    /** Describes the filter parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_Filter()
    {
        return new UserMessageRef("XPath predicate that filters the records.");
    }

    /** Describes the firstElementIndex parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_FirstElementIndex()
    {
        return new UserMessageRef("Index of the first record to return.");
    }

    /** Describes the includeContent parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_IncludeContent()
    {
        return new UserMessageRef("Includes the content in the response.");
    }

    /** Describes the includeDetails parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_IncludeDetails()
    {
        return new UserMessageRef("Includes the links to the details in the response.");
    }

    /** Describes the includeHistory parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_IncludeHistory()
    {
        return new UserMessageRef("Includes the history in the response.");
    }

    /** Describes the includeLabel parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_IncludeLabel()
    {
        return new UserMessageRef("Includes the labels in the response.");
    }

    /** Describes the includeMeta parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_IncludeMeta()
    {
        return new UserMessageRef("Includes the metadata in the response.");
    }

    /** Describes the includeOcculting parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_IncludeOcculting()
    {
        return new UserMessageRef("Includes the occulting records in the response.");
    }

    /** Describes the includeSelector parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_IncludeSelector()
    {
        return new UserMessageRef("Includes the selector in the response.");
    }

    /** Describes the includeSortCriteria parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_IncludeSortCriteria()
    {
        return new UserMessageRef("Includes the sort criteria in the response.");
    }

    /** Describes the includeTechnicals parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_IncludeTechnicals()
    {
        return new UserMessageRef("Includes the technical data in the response.");
    }

    /** Describes the includeValidation parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_IncludeValidation()
    {
        return new UserMessageRef("Includes the validation report in the response.");
    }

    /** Describes the pageAction parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_PageAction()
    {
        return new UserMessageRef("Page to return: first, previous, next or last.");
    }

    /** Describes the pageRecordFilter parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_PageRecordFilter()
    {
        return new UserMessageRef("Record filter used for the pagination.");
    }

    /** Describes the pageSize parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_PageSize()
    {
        return new UserMessageRef("Number of records in a page.");
    }

    /** Describes the primaryKey parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_PrimaryKey()
    {
        return new UserMessageRef("Primary key of the record.");
    }

    /** Describes the selector parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_Selector()
    {
        return new UserMessageRef("Includes the associated selector in the response.");
    }

    /** Describes the selectorFilter parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_SelectorFilter()
    {
        return new UserMessageRef("Filter applied only to the selector values.");
    }

    /** Describes the sort parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_Sort()
    {
        return new UserMessageRef("Sort criteria of the records.");
    }

    /** Describes the sortByRelevancy parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_SortByRelevancy()
    {
        return new UserMessageRef("Sorts the records by relevancy.");
    }

    /** Describes the sortOnLabel parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_SortOnLabel()
    {
        return new UserMessageRef("Sorts the records on their labels.");
    }

    /** Describes the sortPriority parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_SortPriority()
    {
        return new UserMessageRef("Priority between the sort criteria and the sort by relevancy.");
    }

    /** Describes the updateOrInsert parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_UpdateOrInsert()
    {
        return new UserMessageRef("Updates the record if it exists, otherwise inserts it.");
    }

    /** Describes the viewPublication parameter. */
    public static UserMessageRef get_OpenApi_Data_Parameter_Query_ViewPublication()
    {
        return new UserMessageRef("Publication of the view to apply.");
    }

    /** Describes a successful count response. */
    public static UserMessageRef get_OpenApi_Data_Response_Count_Success()
    {
        return new UserMessageRef("The number of records.");
    }

    /** Describes a 400 response. */
    public static UserMessageRef get_OpenApi_Data_Response_Default_BadRequest()
    {
        return new UserMessageRef("Bad request.");
    }

    /** Describes a 409 response. */
    public static UserMessageRef get_OpenApi_Data_Response_Default_Conflict()
    {
        return new UserMessageRef("Conflict.");
    }

    /** Describes a 403 response. */
    public static UserMessageRef get_OpenApi_Data_Response_Default_Forbidden()
    {
        return new UserMessageRef("Forbidden.");
    }

    /** Describes a 204 response. */
    public static UserMessageRef get_OpenApi_Data_Response_Default_NoContent()
    {
        return new UserMessageRef("No content.");
    }

    /** Describes a 404 response. */
    public static UserMessageRef get_OpenApi_Data_Response_Default_NotFound()
    {
        return new UserMessageRef("Not found.");
    }

    /** Describes a 200 response. */
    public static UserMessageRef get_OpenApi_Data_Response_Default_Success()
    {
        return new UserMessageRef("Success.");
    }

    /** Describes a 401 response. */
    public static UserMessageRef get_OpenApi_Data_Response_Default_Unauthorized()
    {
        return new UserMessageRef("Unauthorized.");
    }

    /** Describes a 422 response. */
    public static UserMessageRef get_OpenApi_Data_Response_Default_UnprocessableEntity()
    {
        return new UserMessageRef("Unprocessable entity.");
    }

    /** Describes a form insert that created a record. */
    public static UserMessageRef get_OpenApi_Data_Response_Form_Insert_Created()
    {
        return new UserMessageRef("The record is created.");
    }

    /** Describes a successful form insert. */
    public static UserMessageRef get_OpenApi_Data_Response_Form_Insert_Success()
    {
        return new UserMessageRef("The records are inserted or updated.");
    }

    /** Describes the Location response header. */
    public static UserMessageRef get_OpenApi_Data_Response_Header_Location()
    {
        return new UserMessageRef("URL of the created record.");
    }

    /** Describes an insert that created a record. */
    public static UserMessageRef get_OpenApi_Data_Response_Insert_Created()
    {
        return new UserMessageRef("The record is created.");
    }

    /** Describes an insert with no content returned. */
    public static UserMessageRef get_OpenApi_Data_Response_Insert_NoContent()
    {
        return new UserMessageRef("The records are inserted or updated.");
    }

    /** Describes a successful select response. */
    public static UserMessageRef get_OpenApi_Data_Response_Select_Success()
    {
        return new UserMessageRef("The selected content.");
    }

    /** Describes the form data insert operation. */
    public static UserMessageRef get_OpenApi_FormData_Operation_Insert()
    {
        return new UserMessageRef("Inserts one or more records into the table, with the form data format.");
    }

    /** Describes the form data update operation. */
    public static UserMessageRef get_OpenApi_FormData_Operation_Update()
    {
        return new UserMessageRef("Updates the content of the record or node, with the form data format.");
    }

    /** Title of the authentication link. */
    public static UserMessageRef get_OpenApi_Info_Description_Authentication()
    {
        return new UserMessageRef("authentication");
    }

    /** Title of the data operations link. */
    public static UserMessageRef get_OpenApi_Info_Description_DataOperations()
    {
        return new UserMessageRef("data operations");
    }

    /** Title of the form data operations link. */
    public static UserMessageRef get_OpenApi_Info_Description_FormDataOperations()
    {
        return new UserMessageRef("form data operations");
    }

    /** Paragraph that describes the content of the document. */
    public static UserMessageRef get_OpenApi_Info_Description_Information()
    {
        return new UserMessageRef("It lists the operations that are available and describes their parameters and responses.");
    }

    /** Title of the OpenAPI operations link. */
    public static UserMessageRef get_OpenApi_Info_Description_OpenApiOperations()
    {
        return new UserMessageRef("OpenAPI operations");
    }

    /** Qualifier for a dataset node. */
    public static UserMessageRef get_OpenApi_Info_Description_ToTheDatasetNode()
    {
        return new UserMessageRef("the dataset node");
    }

    /** Qualifier for a table. */
    public static UserMessageRef get_OpenApi_Info_Description_ToTheTable()
    {
        return new UserMessageRef("the table");
    }

    /** Warning paragraph of the document. */
    public static UserMessageRef get_OpenApi_Info_Description_Warning()
    {
        return new UserMessageRef("Warning: this document is generated from the data model; it changes when the data model changes.");
    }

    /** Describes the date type. */
    public static UserMessageRef get_OpenApi_Type_Description_Date()
    {
        return new UserMessageRef("A date, in the format yyyy-MM-dd.");
    }

    /** Describes the date-time type. */
    public static UserMessageRef get_OpenApi_Type_Description_DateTime()
    {
        return new UserMessageRef("A date and time, in the format yyyy-MM-ddTHH:mm:ss.SSS.");
    }

    /** Describes the time type. */
    public static UserMessageRef get_OpenApi_Type_Description_Time()
    {
        return new UserMessageRef("A time, in the format HH:mm:ss.SSS.");
    }

    /** Points to the documentation; the argument is an HTML link. */
    public static UserMessageRef get_OpenApi_Info_Description_ForMoreInformation(final String aLink)
    {
        return new UserMessageRef("For more information, see {0}.", aLink);
    }

    /** Introduction of the document; the path and dataset arguments carry their own spaces and HTML. */
    public static UserMessageRef get_OpenApi_Info_Description_Introduction(
        final Object aQualifier,
        final String aPath,
        final String aDataset,
        final String aCategoryLink)
    {
        return new UserMessageRef("This document describes the API to access {0}{1}of the dataset{2} through the {3}.", aQualifier, aPath, aDataset, aCategoryLink);
    }

    /** Points to the built-in REST services documentation; the argument is a list of HTML links. */
    public static UserMessageRef get_OpenApi_Info_Description_BuiltInForMoreInformation(final String aLinks)
    {
        return new UserMessageRef("For more information on the built-in REST services, see: {0}.", aLinks);
    }

    /** Tells which product generated the document, and when. */
    public static UserMessageRef get_OpenApi_Info_Description_GeneratedBy(
        final String aProduct,
        final String aVersion,
        final String aTime)
    {
        return new UserMessageRef("Generated by {0} version {1} on {2}.", aProduct, aVersion, aTime);
    }

    /** Title of the document. */
    public static UserMessageRef get_OpenApi_Info_Description_Title(final Object aQualifier, final String aPath)
    {
        return new UserMessageRef("API of {0} {1}", aQualifier, aPath);
    }
}
