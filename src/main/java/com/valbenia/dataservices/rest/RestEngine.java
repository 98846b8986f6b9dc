/*
 * Runs one data services request: the operation chosen by the request data is carried out by a
 * per-request Exchange, which reads or writes records, dataset values and dataspace history and
 * puts status, JSON body and, for a single insert, location into the response facade. The Exchange
 * fixes in its constructor the compact flag, the session locale, the request URI used for
 * pagination links and the dataset URI used for record links, and every method shares them. Writes
 * parse the JSON body into fresh or copied records or dataset values, gather validation messages,
 * and write only when none were gathered. OperationException from the repository becomes 403 and
 * IllegalArgumentException becomes 400.
 */
package com.valbenia.dataservices.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.HistoryEntry;
import com.onwbp.adaptation.OperationException;
import com.onwbp.adaptation.SessionImpl;
import com.onwbp.adaptation.ValidationMessage;
import com.onwbp.base.schema.definition.TNode;
import com.valbenia.dataservices.connector.DsaServletRequestFacade;
import com.valbenia.dataservices.connector.DsaServletResponseFacade;
import com.valbenia.dataservices.rest.data.DrcDataOperation;
import com.valbenia.dataservices.rest.data.DrcRequestData;
import com.valbenia.dataservices.rest.dto.v1.PaginationDTO;
import com.valbenia.dataservices.rest.json.exportz.DrjResponseHelper;
import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.rest.LocalizedException;
import com.valbenia.rest.internal.serialization.utils.PaginationConfig;
import com.valbenia.rest.internal.serialization.utils.TableViewDefinition;
import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;

import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;

/**
 * The data services engine: runs a request's operation on the repository and writes the status,
 * location and JSON body of its answer into the response facade.
 */
public final class RestEngine
{
    /**
     * Holds no state of its own; everything tied to a request lives in the Exchange built for each
     * call.
     */
    private static final RestEngine INSTANCE = new RestEngine();

    private RestEngine()
    {
    }

    public static RestEngine getInstance()
    {
        return INSTANCE;
    }

    /**
     * @throws LocalizedException with the status of what went wrong: 400 for a malformed request,
     *             404 for a record that does not exist, 409 for one that does, 403 for a write the
     *             repository refuses, 422 for an invalid record (data categories)
     */
    public void onRESTMessage(
        final DsaServletRequestFacade aRequest,
        final DrcRequestData aData,
        final DsaServletResponseFacade aResponse,
        final SessionImpl aSession)
    {
        // Built before the try, so a failure while building the dataset or request URIs is not
        // turned into 403 or 400.
        final Exchange exchange = new Exchange(aRequest, aData, aResponse, aSession);
        try
        {
            switch (aData.getOperation())
            {
                case SELECT:
                    exchange.select();
                    break;
                case COUNT:
                    // Counts through selectRows, so the same filter, published view and table-path
                    // check apply as for SELECT, but the count covers every kept row and is not
                    // paginated.
                    exchange.answer(Response.Status.OK, count(exchange.selectRows()));
                    break;
                case INSERT:
                    exchange.insert();
                    break;
                case UPDATE:
                    exchange.update();
                    break;
                case DELETE:
                    exchange.delete();
                    break;
                case PREPARE_FOR_CREATION:
                // Both preparations share one method, which tells them apart by reading the
                // operation again.
                case PREPARE_FOR_DUPLICATION:
                    exchange.prepare();
                    break;
                case HISTORY_SELECT:
                // Both history operations share one method; the count is answered there before
                // pagination.
                case HISTORY_COUNT:
                    exchange.selectHistory();
                    break;
                default:
                    // Any other operation surfaces as IllegalStateException, which neither catch
                    // below maps to a status.
                    throw new IllegalStateException(aData.getOperation().name());
            }
        }
        catch (final OperationException ex)
        {
            // Repository refusals of a write become 403 with the repository's own user message.
            throw new LocalizedException(Response.Status.FORBIDDEN.getStatusCode(), ex.getUserMessage());
        }
        catch (final IllegalArgumentException ex)
        {
            // Whatever call raised the IllegalArgumentException, the 400 message names the filter
            // parameter; type errors in the body do not reach here, since applyNode turns them
            // into validation messages.
            throw new LocalizedException(Response.Status.BAD_REQUEST.getStatusCode(),
                RestExecutionMessages.get_Error_BadRequest_InvalidParameter("filter", ex.getMessage()));
        }
    }

