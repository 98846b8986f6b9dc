// Stands in for the host platform: messages returned by the built-in REST services.
package com.valbenia.i18n;

import com.onwbp.base.text.UserMessageRef;

/**
 * Error and validation messages returned by the built-in REST services.
 */
public final class RestExecutionMessages
{
    private RestExecutionMessages()
    {
    }

    /** The dataset is missing from the URL. */
    public static UserMessageRef get_Error_BadRequest_Data_Dataset_Null()
    {
        return new UserMessageRef("The dataset must be specified in the URL.");
    }

    /**
     * A request is not supported for a category; for example
     * "A POST request with a JSON body is not supported by the 'history' category, but some JSON content was sent."
     */
    public static UserMessageRef get_Error_BadRequest_UnsupportedRequestForCategory(
        final Object aMethod,
        final String aRequestPath,
        final Object aWithA,
        final Object aSome,
        final Object aCategory)
    {
        return new UserMessageRef(
            "A {0} request{1} {2} JSON body is not supported by the '{4}' category, but {3} JSON content was sent.",
            aMethod,
            aRequestPath,
            aWithA,
            aSome,
            aCategory);
    }

    /** The current user may not perform an operation on a dataset. */
    public static UserMessageRef get_Error_Forbidden_DatasetOperation(final String anOperation, final Object aDataset)
    {
        return new UserMessageRef("The '{0}' operation is not allowed on the dataset '{1}'.", anOperation, aDataset);
    }

    /** The user may not access the built-in data services REST connector. */
    public static UserMessageRef get_Error_Forbidden_ProfileGlobalPermissions(final String aUserLabel)
    {
        return new UserMessageRef(
            "User '{0}' is not allowed to access the built-in data services REST connector (global permission).",
            aUserLabel);
    }

    /** The user may not access the REST OpenAPI services. */
    public static UserMessageRef get_Error_Forbidden_ProfileGlobalPermissions_OpenApi(final String aUserLabel)
    {
        return new UserMessageRef(
            "User '{0}' is not allowed to access the REST OpenAPI services (global permission).",
            aUserLabel);
    }

    /** The REST category is unknown or not supported. */
    public static UserMessageRef get_Error_NotFound_RestCategory(final Object aCategory)
    {
        return new UserMessageRef("The category '{0}' is not found or not supported.", aCategory);
    }

    /** The REST category version is not supported. */
    public static UserMessageRef get_Error_NotFound_RestCategoryVersion(final String aVersion)
    {
        return new UserMessageRef("The category version '{0}' is not supported.", aVersion);
    }

    /** The dataspace or snapshot is not found. */
    public static UserMessageRef get_Error_NotFound_Dataspace(final Object aKey)
    {
        return new UserMessageRef("The dataspace or snapshot '{0}' is not found.", aKey);
    }

    /** The dataset is not found. */
    public static UserMessageRef get_Error_NotFound_Dataset(final Object aName)
    {
        return new UserMessageRef("The dataset '{0}' is not found.", aName);
    }

    /** The node is not found. */
    public static UserMessageRef get_Error_NotFound_Node(final Object aPath)
    {
        return new UserMessageRef("The node '{0}' is not found.", aPath);
    }

    /** The record is not found. */
    public static UserMessageRef get_Error_NotFound_Record(final Object aPrimaryKey)
    {
        return new UserMessageRef("The record '{0}' is not found.", aPrimaryKey);
    }

    /** The view is not found. */
    public static UserMessageRef get_Error_NotFound_View(final Object aView)
    {
        return new UserMessageRef("The view '{0}' is not found.", aView);
    }

    /** The hierarchy member is not found. */
    public static UserMessageRef get_Error_NotFound_Member(final Object aMemberPath)
    {
        return new UserMessageRef("The member '{0}' is not found.", aMemberPath);
    }

    /** The request body is not valid JSON. */
    public static UserMessageRef get_Error_BadRequest_InvalidJson(final String aDetail)
    {
        return new UserMessageRef("The request body is not valid JSON: {0}", aDetail);
    }

