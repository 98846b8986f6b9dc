/*
 * Builds, once per class initialization, the MicroProfile OpenAPI model objects shared by the data
 * REST API: query, header and path parameters, parameter sets for each operation, response maps
 * keyed by HTTP status string, reusable schemas, basic security and path names. Single parameter
 * and response objects are created in nested interfaces and then combined into immutable sets and
 * maps. Larger sets are built from smaller ones, so the same instances are reused across
 * operations. Fields read fields of other nested interfaces while they initialize, so the order of
 * declarations matters. All descriptions are formatted once, in the VM default locale.
 */
package com.valbenia.dataservices.rest.openapi.v1;

import com.onwbp.base.misc.HttpUtils;
import com.onwbp.base.misc.LocaleUtils;
import com.onwbp.boot.VM;
import com.onwbp.com.google.common.collect.ImmutableMap;
import com.onwbp.com.google.common.collect.ImmutableSet;
import com.valbenia.i18n.OpenApiMessages;
import com.valbenia.rest.internal.serialization.utils.PageAction;
import com.valbenia.rest.internal.serialization.utils.TableViewDefinition;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.eclipse.microprofile.openapi.OASFactory;
import org.eclipse.microprofile.openapi.models.headers.Header;
import org.eclipse.microprofile.openapi.models.media.Content;
import org.eclipse.microprofile.openapi.models.media.Schema;
import org.eclipse.microprofile.openapi.models.parameters.Parameter;
import org.eclipse.microprofile.openapi.models.responses.APIResponse;
import org.eclipse.microprofile.openapi.models.security.SecurityRequirement;
import org.eclipse.microprofile.openapi.models.security.SecurityScheme;

/**
 * Holds only constants and nested groups. Because it is an interface, every field is implicitly
 * public static final. Each nested interface initializes on first use of one of its own
 * non-constant fields, not when this outer interface initializes.
 */
interface DsrConstants
{
  /**
   * Read once, when this interface initializes. Every description below is formatted in this
   * locale at that moment, so the generated text is fixed for the life of the class and does not
   * follow a request's locale.
   */
  Locale DEFAULT_MESSAGES_LOCALE = VM.getLocalization().getDefaultLocale();
  /**
   * Parameter sets for each operation, assembled from the single parameter objects in InQuery,
   * InHeader and InPath. Composite sets reuse smaller ones, so an edit to a base set reaches every
   * operation built on it.
   */
  interface Parameters
  {
    /**
     * Three query flags included in every operation set below. ImmutableSet keeps insertion order,
     * so they appear first wherever they are added first.
     */
    Set<Parameter> COMMON_PARAMETERS
      = ImmutableSet.<Parameter>builder().add(InQuery.DISABLE_REDIRECTION_TO_LAST_BROADCAST,InQuery.EBX_CHANNEL,InQuery.EBX_INDENT).build();
    /**
     * The two optional headers. They are appended last in the read and write sets, so they follow
     * the query parameters in the generated list.
     */
    Set<Parameter> HEADER_PARAMETERS = ImmutableSet.<Parameter>builder().add(InHeader.ACCEPT_LANGUAGE_HEADER, InHeader.X_REQUESTED_WITH_HEADER).build();
    /**
     * Four paging controls, used only by SELECT_MULTIPLE_RECORDS.
     */
    Set<Parameter> PAGINATION_PARAMETERS
      = ImmutableSet.<Parameter>builder().add(InQuery.PAGE_RECORD_FILTER,InQuery.PAGE_ACTION,InQuery.PAGE_SIZE,InQuery.FIRST_ELEMENT_INDEX).build();