    /**
     * Used for both records and history entries; three rows give {"count": 3}.
     */
    private static JsonObject count(final List<?> aRows)
    {
        final JsonObject count = new JsonObject();
        count.addProperty("count", aRows.size());
        return count;
    }

    /** One request being answered. */
    private static final class Exchange
    {
        private final DsaServletResponseFacade response;
        private final DrcRequestData data;
        private final SessionImpl session;
        /**
         * Decides both the JSON shape accepted by applyNode and the shape written by
         * DrjResponseHelper.
         */
        private final boolean compact;
        private final Locale locale;
        /**
         * Base of every record link written in answers and Location.
         */
        private final URI datasetURI;
        /**
         * Base of the pagination links built in table.
         */
        private final URI requestURI;

        Exchange(final DsaServletRequestFacade aRequest, final DrcRequestData aData, final DsaServletResponseFacade aResponse, final SessionImpl aSession)
        {
            this.response = aResponse;
            this.data = aData;
            this.session = aSession;
            this.compact = aData.getCategory().isCompact();
            this.locale = aSession.getLocale();
            this.requestURI = aRequest.getURIInfoUtility().getUriInfo().getRequestUri();
            // Links go to the data category that reads what this one writes.
            final DrcCategory linked = this.compact ? DrcCategory.DATA_COMPACT : DrcCategory.DATA;
            // For a data-compact or form-data-compact request this gives
            // base/data-compact/v1/dataspace/dataset; the two last parts go through segment, so
            // any slash in the dataspace key or dataset name is encoded rather than read as a new
            // level.
            this.datasetURI = UriBuilder.fromUri(aRequest.getURIInfoUtility().getBaseURIForBuiltin())
                .path(linked.getWebName())
                .path(aData.getVersion().getWebName())
                .segment(aData.getDataspace().getKey().format())
                .segment(aData.getDataset().getAdaptationName().getStringName())
                .build();
        }

        /**
         * Indentation always follows the ebx-indent query parameter; location is set apart, only
         * by a single insert.
         */
        void answer(final Response.Status aStatus, final JsonElement aBodyOrNull)
        {
            this.response.setStatus(aStatus.getStatusCode());
            this.response.setBody(aBodyOrNull, this.data.getParams().getRequestDataBeanParams().indent);
        }

        private String user()
        {
            // The user id passed with every insert, update and delete.
            return this.session.getUserReference().getUserId();
        }

        // --- select ---

        void select()
        {
            // Three cases: a table path without a key gives a page of rows, a path with a key
            // gives one record or a node inside it, and anything else gives a node of the dataset.
            final SchemaNode node = this.data.getNode();
            if (isTableSelection())
            {
                final List<Adaptation> rows = selectRows();
                final PaginationConfig config = this.data.getParams().getPaginationBeanParam().createPaginationConfig();
                // Only the rows of the chosen page are turned into JSON; the full list is still
                // needed so the page knows what is beyond it.
                final PaginationConfig.Page<Adaptation> page = config.paginate(rows);
                final JsonArray jsonRows = new JsonArray();
                page.getRows().forEach(row -> jsonRows.add(DrjResponseHelper.toRecord(row, this.compact, this.datasetURI, this.locale)));
                answer(Response.Status.OK, table(jsonRows, page, config.getPageSize()));
            }
            else if (this.data.getPrimaryKey() != null)
            {
                final Adaptation record = lookupRecord(this.data.getPrimaryKey());
                // A key on the record node itself gives the whole record; a key with a deeper path
                // gives only that node of the record.
                answer(Response.Status.OK, node.isTableOccurrenceNode()
                    ? DrjResponseHelper.toRecord(record, this.compact, this.datasetURI, this.locale)
                    : DrjResponseHelper.toNode(record, node, this.compact, this.datasetURI));
            }
            else
            {
                answer(Response.Status.OK, DrjResponseHelper.toNode(this.data.getDataset(), node, this.compact, this.datasetURI));
            }
        }