    /** A request parameter has an invalid value. */
    public static UserMessageRef get_Error_BadRequest_InvalidParameter(final String aName, final String aValue)
    {
        return new UserMessageRef("The value '{1}' is not valid for the parameter '{0}'.", aName, aValue);
    }

    /** The node is not a table. */
    public static UserMessageRef get_Error_BadRequest_NotATable(final Object aPath)
    {
        return new UserMessageRef("The node '{0}' is not a table.", aPath);
    }

    /** A record with the same primary key already exists. */
    public static UserMessageRef get_Error_Conflict_RecordExists(final Object aPrimaryKey)
    {
        return new UserMessageRef("A record with the primary key '{0}' already exists.", aPrimaryKey);
    }

    /** A dataspace with the same key already exists. */
    public static UserMessageRef get_Error_Conflict_DataspaceExists(final Object aKey)
    {
        return new UserMessageRef("The dataspace '{0}' already exists.", aKey);
    }

    /** The dataspace or snapshot is closed. */
    public static UserMessageRef get_Error_Forbidden_Closed(final Object aKey)
    {
        return new UserMessageRef("The dataspace or snapshot '{0}' is closed.", aKey);
    }

    /** The snapshot cannot be modified. */
    public static UserMessageRef get_Error_Forbidden_ReadOnly(final Object aKey)
    {
        return new UserMessageRef("The snapshot '{0}' is read-only.", aKey);
    }

    /** The dataspace is locked by another user. */
    public static UserMessageRef get_Error_Forbidden_Locked(final Object aKey, final Object aUser)
    {
        return new UserMessageRef("The dataspace '{0}' is locked by '{1}'.", aKey, aUser);
    }

    /** The dataspace is not locked by the current user. */
    public static UserMessageRef get_Error_Forbidden_NotLockOwner(final Object aKey)
    {
        return new UserMessageRef("The dataspace '{0}' is not locked by the current user.", aKey);
    }

    /** The record fails validation. */
    public static UserMessageRef get_Error_UnprocessableEntity_Validation(final Object aMessage)
    {
        return new UserMessageRef("The record is not valid: {0}", aMessage);
    }

    /** A mandatory field has no value. */
    public static UserMessageRef get_Validation_Mandatory(final Object aField)
    {
        return new UserMessageRef("Field '{0}' is mandatory.", aField);
    }

    /** A field value does not have the expected type. */
    public static UserMessageRef get_Validation_InvalidValue(final Object aField, final Object aType)
    {
        return new UserMessageRef("Field '{0}': the value is not a valid {1}.", aField, aType);
    }

    /** A field value is too long. */
    public static UserMessageRef get_Validation_MaxLength(final Object aField, final Object aMax)
    {
        return new UserMessageRef("Field '{0}': the value must have at most {1} characters.", aField, aMax);
    }

    /** A field value is too short. */
    public static UserMessageRef get_Validation_MinLength(final Object aField, final Object aMin)
    {
        return new UserMessageRef("Field '{0}': the value must have at least {1} characters.", aField, aMin);
    }

    /** A field value does not match the expected pattern. */
    public static UserMessageRef get_Validation_Pattern(final Object aField, final Object aPattern)
    {
        return new UserMessageRef("Field '{0}': the value must match the pattern {1}.", aField, aPattern);
    }

    /** A field value is not one of the allowed values. */
    public static UserMessageRef get_Validation_Enumeration(final Object aField, final Object aValues)
    {
        return new UserMessageRef("Field '{0}': the value must be one of {1}.", aField, aValues);
    }

    /** A foreign key refers to a record that does not exist. */
    public static UserMessageRef get_Validation_ForeignKey(final Object aField, final Object aKey)
    {
        return new UserMessageRef(
            "Field '{0}': the record '{1}' does not exist in the referenced table.",
            aField,
            aKey);
    }
}