    /**
     * Base for every read: the three common flags plus ten include and selector switches, 13
     * parameters in all. It carries no headers, so each read set adds HEADER_PARAMETERS itself.
     */
    Set<Parameter> SELECT_COMMON = ImmutableSet.<Parameter>builder().addAll(Parameters.COMMON_PARAMETERS)
      .add(InQuery.INCLUDE_DETAILS,InQuery.INCLUDE_LABEL,InQuery.INCLUDE_CONTENT,InQuery.INCLUDE_HISTORY,InQuery.INCLUDE_META,InQuery.INCLUDE_SELECTOR,InQuery.INCLUDE_SORT_CRITERIA,InQuery.INCLUDE_TECHNICALS,InQuery.INCLUDE_VALIDATION,InQuery.SELECTOR).build();
    /**
     * Table read: SELECT_COMMON, nine filter, sort and view options, the four paging controls and
     * the two headers, 28 entries in total. Here primaryKey is an optional query parameter, not a
     * path one.
     */
    Set<Parameter> SELECT_MULTIPLE_RECORDS = ImmutableSet.<Parameter>builder().addAll(Parameters.SELECT_COMMON)
      .add(InQuery.FILTER,InQuery.INCLUDE_OCCULTING,InQuery.PRIMARY_KEY,InQuery.SORT,InQuery.SORT_BY_RELEVANCY,InQuery.SORT_ON_LABEL,InQuery.SORT_PRIORITY,InQuery.VIEW_PUBLICATION,InQuery.SELECTOR_FILTER)
      .addAll(Parameters.PAGINATION_PARAMETERS).addAll(Parameters.HEADER_PARAMETERS).build();
    /**
     * Single-record read without a key in the path: the 13 base read parameters plus the two
     * headers, 15 entries.
     */
    Set<Parameter> SELECT_MONO_RECORD = ImmutableSet.<Parameter>builder().addAll(Parameters.SELECT_COMMON).addAll(Parameters.HEADER_PARAMETERS).build();
    /**
     * Same as SELECT_MONO_RECORD with the required path key placed first, 16 entries.
     */
    Set<Parameter> SELECT_MONO_RECORD_WITH_PK = ImmutableSet.<Parameter>builder().add(InPath.PRIMARY_KEY).addAll(Parameters.SELECT_MONO_RECORD).build();
    /**
     * Insert takes the common flags, updateOrInsert and blockingConstraintsDisabled, then the
     * headers, 7 entries.
     */
    Set<Parameter> INSERT = ImmutableSet.<Parameter>builder().addAll(Parameters.COMMON_PARAMETERS)
      .add(InQuery.UPDATE_OR_INSERT,InQuery.BLOCKING_CONSTRAINTS_DISABLED).addAll(Parameters.HEADER_PARAMETERS).build();

    /**
     * Differs from INSERT only by leaving out blockingConstraintsDisabled, 6 entries.
     */
    Set<Parameter> FORM_INSERT = ImmutableSet.<Parameter>builder().addAll(Parameters.COMMON_PARAMETERS)
        .add(InQuery.UPDATE_OR_INSERT).addAll(Parameters.HEADER_PARAMETERS).build();
    /**
     * Update takes byDelta and blockingConstraintsDisabled but has no key; UPDATE_WITH_PK wraps it
     * for record paths.
     */
    Set<Parameter> UPDATE = ImmutableSet.<Parameter>builder().addAll(Parameters.COMMON_PARAMETERS)
      .add(InQuery.BY_DELTA,InQuery.BLOCKING_CONSTRAINTS_DISABLED).addAll(Parameters.HEADER_PARAMETERS).build();
    /**
     * Key-addressed update: the path key first, then UPDATE's 7 entries, 8 in all.
     */
    Set<Parameter> UPDATE_WITH_PK = ImmutableSet.<Parameter>builder().add(InPath.PRIMARY_KEY).addAll(Parameters.UPDATE).build();
    /**
     * Form variant of UPDATE, again without blockingConstraintsDisabled.
     */
    Set<Parameter> FORM_UPDATE = ImmutableSet.<Parameter>builder().addAll(Parameters.COMMON_PARAMETERS)
        .add(InQuery.BY_DELTA).addAll(Parameters.HEADER_PARAMETERS).build();
    /**
     * The path key followed by FORM_UPDATE, 7 entries.
     */
    Set<Parameter> FORM_UPDATE_WITH_PK = ImmutableSet.<Parameter>builder().add(InPath.PRIMARY_KEY).addAll(Parameters.FORM_UPDATE).build();
    /**
     * The path key is built in here instead of through a separate _WITH_PK set. Delete also
     * accepts includeOcculting and blockingConstraintsDisabled, 8 entries in all.
     */
    Set<Parameter> DELETE = ImmutableSet.<Parameter>builder().add(InPath.PRIMARY_KEY).addAll(Parameters.COMMON_PARAMETERS)
      .add(InQuery.INCLUDE_OCCULTING,InQuery.BLOCKING_CONSTRAINTS_DISABLED).addAll(Parameters.HEADER_PARAMETERS).build();
    /**
     * Count shares the table read's filter, occulting, view and selector options but takes no
     * paging or sort parameters, 10 entries.
     */
    Set<Parameter> COUNT = ImmutableSet.<Parameter>builder().addAll(Parameters.COMMON_PARAMETERS).add(InQuery.FILTER,InQuery.INCLUDE_OCCULTING,InQuery.VIEW_PUBLICATION,InQuery.SELECTOR,InQuery.SELECTOR_FILTER).addAll(Parameters.HEADER_PARAMETERS).build();
    /**
     * Preparing a new record accepts only the details, meta and selector switches from the read
     * parameters.
     */
    Set<Parameter> PREPARE_CREATION
      = ImmutableSet.<Parameter>builder().addAll(Parameters.COMMON_PARAMETERS).add(InQuery.INCLUDE_DETAILS,InQuery.INCLUDE_META,InQuery.SELECTOR).addAll(Parameters.HEADER_PARAMETERS).build();
    /**
     * Prepends the path key to PREPARE_CREATION, giving 9 entries.
     */
    Set<Parameter> PREPARE_DUPLICATION = ImmutableSet.<Parameter>builder().add(InPath.PRIMARY_KEY).addAll(Parameters.PREPARE_CREATION).build();
    /**
     * Published views take only the common flags and the headers.
     */
    Set<Parameter> PUBLISHED_VIEWS = ImmutableSet.<Parameter>builder().addAll(Parameters.COMMON_PARAMETERS).addAll(Parameters.HEADER_PARAMETERS).build();
    /**
     * Union of the operation sets; an instance reached through several sets is stored once. The
     * form sets are not added, but each of their members already arrives through INSERT or
     * UPDATE_WITH_PK. Both primaryKey objects are present, one in the query and one in the path.
     */
    Set<Parameter> All = ImmutableSet.<Parameter>builder().addAll(Parameters.SELECT_MONO_RECORD_WITH_PK)
      .addAll(Parameters.SELECT_MULTIPLE_RECORDS).addAll(Parameters.INSERT).addAll(Parameters.UPDATE_WITH_PK)
      .addAll(Parameters.DELETE).addAll(Parameters.COUNT).addAll(Parameters.PREPARE_CREATION).addAll(Parameters.PREPARE_DUPLICATION).addAll(Parameters.PUBLISHED_VIEWS).build();
    /**
     * Holds the same 13 members as SELECT_COMMON but is built separately, so an entry added to one
     * set does not appear in the other.
     */
    Set<Parameter> PARAMS_BANNED_IN_COMPACT = ImmutableSet.<Parameter>builder().addAll(Parameters.COMMON_PARAMETERS)
      .add(InQuery.INCLUDE_DETAILS, InQuery.INCLUDE_LABEL, InQuery.INCLUDE_CONTENT, InQuery.INCLUDE_HISTORY, InQuery.INCLUDE_META, InQuery.INCLUDE_SELECTOR, InQuery.INCLUDE_SORT_CRITERIA, InQuery.INCLUDE_TECHNICALS,InQuery.INCLUDE_VALIDATION, InQuery.SELECTOR).build();