        /**
         * Builds {"rows": […], "pagination": {firstPage, previousPage, nextPage, lastPage}}, the
         * links derived from the page, the page size and the request URI; the history answer uses
         * the same shape.
         */
        private JsonObject table(final JsonArray aRows, final PaginationConfig.Page<?> aPage, final int aPageSize)
        {
            final PaginationDTO links = PaginationDTO.to(aPage, aPageSize, this.requestURI);
            final JsonObject pagination = new JsonObject();
            pagination.add("firstPage", DrjResponseHelper.toJsonValue(links.firstPage));
            pagination.add("previousPage", DrjResponseHelper.toJsonValue(links.previousPage));
            pagination.add("nextPage", DrjResponseHelper.toJsonValue(links.nextPage));
            pagination.add("lastPage", DrjResponseHelper.toJsonValue(links.lastPage));
            final JsonObject table = new JsonObject();
            table.add("rows", aRows);
            table.add("pagination", pagination);
            return table;
        }

        private boolean isTableSelection()
        {
            // A record path carries a table and a key, so it is not a table selection.
            return this.data.getTable() != null && this.data.getPrimaryKey() == null;
        }

        /**
         * Guards every operation that needs the table itself: count, select of rows, insert,
         * preparation for creation and history with a dataset path.
         */
        private AdaptationTable requireTable()
        {
            if (!isTableSelection())
            {
                throw notATable();
            }
            return this.data.getTable();
        }

        private LocalizedException notATable()
        {
            // 400 naming the schema path of the node the request points at.
            return new LocalizedException(Response.Status.BAD_REQUEST.getStatusCode(),
                RestExecutionMessages.get_Error_BadRequest_NotATable(this.data.getNode().getPathInSchema().format()));
        }

        /** The table's records that the filter and the published view keep. */
        List<Adaptation> selectRows()
        {
            final AdaptationTable table = requireTable();
            // The view is looked up by name among those declared on the table node, first match
            // wins; an unknown name is 404.
            final String viewName = this.data.getParams().getRequestDataBeanParams().viewPublication;
            // Without a view every record the filter returns is kept.
            Predicate<Adaptation> view = record -> true;
            if (viewName != null)
            {
                final TableViewDefinition definition = ((TNode) table.getTableNode()).getViews().stream()
                        .filter(candidate -> candidate.getName().equals(viewName))
                        .findFirst()
                        .orElseThrow(() -> new LocalizedException(Response.Status.NOT_FOUND.getStatusCode(),
                            RestExecutionMessages.get_Error_NotFound_View(viewName)));
                // The view's filter is parsed into a predicate and applied after the request
                // filter, so a record must pass both.
                view = table.parsePredicate(definition.getFilter());
            }
            return table.selectOccurrences(this.data.getParams().getRequestDataBeanParams().filter).stream()
                .filter(view)
                .collect(Collectors.toList());
        }

        private Adaptation lookupRecord(final String aPrimaryKey)
        {
            // Reads getTable directly rather than through requireTable, because callers reach it
            // with a primary key set, which requireTable would reject.
            final Adaptation record = this.data.getTable().lookupAdaptationByPrimaryKey(aPrimaryKey);
            if (record == null)
            {
                throw new LocalizedException(Response.Status.NOT_FOUND.getStatusCode(), RestExecutionMessages.get_Error_NotFound_Record(aPrimaryKey));
            }
            return record;
        }

        // --- insert, update, delete ---