    /**
     * Optional query parameters, one OpenAPI object each, all with required false and a
     * description taken from the message bundle. Only ebx-channel and ebx-indent declare default
     * values, and only ebx-channel, includeLabel and pageAction restrict values to an enumeration.
     */
    interface InQuery
    {
      /**
       * Disable blocking constraints.
       */
      Parameter BLOCKING_CONSTRAINTS_DISABLED = OASFactory.createParameter().name("blockingConstraintsDisabled").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.SIMPLE_BOOLEAN).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_BlockingConstraintDisabled().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Only the provided content is taken into account
       */
      Parameter BY_DELTA = OASFactory.createParameter().name("byDelta").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.SIMPLE_BOOLEAN).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_ByDelta().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Disable redirection to the last broadcast.
       */
      Parameter DISABLE_REDIRECTION_TO_LAST_BROADCAST = OASFactory.createParameter().name("disableRedirectionToLastBroadcast").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.SIMPLE_BOOLEAN).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_DisableRedirectionToLastBroadCast().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Channel of the request, <code>dataServices</code> by default.
       */
      Parameter EBX_CHANNEL = OASFactory.createParameter().name("ebx-channel").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.create(Schema.SchemaType.STRING).enumeration(Arrays.asList("dataServices", "ui")).defaultValue("dataServices")).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_EbxChannel().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Set to true if result json must be set with indentation.
       */
      Parameter EBX_INDENT = OASFactory.createParameter().name("ebx-indent").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.create(Schema.SchemaType.BOOLEAN).defaultValue(Boolean.FALSE)).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_EbxIndent().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Filter that select only certains records
       */
      Parameter FILTER = OASFactory.createParameter().name("filter").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.createString()).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_Filter().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Position from where to start retrieving records
       */
      Parameter FIRST_ELEMENT_INDEX = OASFactory.createParameter().name("firstElementIndex").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.SIMPLE_INTEGER).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_FirstElementIndex().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Include content of records
       */
      Parameter INCLUDE_CONTENT = OASFactory.createParameter().name("includeContent").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.SIMPLE_BOOLEAN).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_IncludeContent().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Include details links
       */
      Parameter INCLUDE_DETAILS = OASFactory.createParameter().name("includeDetails").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.SIMPLE_BOOLEAN).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_IncludeDetails().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Include history of the record
       */
      Parameter INCLUDE_HISTORY = OASFactory.createParameter().name("includeHistory").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.SIMPLE_BOOLEAN).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_IncludeHistory().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Include label of all records
       */
      Parameter INCLUDE_LABEL = OASFactory.createParameter().name("includeLabel").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.create(Schema.SchemaType.STRING).enumeration(Arrays.asList("all", "yes", "no"))).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_IncludeLabel().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Include various metadata
       */
      Parameter INCLUDE_META = OASFactory.createParameter().name("includeMeta").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.SIMPLE_BOOLEAN).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_IncludeMeta().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Include occulting records
       */
      Parameter INCLUDE_OCCULTING = OASFactory.createParameter().name("includeOcculting").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.SIMPLE_BOOLEAN).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_IncludeOcculting().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Include selectors in result
       */
      Parameter INCLUDE_SELECTOR = OASFactory.createParameter().name("includeSelector").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.SIMPLE_BOOLEAN).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_IncludeSelector().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Include current sort criteria
       */
      Parameter INCLUDE_SORT_CRITERIA = OASFactory.createParameter().name("includeSortCriteria").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.SIMPLE_BOOLEAN).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_IncludeSortCriteria().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       *  Include technical columns
       */
      Parameter INCLUDE_TECHNICALS = OASFactory.createParameter().name("includeTechnicals").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.SIMPLE_BOOLEAN).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_IncludeTechnicals().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Include the validation report
       */
      Parameter INCLUDE_VALIDATION = OASFactory.createParameter().name("includeValidation").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.SIMPLE_BOOLEAN).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_IncludeValidation().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Page action to display
       */
      Parameter PAGE_ACTION = OASFactory.createParameter().name("pageAction").in(Parameter.In.QUERY).required(Boolean.FALSE)
              .schema(DsrSchemaFactory.create(Schema.SchemaType.STRING).enumeration(Arrays.asList(PageAction.FIRST.getWebName(), PageAction.PREVIOUS.getWebName(), PageAction.NEXT.getWebName(), PageAction.LAST.getWebName()))).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_PageAction().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Record filter used for pagination
       */
      Parameter PAGE_RECORD_FILTER = OASFactory.createParameter().name("pageRecordFilter").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.createString()).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_PageRecordFilter().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Number of element to display per page
       */
      Parameter PAGE_SIZE = OASFactory.createParameter().name("pageSize").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.SIMPLE_INTEGER).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_PageSize().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Primary key of the record
       */
      Parameter PRIMARY_KEY = OASFactory.createParameter().name("primaryKey").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.createString()).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_PrimaryKey().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Include associated selector in the result
       */
      Parameter SELECTOR = OASFactory.createParameter().name("selector").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.SIMPLE_BOOLEAN).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_Selector().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Filter used only to filter out selectors
       */
      Parameter SELECTOR_FILTER = OASFactory.createParameter().name("selectorFilter").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.createString()).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_SelectorFilter().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Sort criteria
       */
      Parameter SORT = OASFactory.createParameter().name("sort").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.createString()).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_Sort().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Sort by relevancy
       */
      Parameter SORT_BY_RELEVANCY = OASFactory.createParameter().name("sortByRelevancy").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.createString()).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_SortByRelevancy().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Sort criteria on label
       */
      Parameter SORT_ON_LABEL = OASFactory.createParameter().name("sortOnLabel").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.createString()).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_SortOnLabel().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Priority between the sort criteria and the sort by relevancy.
       */
      Parameter SORT_PRIORITY = OASFactory.createParameter().name("sortPriority").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.createString()).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_SortPriority().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Force update or insert without distinction.
       */
      Parameter UPDATE_OR_INSERT = OASFactory.createParameter().name("updateOrInsert").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.SIMPLE_BOOLEAN).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_UpdateOrInsert().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Publication associated to the view
       */
      Parameter VIEW_PUBLICATION = OASFactory.createParameter().name("viewPublication").in(Parameter.In.QUERY).required(Boolean.FALSE).schema(DsrSchemaFactory.createString()).description(OpenApiMessages.get_OpenApi_Data_Parameter_Query_ViewPublication().formatMessage(DEFAULT_MESSAGES_LOCALE));
    }

    /**
     * ACCEPT_LANGUAGE_HEADER documents the VM default locale in xsFormat as its default and sets
     * no description. X_REQUESTED_WITH_HEADER puts its description on the schema, not on the
     * parameter.
     */
    interface InHeader
    {
      /**
       * Set the desired accept language.
       */
      Parameter ACCEPT_LANGUAGE_HEADER = OASFactory.createParameter().name(HttpUtils.Header.ACCEPT_LANGUAGE).required(Boolean.FALSE).in(Parameter.In.HEADER).schema(DsrSchemaFactory.create(Schema.SchemaType.STRING).defaultValue(LocaleUtils.xsFormat(VM.getLocalization().getDefaultLocale())));
      /**
       * Set the value of <code>X-Requested-With</code> header.
       */
      Parameter X_REQUESTED_WITH_HEADER = OASFactory.createParameter().name(HttpUtils.Header.X_REQUESTED_WITH).required(Boolean.FALSE).in(Parameter.In.HEADER).schema(DsrSchemaFactory.createString().description(OpenApiMessages.get_OpenApi_Data_Parameter_Header_XRequestedWith().formatMessage(DEFAULT_MESSAGES_LOCALE)));
    }

    /**
     * The only required parameter in this file, as OpenAPI requires for path parameters. It shares
     * the name primaryKey with InQuery.PRIMARY_KEY but is a separate object with a different
     * location.
     */
    interface InPath
    {
      /**
       * Primary key of the record
       */
      Parameter PRIMARY_KEY = OASFactory.createParameter().name("primaryKey").in(Parameter.In.PATH).required(Boolean.TRUE).schema(DsrSchemaFactory.createString());
    }
  }
  /**
   * Response maps for each operation, keyed by status code string as OpenAPI responses are. Each
   * map combines its success entries with one of the shared error maps.
   */
  interface Responses
  {
    /**
     * Declared ahead of the maps. Building DEFAULT_ERRORS initializes Response, and Response's
     * SELECT_RESPONSE_200 reads this field back while Responses is still initializing, so the
     * field must already be set.
     */
    Schema RESPONSE_SCHEMA_REF = DsrSchemaFactory.createRef(SchemaUse.RESPONSE, null);
    /**
     * Errors any operation can return. 400, 403 and 404 carry the error message body; 401 has only
     * a description. Guava's builder rejects duplicate keys at build(), so a status added here
     * must not also be put by any map that includes this one.
     */
    Map<String, APIResponse> DEFAULT_ERRORS = new ImmutableMap.Builder<String, APIResponse>()
      .put(HTTP.BAD_REQUEST, Response.DEFAULT_RESPONSE_400)
      .put(HTTP.UNAUTHORIZED, Response.DEFAULT_RESPONSE_401)
      .put(HTTP.FORBIDDEN, Response.DEFAULT_RESPONSE_403)
      .put(HTTP.NOT_FOUND, Response.DEFAULT_RESPONSE_404)
      .build();
    /**
     * Write operations add 409 and 422 to the four read errors, six entries in all.
     */
    Map<String, APIResponse> DEFAULT_WRITE_ERRORS = new ImmutableMap.Builder<String, APIResponse>()
      .putAll(DEFAULT_ERRORS)
      .put(HTTP.CONFLICT, Response.DEFAULT_RESPONSE_409)
      .put(HTTP.UNPROCESSABLE_ENTITY, Response.DEFAULT_RESPONSE_422)
      .build();
    /**
     * Read: 200 with the response schema reference, plus the four default errors.
     */
    Map<String, APIResponse> SELECT = new ImmutableMap.Builder<String, APIResponse>()
      .put(HTTP.OK, Response.SELECT_RESPONSE_200)
      .putAll(DEFAULT_ERRORS)
      .build();
    /**
     * Count: 200 whose body refers to the Count schema by name, plus the default errors.
     */
    Map<String, APIResponse> COUNT = new ImmutableMap.Builder<String, APIResponse>()
      .put(HTTP.OK, Response.COUNT_RESPONSE_200)
      .putAll(DEFAULT_ERRORS)
      .build();
    /**
     * Insert documents two success outcomes, 201 and 204, both with the Location header, plus all
     * six write errors.
     */
    Map<String, APIResponse> INSERT = new ImmutableMap.Builder<String, APIResponse>()
      .put(HTTP.CREATED, Response.INSERT_RESPONSE_201)
      .put(HTTP.NO_CONTENT, Response.INSERT_RESPONSE_204)
      .putAll(DEFAULT_WRITE_ERRORS)
      .build();
    /**
     * Update succeeds with 204 and no body.
     */
    Map<String, APIResponse> UPDATE = new ImmutableMap.Builder<String, APIResponse>()
      .put(HTTP.NO_CONTENT, Response.DEFAULT_RESPONSE_204)
      .putAll(DEFAULT_WRITE_ERRORS)
      .build();
    /**
     * Delete succeeds with a plain 200 that has only a description, unlike UPDATE's 204. It shares
     * the write error set, including 409 and 422.
     */
    Map<String, APIResponse> DELETE = new ImmutableMap.Builder<String, APIResponse>()
      .put(HTTP.OK, Response.DEFAULT_RESPONSE_200)
      .putAll(DEFAULT_WRITE_ERRORS)
      .build();
    /**
     * Only the four default errors; no success status is listed.
     */
    Map<String, APIResponse> PREPARE = new ImmutableMap.Builder<String, APIResponse>()
      .putAll(DEFAULT_ERRORS)
      .build();
    /**
     * Form insert answers 200 or 201, both with a validation report body; only 201 also carries
     * Location.
     */
    Map<String, APIResponse> FORM_INSERT = new ImmutableMap.Builder<String, APIResponse>()
        .put(HTTP.OK, Response.FORM_INSERT_200)
        .put(HTTP.CREATED, Response.FORM_INSERT_201)
        .putAll(DEFAULT_WRITE_ERRORS)
        .build();
    /**
     * Reuses FORM_INSERT_200, so the form update's success text is the form insert message.
     */
    Map<String, APIResponse> FORM_UPDATE = new ImmutableMap.Builder<String, APIResponse>()
        .put(HTTP.OK, Response.FORM_INSERT_200)
        .putAll(DEFAULT_WRITE_ERRORS)
        .build();
    /**
     * The same map instance as PREPARE, not a copy, so both have the same entries.
     */
    Map<String, APIResponse> VIEWS = PREPARE;

    /**
     * Status codes turned into strings because the response maps are keyed by String; for example,
     * OK becomes "200".
     */
    interface HTTP
    {
      String OK = String.valueOf(javax.ws.rs.core.Response.Status.OK.getStatusCode());
      String CREATED = String.valueOf(javax.ws.rs.core.Response.Status.CREATED.getStatusCode());
      String NO_CONTENT = String.valueOf(javax.ws.rs.core.Response.Status.NO_CONTENT.getStatusCode());
      String BAD_REQUEST = String.valueOf(javax.ws.rs.core.Response.Status.BAD_REQUEST.getStatusCode());
      String UNAUTHORIZED = String.valueOf(javax.ws.rs.core.Response.Status.UNAUTHORIZED.getStatusCode());
      String FORBIDDEN = String.valueOf(javax.ws.rs.core.Response.Status.FORBIDDEN.getStatusCode());
      String NOT_FOUND = String.valueOf(javax.ws.rs.core.Response.Status.NOT_FOUND.getStatusCode());
      String CONFLICT = String.valueOf(javax.ws.rs.core.Response.Status.CONFLICT.getStatusCode());
      /**
       * Written as a literal instead of a javax.ws.rs Status constant; it yields "422".
       */
      String UNPROCESSABLE_ENTITY = String.valueOf(422);
    }

    /**
     * Single response objects and the helpers that wrap a schema in JSON content.
     */
    interface Response
    {
      /**
       * Shared by every response that returns a Location; the header is typed as a URI.
       */
      Header LOCATION_HEADER = OASFactory.createHeader().schema(DsrSchemaFactory.SIMPLE_URI).description(OpenApiMessages.get_OpenApi_Data_Response_Header_Location().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * One content object reused by every error response that has a body. It refers to the schema
       * by the name in Schemas.RESPONSE_MESSAGE, a constant expression, so building it does not
       * initialize Schemas.
       */
      Content ERROR_CONTENT = Response.getDefaultContent(Schemas.RESPONSE_MESSAGE);
      /**
       * Description only, like 204 and 401 below; none of them declares a body.
       */
      APIResponse DEFAULT_RESPONSE_200 = OASFactory.createAPIResponse().description(OpenApiMessages.get_OpenApi_Data_Response_Default_Success().formatMessage(DEFAULT_MESSAGES_LOCALE));
      APIResponse DEFAULT_RESPONSE_204 = OASFactory.createAPIResponse().description(OpenApiMessages.get_OpenApi_Data_Response_Default_NoContent().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * 400, 403, 404, 409 and 422 all share ERROR_CONTENT; 401 is the only error response without
       * content.
       */
      APIResponse DEFAULT_RESPONSE_400 = OASFactory.createAPIResponse().content(ERROR_CONTENT).description(OpenApiMessages.get_OpenApi_Data_Response_Default_BadRequest().formatMessage(DEFAULT_MESSAGES_LOCALE));
      APIResponse DEFAULT_RESPONSE_401 = OASFactory.createAPIResponse().description(OpenApiMessages.get_OpenApi_Data_Response_Default_Unauthorized().formatMessage(DEFAULT_MESSAGES_LOCALE));
      APIResponse DEFAULT_RESPONSE_403 = OASFactory.createAPIResponse().content(ERROR_CONTENT).description(OpenApiMessages.get_OpenApi_Data_Response_Default_Forbidden().formatMessage(DEFAULT_MESSAGES_LOCALE));
      APIResponse DEFAULT_RESPONSE_404 = OASFactory.createAPIResponse().content(ERROR_CONTENT).description(OpenApiMessages.get_OpenApi_Data_Response_Default_NotFound().formatMessage(DEFAULT_MESSAGES_LOCALE));
      APIResponse DEFAULT_RESPONSE_409 = OASFactory.createAPIResponse().content(ERROR_CONTENT).description(OpenApiMessages.get_OpenApi_Data_Response_Default_Conflict().formatMessage(DEFAULT_MESSAGES_LOCALE));
      APIResponse DEFAULT_RESPONSE_422 = OASFactory.createAPIResponse().content(ERROR_CONTENT).description(OpenApiMessages.get_OpenApi_Data_Response_Default_UnprocessableEntity().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * The count body refers to the schema by the name "Count" instead of embedding COUNT_SCHEMA.
       */
      APIResponse COUNT_RESPONSE_200 = OASFactory.createAPIResponse().content(Response.getDefaultContent(Schemas.COUNT)).description(OpenApiMessages.get_OpenApi_Data_Response_Count_Success().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Reads Responses.RESPONSE_SCHEMA_REF, which is why that field must be set before Responses
       * builds its maps.
       */
      APIResponse SELECT_RESPONSE_200 = OASFactory.createAPIResponse().content(Response.getDefaultContent(Responses.RESPONSE_SCHEMA_REF)).description(OpenApiMessages.get_OpenApi_Data_Response_Select_Success().formatMessage(DEFAULT_MESSAGES_LOCALE));
      /**
       * Both insert outcomes carry Location and no body.
       */
      APIResponse INSERT_RESPONSE_201 = OASFactory.createAPIResponse().addHeader(HttpUtils.Header.LOCATION, LOCATION_HEADER).description(OpenApiMessages.get_OpenApi_Data_Response_Insert_Created().formatMessage(DEFAULT_MESSAGES_LOCALE));
      APIResponse INSERT_RESPONSE_204 = OASFactory.createAPIResponse().addHeader(HttpUtils.Header.LOCATION, LOCATION_HEADER).description(OpenApiMessages.get_OpenApi_Data_Response_Insert_NoContent().formatMessage(DEFAULT_MESSAGES_LOCALE));

      /**
       * Embeds VALIDATION_REPORT directly instead of using a name reference; reading it
       * initializes Schemas if needed.
       */
      APIResponse FORM_INSERT_200 = OASFactory.createAPIResponse().content(Response.getDefaultContent(Schemas.VALIDATION_REPORT)).description(OpenApiMessages.get_OpenApi_Data_Response_Form_Insert_Success().formatMessage(DEFAULT_MESSAGES_LOCALE));
      APIResponse FORM_INSERT_201 = OASFactory.createAPIResponse().content(Response.getDefaultContent(Schemas.VALIDATION_REPORT)).addHeader(HttpUtils.Header.LOCATION, LOCATION_HEADER).description(OpenApiMessages.get_OpenApi_Data_Response_Form_Insert_Created().formatMessage(DEFAULT_MESSAGES_LOCALE));

      /**
       * Wraps a named reference. For example, "Count" becomes JSON content whose schema is
       * DsrSchemaFactory.createRef("Count").
       */
      static Content getDefaultContent(String aSchemaName)
      {
        return getDefaultContent(DsrSchemaFactory.createRef(aSchemaName));
      }

      /**
       * Puts the given schema under the single media type application/json; the other helper and
       * each direct caller end here.
       */
      static Content getDefaultContent(Schema aSchema)
      {
        return OASFactory.createContent()
                .addMediaType("application/json", OASFactory.createMediaType()
                        .schema(aSchema));
      }
    }
  }
  /**
   * Reusable schemas and component names. Some fields read other fields of this interface while
   * initializing, so a field must stay below any field it uses.
   */
  interface Schemas
  {
    /**
     * An object with four link properties, each a URI, one for each page position.
     */
    Schema PAGINATION_SCHEMA = DsrSchemaFactory.create(Schema.SchemaType.OBJECT)
      .addProperty("nextPage", DsrSchemaFactory.SIMPLE_URI)
      .addProperty("previousPage", DsrSchemaFactory.SIMPLE_URI)
      .addProperty("firstPage", DsrSchemaFactory.SIMPLE_URI)
      .addProperty("lastPage", DsrSchemaFactory.SIMPLE_URI);
    /**
     * An array of objects, each with a path string and an order string.
     */
    Schema SORT_CRITERIA_SCHEMA = DsrSchemaFactory.create(Schema.SchemaType.ARRAY).items(DsrSchemaFactory.create(Schema.SchemaType.OBJECT).addProperty("path", DsrSchemaFactory.createString()).addProperty("order", DsrSchemaFactory.createString()));
    /**
     * viewType is limited to the formatted names of two view types, hierarchy and simple tabular;
     * details is a URI and label uses the shared LABEL schema.
     */
    Schema VIEWS_SCHEMA = DsrSchemaFactory.create(Schema.SchemaType.ARRAY).items(DsrSchemaFactory.create(Schema.SchemaType.OBJECT).addProperty("details", DsrSchemaFactory.SIMPLE_URI).addProperty("label", DsrSchemaFactory.LABEL).addProperty("viewPublication", DsrSchemaFactory.createString()).addProperty("viewType", DsrSchemaFactory.create(Schema.SchemaType.STRING).enumeration(Arrays.asList(TableViewDefinition.ViewType.HIERARCHY.format(), TableViewDefinition.ViewType.SIMPLE_TABULAR.format()))));
    /**
     * One message entry, reused by VALIDATION_REPORT and RESPONSE_MESSAGE_SCHEMA. Every property
     * is a string except details, which is a URI.
     */
    Schema MESSAGE_ROW = DsrSchemaFactory.create(Schema.SchemaType.OBJECT).addProperty("level", DsrSchemaFactory.createString()).addProperty("message", DsrSchemaFactory.createString()).addProperty("rowIndex", DsrSchemaFactory.createString()).addProperty("details", DsrSchemaFactory.SIMPLE_URI).addProperty("userCode", DsrSchemaFactory.createString()).addProperty("pathInRecord", DsrSchemaFactory.createString()).addProperty("pathInDataset", DsrSchemaFactory.createString()).addProperty("blocksCommit", DsrSchemaFactory.createString());
    /**
     * An object with one property, validation, that holds an array of MESSAGE_ROW items.
     */
    Schema VALIDATION_REPORT = DsrSchemaFactory.create(Schema.SchemaType.OBJECT).addProperty("validation", DsrSchemaFactory.create(Schema.SchemaType.ARRAY).items(MESSAGE_ROW));

    /**
     * Name strings such as this are constant expressions, so reading them does not initialize
     * Schemas.
     */
    String OPTIMISTIC_LOCKING = "OptimisticLocking";
    /**
     * The name that ERROR_CONTENT turns into a reference.
     */
    String RESPONSE_MESSAGE = "Message";
    /**
     * Error body: a code plus an errors array of MESSAGE_ROW. The qualified Schemas.MESSAGE_ROW
     * would still compile if this field moved above MESSAGE_ROW, but it would then read null, so
     * keep the order.
     */
    Schema RESPONSE_MESSAGE_SCHEMA = DsrSchemaFactory.create(Schema.SchemaType.OBJECT).addProperty("code", DsrSchemaFactory.createString()).addProperty("errors", DsrSchemaFactory.create(Schema.SchemaType.ARRAY).items(Schemas.MESSAGE_ROW));
    String VALIDATION = "Validation";
    /**
     * A lighter validation entry with only level, message and details, defined inline instead of
     * reusing MESSAGE_ROW.
     */
    Schema VALIDATION_SCHEMA = DsrSchemaFactory.create(Schema.SchemaType.ARRAY).items(DsrSchemaFactory.create(Schema.SchemaType.OBJECT).addProperty("level", DsrSchemaFactory.createString()).addProperty("message", DsrSchemaFactory.createString()).addProperty("details", DsrSchemaFactory.SIMPLE_URI));
    /**
     * The name that COUNT_RESPONSE_200 refers to.
     */
    String COUNT = "Count";
    /**
     * An object with one integer property, count.
     */
    Schema COUNT_SCHEMA = DsrSchemaFactory.create(Schema.SchemaType.OBJECT).addProperty("count", DsrSchemaFactory.SIMPLE_INTEGER);
  }
  /**
   * HTTP basic authentication. The requirement names the scheme by the same key under which
   * SECURITY_SCHEMES registers it, so both must change together.
   */
  interface Security
  {
    String BASIC = "basic";
    SecurityRequirement SECURITY_REQUIREMENT = OASFactory.createSecurityRequirement().addScheme(BASIC);
    Map<String,SecurityScheme> SECURITY_SCHEMES = ImmutableMap.<String,SecurityScheme>builder().put(BASIC,OASFactory.createSecurityScheme().type(SecurityScheme.Type.HTTP).scheme(BASIC)).build();
  }
  /**
   * Tells whether a schema is meant for a request or a response; Responses passes RESPONSE to
   * createRef.
   */
  enum SchemaUse
  {
    REQUEST("Request"),
    RESPONSE("Response");

    private final String name;
    /**
     * Stores the capitalized word that getName returns; for example, RESPONSE gives "Response".
     */
    SchemaUse(String aName)
    {
      this.name = aName;
    }
    String getName() { return this.name; }
  }
  /**
   * Names of the path parameters that identify the dataspace and the dataset.
   */
  interface PathParams
  {
    String DATASPACE = "dataspace";
    String DATASET = "dataset";
  }
}