        void insert()
        {
            // Inserts go to a table path only; a record path is 400.
            final AdaptationTable table = requireTable();
            final JsonElement body = this.data.getJsonInput().getRequestBody();
            // A JSON object holding "rows" is taken as a batch; any other body is one record,
            // wrapped so one loop serves both.
            final boolean isRows = body.isJsonObject() && body.getAsJsonObject().has("rows");
            final List<JsonElement> elements = new ArrayList<>();
            (isRows ? body.getAsJsonObject().getAsJsonArray("rows") : wrapInArray(body)).forEach(elements::add);
            final List<Adaptation> records = new ArrayList<>();
            // Kept in step with records by index, so the write loop knows whether each record
            // replaces a stored one.
            final List<Boolean> existing = new ArrayList<>();
            // Messages of all elements are gathered before anything is written, so one invalid
            // record stops the whole batch.
            final List<ValidationMessage> messages = new ArrayList<>();
            for (final JsonElement element : elements)
            {
                // The body is first applied to a new record only to learn its primary key.
                final Adaptation created = table.newRecord();
                applyNode(created, table.getTableOccurrenceRootNode(), element, messages);
                final Adaptation stored = table.lookupAdaptationByPrimaryKey(created.getPrimaryKeyString());
                if (stored != null && !this.data.getParams().getRequestDataBeanParams().updateOrInsert)
                {
                    throw new LocalizedException(Response.Status.CONFLICT.getStatusCode(),
                        RestExecutionMessages.get_Error_Conflict_RecordExists(created.getPrimaryKeyString()));
                }
                // With updateOrInsert and a stored record, the body is applied again to a copy of
                // that record; its messages are dropped because the first application on the new
                // record already reported the same values.
                final Adaptation record = stored == null ? created : table.copyOf(stored);
                if (stored != null)
                {
                    applyNode(record, table.getTableOccurrenceRootNode(), element, new ArrayList<>());
                }
                messages.addAll(table.validate(record));
                records.add(record);
                existing.add(stored != null);
            }
            // For form data the report has already been answered, so returning here skips every
            // write; for the data categories refused throws 422 instead.
            if (refused(messages))
            {
                return;
            }
            final JsonArray details = new JsonArray();
            // Writes in body order, updating where a stored record existed and inserting
            // otherwise.
            for (int i = 0; i < records.size(); i++)
            {
                if (existing.get(i))
                {
                    table.update(records.get(i), user(), this.session.getTrackingInfo());
                }
                else
                {
                    table.insert(records.get(i), user(), this.session.getTrackingInfo());
                }
                final JsonObject row = new JsonObject();
                row.addProperty("details", recordURI(records.get(i)).toString());
                details.add(row);
            }
            // A batch always answers 200 with one details link per record; an empty rows array
            // writes nothing and answers {"rows": []}.
            if (isRows)
            {
                final JsonObject rows = new JsonObject();
                rows.add("rows", details);
                answer(Response.Status.OK, rows);
                return;
            }
            // A single body always yields exactly one record, so index 0 exists; it gets a
            // Location link and then 204 when it replaced a stored record, 201 when new.
            this.response.setLocation(recordURI(records.get(0)).toString());
            answerWritten(existing.get(0) ? Response.Status.NO_CONTENT : Response.Status.CREATED);
        }

        void update()
        {
            final SchemaNode node = this.data.getNode();
            final JsonElement body = this.data.getJsonInput().getRequestBody();
            final List<ValidationMessage> messages = new ArrayList<>();
            // A primary key means the request points into one record.
            if (this.data.getPrimaryKey() != null)
            {
                final AdaptationTable table = this.data.getTable();
                final Adaptation stored = lookupRecord(this.data.getPrimaryKey());
                final Adaptation record = table.copyOf(stored);
                // With byDelta false every field under the node is cleared first, so fields
                // missing from the body end up null instead of keeping their stored value.
                if (!this.data.getParams().getRequestDataBeanParams().byDelta)
                {
                    clearFields(record, node);
                }
                applyNode(record, node, body, messages);
                // Key fields are put back from the stored record after the body is applied, so the
                // body cannot move the record to another key.
                table.getTableOccurrenceRootNode().getTablePrimaryKeyNodes().forEach(key -> record.set(key, stored.get(key)));
                messages.addAll(table.validate(record));
                if (!refused(messages))
                {
                    table.update(record, user(), this.session.getTrackingInfo());
                    answerWritten(Response.Status.NO_CONTENT);
                }
                return;
            }
            // A table path without a key cannot be updated and is answered 400.
            if (this.data.getTable() != null)
            {
                throw notATable();
            }
            // Dataset updates work on a copy of the values, validated as a whole before being
            // written; no tracking information is passed.
            final Adaptation values = this.data.getDataset().copyValues();
            if (!this.data.getParams().getRequestDataBeanParams().byDelta)
            {
                clearFields(values, node);
            }
            applyNode(values, node, body, messages);
            messages.addAll(this.data.getDataset().validate(values));
            if (!refused(messages))
            {
                this.data.getDataset().update(values, user());
                answerWritten(Response.Status.NO_CONTENT);
            }
        }

        void delete()
        {
            // Only a record path can be deleted; a table path or a deeper node of a record is 400.
            if (this.data.getPrimaryKey() == null || !this.data.getNode().isTableOccurrenceNode())
            {
                throw notATable();
            }
            this.data.getTable().delete(lookupRecord(this.data.getPrimaryKey()), user(), this.session.getTrackingInfo());
            // Answers 200 with no body in every category, even form data.
            answer(Response.Status.OK, null);
        }

        /** Form data answers its validation report; the data categories 204 or 201, or 422 when refused. */
        private void answerWritten(final Response.Status aStatus)
        {
            if (this.data.getCategory().isFormData())
            {
                // For form data 201 stays 201 while 204 becomes 200, and the body is an empty
                // report {"validation": []}; the data categories answer the status with no body.
                answer(aStatus == Response.Status.CREATED ? aStatus : Response.Status.OK, report(new ArrayList<>()));
            }
            else
            {
                answer(aStatus, null);
            }
        }

        /** Answers the validation errors, if any, and tells whether there were. */
        private boolean refused(final List<ValidationMessage> aMessages)
        {
            // No messages means the caller goes on to write.
            if (aMessages.isEmpty())
            {
                return false;
            }
            if (this.data.getCategory().isFormData())
            {
                // Form data answers 200 with the messages as a report and returns true, so the
                // caller returns without writing.
                answer(Response.Status.OK, report(aMessages));
                return true;
            }
            // The data categories fail with 422, the localized messages joined by single spaces.
            throw new LocalizedException(422, RestExecutionMessages.get_Error_UnprocessableEntity_Validation(
                aMessages.stream().map(message -> message.getMessage().formatMessage(this.locale)).collect(Collectors.joining(" "))));
        }

        private JsonObject report(final List<ValidationMessage> aMessages)
        {
            final JsonArray rows = new JsonArray();
            for (final ValidationMessage message : aMessages)
            {
                final JsonObject row = new JsonObject();
                row.addProperty("level", "error");
                row.addProperty("message", message.getMessage().formatMessage(this.locale));
                final String path = message.getNode().getPathInSchema().format();
                if (this.data.getTable() != null)
                {
                    // Within a table the path is made relative to the table: if the table formats
                    // as /root/Product and the node as /root/Product/name, this gives ./name.
                    row.addProperty("pathInRecord", "." + path.substring(this.data.getTable().getTablePath().format().length()));
                }
                else
                {
                    row.addProperty("pathInDataset", path);
                }
                rows.add(row);
            }
            final JsonObject report = new JsonObject();
            report.add("validation", rows);
            return report;
        }

        private URI recordURI(final Adaptation aRecord)
        {
            // Links a record by the dataset URI, its table path and its primary key string.
            return DrjResponseHelper.toRecordURI(this.datasetURI, aRecord.getContainerTable().getTablePath(), aRecord.getPrimaryKeyString());
        }

        private static JsonArray wrapInArray(final JsonElement anElement)
        {
            final JsonArray array = new JsonArray();
            array.add(anElement);
            return array;
        }

        private static void clearFields(final Adaptation aHolder, final SchemaNode aNode)
        {
            // Terminal fields are set to null; other nodes recurse into their children, skipping
            // nested tables.
            if (aNode.isTerminalValue())
            {
                aHolder.set(aNode, null);
                return;
            }
            aNode.getNodeChildren().stream().filter(child -> !child.isTableNode()).forEach(child -> clearFields(aHolder, child));
        }

        /**
         * Sets the node's values from its JSON: extended {"content": …} (a complex node's content
         * holds its children by name), compact the value or object itself. Values of the wrong type
         * are reported.
         */
        private void applyNode(final Adaptation aHolder, final SchemaNode aNode, final JsonElement aJson, final List<ValidationMessage> aMessages)
        {
            JsonElement value = aJson;
            if (!this.compact)
            {
                // Extended input needs every node wrapped in {"content": …}: {"content": {"name":
                // {"content": "A"}}} where compact input is {"name": "A"}; anything else is 400
                // naming the node.
                if (!aJson.isJsonObject() || !aJson.getAsJsonObject().has("content"))
                {
                    throw badBody(aNode);
                }
                value = aJson.getAsJsonObject().get("content");
            }
            if (aNode.isTerminalValue())
            {
                try
                {
                    // Any RuntimeException from conversion or parsing, including toJava's
                    // rejection of arrays and objects, becomes a validation message naming the
                    // field and its XS type, so the caller decides through refused.
                    aHolder.set(aNode, aNode.parseValue(toJava(value)));
                }
                catch (final RuntimeException ex)
                {
                    aMessages.add(new ValidationMessage(aNode, RestExecutionMessages.get_Validation_InvalidValue(
                        aNode.getPathInSchema().getLastStep().format(), aNode.getXsTypeName().getNameWithoutPrefix())));
                }
                return;
            }
            // A group or record node needs a JSON object; null or a primitive is 400.
            if (!value.isJsonObject())
            {
                throw badBody(aNode);
            }
            for (final Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet())
            {
                if ("procedureContext".equals(entry.getKey()))
                {
                    // This key is skipped rather than read as a field.
                    continue;
                }
                // Keys are parsed as paths relative to the node; an unknown key or one naming a
                // nested table is 400 naming the parent node.
                final SchemaNode child = aNode.getNode(Path.parse(entry.getKey()));
                if (child == null || child.isTableNode())
                {
                    throw badBody(aNode);
                }
                applyNode(aHolder, child, entry.getValue(), aMessages);
            }
        }

        private static Object toJava(final JsonElement aValue)
        {
            // JSON null sets the field to null.
            if (aValue.isJsonNull())
            {
                return null;
            }
            if (!aValue.isJsonPrimitive())
            {
                throw new IllegalArgumentException(aValue.toString());
            }
            final JsonPrimitive primitive = aValue.getAsJsonPrimitive();
            if (primitive.isBoolean())
            {
                return primitive.getAsBoolean();
            }
            // Numbers go through their text, so 12.50 becomes the BigDecimal 12.50 exactly;
            // strings stay strings for parseValue.
            return primitive.isNumber() ? new BigDecimal(primitive.getAsString()) : primitive.getAsString();
        }

        private LocalizedException badBody(final SchemaNode aNode)
        {
            return new LocalizedException(Response.Status.BAD_REQUEST.getStatusCode(),
                RestExecutionMessages.get_Error_BadRequest_InvalidJson(aNode.getPathInSchema().format()));
        }

        // --- prepare ---

        /**
         * A new record with the table's defaults, or a copy of the path's record without its
         * primary key; only the node that pathInRecord names, when given.
         */
        void prepare()
        {
            final Adaptation record;
            if (this.data.getOperation() == DrcDataOperation.PREPARE_FOR_CREATION)
            {
                // A creation needs a table path and starts from a new record, which is never
                // stored.
                record = requireTable().newRecord();
            }
            else
            {
                // A duplication needs a record path; anything else is 400 on the primaryKey
                // parameter.
                if (this.data.getPrimaryKey() == null || !this.data.getNode().isTableOccurrenceNode())
                {
                    throw new LocalizedException(Response.Status.BAD_REQUEST.getStatusCode(),
                        RestExecutionMessages.get_Error_BadRequest_InvalidParameter("primaryKey", ""));
                }
                record = this.data.getTable().copyOf(lookupRecord(this.data.getPrimaryKey()));
                // The copy's key fields are emptied so the client must supply a new key before
                // inserting it.
                this.data.getTable().getTableOccurrenceRootNode().getTablePrimaryKeyNodes().forEach(key -> record.set(key, null));
            }
            // An empty pathInRecord is treated like none, giving the whole record.
            final String pathInRecord = this.data.getParams().getPathInRecord();
            // getTable is not null here: creation passed requireTable and duplication found a
            // record in it.
            SchemaNode node = this.data.getTable().getTableOccurrenceRootNode();
            if (pathInRecord != null && !pathInRecord.isEmpty())
            {
                node = node.getNode(Path.parse(pathInRecord));
                if (node == null)
                {
                    throw new LocalizedException(Response.Status.NOT_FOUND.getStatusCode(), RestExecutionMessages.get_Error_NotFound_Node(pathInRecord));
                }
            }
            // Only answers the prepared values; nothing is written to the repository.
            answer(Response.Status.OK, DrjResponseHelper.toNode(record, node, this.compact, this.datasetURI));
        }

        // --- history ---

        void selectHistory()
        {
            // A dataset path that does not resolve to a table always makes requireTable throw 400
            // here.
            if (this.data.getParams().getPathInDataset() != null && this.data.getTable() == null)
            {
                requireTable();
            }
            final String datasetName = this.data.getDataset().getAdaptationName().getStringName();
            // Entries of the whole dataspace are kept when they belong to this dataset, then to
            // the request's table when there is one, then to the request's primary key when there
            // is one.
            final List<HistoryEntry> entries = this.data.getDataspace().getHistory().stream()
                .filter(entry -> entry.getTable().getContainerAdaptation().getAdaptationName().getStringName().equals(datasetName))
                .filter(entry -> this.data.getTable() == null || entry.getTable().getTablePath().equals(this.data.getTable().getTablePath()))
                .filter(entry -> this.data.getPrimaryKey() == null || entry.getPrimaryKey().equals(this.data.getPrimaryKey()))
                .collect(Collectors.toList());
            if (this.data.getOperation() == DrcDataOperation.HISTORY_COUNT)
            {
                // The count covers all matching entries, before pagination.
                answer(Response.Status.OK, count(entries));
                return;
            }
            final PaginationConfig config = this.data.getParams().getPaginationBeanParam().createPaginationConfig();
            final PaginationConfig.Page<HistoryEntry> page = config.paginate(entries);
            final JsonArray rows = new JsonArray();
            for (final HistoryEntry entry : page.getRows())
            {
                final JsonObject row = new JsonObject();
                row.addProperty("operation", entry.getOperation().getCode());
                row.add("time", DrjResponseHelper.toJsonValue(entry.getTime()));
                row.addProperty("user", entry.getUser());
                row.add("trackingInformation", DrjResponseHelper.toJsonValue(entry.getTrackingInfo()));
                row.addProperty("table", entry.getTable().getTablePath().format());
                row.addProperty("primaryKey", entry.getPrimaryKey());
                final JsonObject content = new JsonObject();
                // Field values are wrapped as {"content": value} and keyed by the last step of
                // their path, like the extended record format.
                entry.getValues().forEach((field, value) -> {
                    final JsonObject wrapped = new JsonObject();
                    wrapped.add("content", DrjResponseHelper.toJsonValue(value));
                    content.add(field.getPathInSchema().getLastStep().format(), wrapped);
                });
                row.add("content", content);
                rows.add(row);
            }
            answer(Response.Status.OK, table(rows, page, config.getPageSize()));
        }
    }
}
