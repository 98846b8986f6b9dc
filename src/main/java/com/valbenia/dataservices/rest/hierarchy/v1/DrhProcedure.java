/*
 * Answers the hierarchy read, count, delete and update requests by rebuilding the hierarchy for
 * each call. The Hierarchy constructor finds the published hierarchy view, reads the records of
 * its table once, groups them by parent key, and keeps the records whose parent key matches no
 * record as orphans. Each public method then resolves the request's member path against that
 * grouping key by key and turns the members it reaches into DTOs, with filters and paging taken
 * from the request's parameters. Errors surface as a LocalizedException with status 400, 403, 404
 * or 422.
 */
package com.valbenia.dataservices.rest.hierarchy.v1;

import com.onwbp.adaptation.Adaptation;
import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.CfContent;
import com.onwbp.adaptation.OperationException;
import com.onwbp.adaptation.ValidationMessage;
import com.onwbp.base.schema.definition.TNode;
import com.valbenia.dataservices.rest.data.IncludeLabelOptions;
import com.valbenia.dataservices.rest.dto.v1.CountDTO;
import com.valbenia.dataservices.rest.dto.v1.PaginationDTO;
import com.valbenia.dataservices.rest.hierarchy.v1.DrhConstants.RequestType;
import com.valbenia.dataservices.rest.json.exportz.DrjResponseHelper;
import com.valbenia.hierarchy.MemberPath;
import com.valbenia.i18n.RestExecutionMessages;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.LocalizedException;
import com.valbenia.rest.inject.SessionContext;
import com.valbenia.rest.internal.serialization.utils.PaginationConfig;
import com.valbenia.rest.internal.serialization.utils.TableViewDefinition;
import com.valbenia.rest.internal.util.RESTParamHelper;
import com.valbenia.rest.util.CategoryURIBuilder;
import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;

import java.net.URI;
import java.time.DateTimeException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;

/**
 * Answers the hierarchy services on a published hierarchy view: its members are the records of the
 * view's table, each under the record that its parent field references. A record without parent is
 * a top member; one whose parent does not exist is an orphan of level 0, and the children of the
 * orphans of level n are the orphans of level n + 1.
 */
public final class DrhProcedure
{
    /**
     * The Hierarchy constructor searches the dataset's tables only for this view key type; with
     * any other, no view is found.
     */
    private static final String VIEW_KEY_TYPE_PUBLICATION = "viewPublication";
    /**
     * Trailing steps that name a list rather than a member; withoutListStep strips them before a
     * path is resolved.
     */
    private static final String MEMBERS_STEP = "members";
    private static final String SUBMEMBERS_STEP = "submembers";
    /**
     * With a depth appended, this names the per-depth filter: filter_2 applies to members at depth
     * 2.
     */
    private static final String FILTER_PREFIX = "filter_";

    private DrhProcedure()
    {
    }

    public static RootDTO selectRoot(final DrhContext aContext)
    {
        final Hierarchy hierarchy = new Hierarchy(aContext);
        final RootDTO dto = new RootDTO();
        dto.label = hierarchy.view.getLabel();
        dto.viewPublication = hierarchy.view.getName();
        dto.table = hierarchy.table.getTablePath().format();
        dto.details = aContext.getViewPublicationURI().toString();
        // The members link is the hierarchy URI with a members step added.
        dto.members = UriBuilder.fromUri(aContext.getViewPublicationURI()).path(MEMBERS_STEP).build().toString();
        final Member orphanRoot = hierarchy.getRoot(0);
        // Set only when at least one level-0 orphan passes the depth-0 filters; the link is the
        // hierarchy URI plus orphans/0.
        dto.orphans = hierarchy.getChildren(orphanRoot).isEmpty() ? null : hierarchy.toDetails(orphanRoot.path);
        return dto;
    }

    /**
     * The members under a path, whose label contains the search text, at the depth that
     * searchLevel gives or at any depth; at most maxSize of them when it is positive.
     *
     * @throws LocalizedException 400 for a searchLevel that is not a number
     */
    public static MembersDTO selectMemberCollection(final DrhContext aContext, final MemberPath aMemberPath)
    {
        final Hierarchy hierarchy = new Hierarchy(aContext);
        final Member parent = hierarchy.resolve(withoutListStep(aMemberPath));
        // Lower-cased in the session locale, like each label below, so the contains test ignores
        // case; an empty search keeps every label.
        final String search = aContext.getParameters().getSearch().toLowerCase(hierarchy.locale);
        final String searchLevel = aContext.getParameters().getSearchLevel();
        final int level;
        try
        {
            // Depths count from the top, not from the parent: under a top member at depth 0,
            // searchLevel 1 selects its children. The -1 is never compared, because the filter
            // tests searchLevel for null instead.
            level = searchLevel == null ? -1 : Integer.parseInt(searchLevel);
        }
        catch (final NumberFormatException ex)
        {
            throw new LocalizedException(Response.Status.BAD_REQUEST.getStatusCode(),
                RestExecutionMessages.get_Error_BadRequest_InvalidParameter("searchLevel", searchLevel));
        }
        final List<Member> found = new ArrayList<>();
        // Collects the whole subtree first, each member already passed by its own depth's filters,
        // and then narrows it by level and text.
        hierarchy.collectDescendants(parent, found);
        final int maxSize = aContext.getParameters().getMaxSize();
        final MembersDTO dto = new MembersDTO();
        // A parent that is a root (the top, or an orphan level) has no record, so the parent field
        // is null.
        dto.parent = parent.record == null ? null : hierarchy.toMemberDTO(parent);
        dto.rows = found.stream()
            .filter(member -> searchLevel == null || member.depth == level)
            .filter(member -> member.record.getLabel(hierarchy.locale).toLowerCase(hierarchy.locale).contains(search))
            .limit(maxSize > 0 ? maxSize : Long.MAX_VALUE)
            .map(hierarchy::toMemberDTO)
            .collect(Collectors.toList());
        return dto;
    }

    /**
     * A page of the members under a path; for a containing page request, the page that holds the
     * member named by pageContains.
     */
    public static MembersDTO selectMemberPage(final DrhContext aContext, final MemberPath aMemberPath)
    {
        final Hierarchy hierarchy = new Hierarchy(aContext);
        final Member parent = hierarchy.resolve(withoutListStep(aMemberPath));
        // Children are filtered before paging, so the page total counts only the members that are
        // kept.
        final MemberPageDTO page = hierarchy.toPageDTO(hierarchy.getChildren(parent));
        final MembersDTO dto = new MembersDTO();
        dto.parent = parent.record == null ? null : hierarchy.toMemberDTO(parent);
        dto.rows = page.rows;
        dto.pagination = page.pagination;
        return dto;
    }

    /**
     * The number of members under a path: its children, or all its descendants when recursive.
     */
    public static CountDTO selectMemberChildrenCount(final DrhContext aContext, final MemberPath aMemberPath, final boolean isRecursive)
    {
        final Hierarchy hierarchy = new Hierarchy(aContext);
        final Member parent = hierarchy.resolve(withoutListStep(aMemberPath));
        // Non-recursive counts the filtered children. Recursive walks the whole subtree, which
        // also counts descendants kept by their own depth's filter under a parent that was
        // filtered out.
        if (!isRecursive)
        {
            return CountDTO.to(hierarchy.getChildren(parent).size());
        }
        final List<Member> descendants = new ArrayList<>();
        hierarchy.collectDescendants(parent, descendants);
        return CountDTO.to(descendants.size());
    }

    public static MemberPageDTO selectOrphanPage(final DrhContext aContext, final int aLevel)
    {
        final Hierarchy hierarchy = new Hierarchy(aContext);
        // The root of a level has depth level - 1, so its orphans are filtered as depth level:
        // level-0 orphans use filter_0.
        return hierarchy.toPageDTO(hierarchy.getChildren(hierarchy.getRoot(aLevel)));
    }

    public static MemberContentDTO selectMemberContent(final DrhContext aContext, final MemberPath aMemberPath)
    {
        final Hierarchy hierarchy = new Hierarchy(aContext);
        // resolveRecord rejects a path that names only a root, so the content is read from a
        // record.
        final Member member = hierarchy.resolveRecord(aMemberPath);
        final MemberContentDTO dto = new MemberContentDTO();
        dto.path = member.path.format();
        dto.key = member.key();
        dto.label = member.record.getLabel(hierarchy.locale);
        // The details link points at the record in the dataset's data service, not inside the
        // hierarchy.
        dto.details = DrjResponseHelper.toRecordURI(hierarchy.datasetDataURI, hierarchy.table.getTablePath(), member.key()).toString();
        dto.content = new LinkedHashMap<>();
        for (final SchemaNode field : hierarchy.table.getTableOccurrenceRootNode().getNodeChildren())
        {
            // Only terminal fields directly under the record node are listed; a non-terminal node
            // and the fields inside it are left out.
            if (field.isTerminalValue())
            {
                // Keyed by the field's last path step: a field at /name gives the key "name".
                dto.content.put(field.getPathInSchema().getLastStep().format(), toContentValue(member.record.get(field)));
            }
        }
        return dto;
    }

    /**
     * @throws LocalizedException 403 when the repository refuses the deletion
     */
    public static void delete(final DrhContext aContext, final MemberPath aMemberPath)
    {
        final Hierarchy hierarchy = new Hierarchy(aContext);
        final Member member = hierarchy.resolveRecord(aMemberPath);
        try
        {
            hierarchy.table.delete(member.record, hierarchy.getUserId(), hierarchy.getTrackingInfo());
        }
        catch (final OperationException ex)
        {
            // Any OperationException from the repository becomes a 403 carrying the exception's
            // user message.
            throw new LocalizedException(Response.Status.FORBIDDEN.getStatusCode(), ex.getUserMessage());
        }
    }

    /**
     * Writes the fields of the body's content into the member's record; its primary key is kept.
     *
     * @throws LocalizedException 400 for a missing content, an unknown field or a value of the
     *             wrong type, 422 when a changed field is not valid, 403 when the repository refuses
     *             the update
     */
    public static void update(final DrhContext aContext, final MemberPath aMemberPath, final MemberContentDTO aContent)
    {
        final Hierarchy hierarchy = new Hierarchy(aContext);
        final Member member = hierarchy.resolveRecord(aMemberPath);
        // Checked after resolving, so an unknown path gives a 404 even when the body is missing.
        if (aContent == null || aContent.content == null)
        {
            throw new LocalizedException(Response.Status.BAD_REQUEST.getStatusCode(),
                RestExecutionMessages.get_Error_BadRequest_InvalidParameter("content", "null"));
        }
        final SchemaNode recordNode = hierarchy.table.getTableOccurrenceRootNode();
        // The fields are written into the value that copyOf returns, and that value is validated
        // before any update is made.
        final Adaptation copy = hierarchy.table.copyOf(member.record);
        final List<SchemaNode> changed = new ArrayList<>();
        // The first unknown field or unparsable value stops the whole update with a 400 before
        // anything is validated or stored.
        aContent.content.forEach((name, value) -> {
            final SchemaNode field = recordNode.getNode(Path.parse(name));
            if (field == null || !field.isTerminalValue())
            {
                throw new LocalizedException(Response.Status.BAD_REQUEST.getStatusCode(),
                    RestExecutionMessages.get_Error_BadRequest_InvalidParameter("content", name));
            }
            try
            {
                copy.set(field, field.parseValue(value));
            }
            catch (final IllegalArgumentException | DateTimeException ex)
            {
                throw new LocalizedException(Response.Status.BAD_REQUEST.getStatusCode(),
                    RestExecutionMessages.get_Validation_InvalidValue(name, field.getXsTypeName().getNameWithoutPrefix()));
            }
            // Kept so that validation reports only the messages on fields the body set.
            changed.add(field);
        });
        // Primary key fields are reset from the stored record after the loop, so a body that sets
        // a key cannot move the record; the value it gave is dropped.
        recordNode.getTablePrimaryKeyNodes().forEach(key -> copy.set(key, member.record.get(key)));
        // Messages on fields the body did not touch are ignored, so existing errors elsewhere in
        // the record do not block the update; the remaining messages are joined with spaces into
        // one 422 message.
        final String errors = hierarchy.table.validate(copy).stream()
            .filter(message -> changed.contains(message.getNode()))
            .map(ValidationMessage::getMessage)
            .map(message -> message.formatMessage(hierarchy.locale))
            .collect(Collectors.joining(" "));
        if (!errors.isEmpty())
        {
            throw new LocalizedException(422, RestExecutionMessages.get_Error_UnprocessableEntity_Validation(errors));
        }
        try
        {
            hierarchy.table.update(copy, hierarchy.getUserId(), hierarchy.getTrackingInfo());
        }
        catch (final OperationException ex)
        {
            throw new LocalizedException(Response.Status.FORBIDDEN.getStatusCode(), ex.getUserMessage());
        }
    }

    /** The path without its last step when that is "members" or "submembers". */
    private static MemberPath withoutListStep(final MemberPath aMemberPath)
    {
        final List<String> steps = aMemberPath.getSteps();
        // Only the last step is checked: a path ending in 1/members resolves as member 1, while
        // members/1 is left unchanged.
        if (steps.isEmpty() || !(MEMBERS_STEP.equals(steps.get(steps.size() - 1)) || SUBMEMBERS_STEP.equals(steps.get(steps.size() - 1))))
        {
            return aMemberPath;
        }
        // Rebuilt from the root step by step, leaving out the last step.
        MemberPath path = MemberPath.getRoot();
        for (final String step : steps.subList(0, steps.size() - 1))
        {
            path = path.add(step);
        }
        return path;
    }

    /** A value as JSON-B writes it: numbers, booleans and strings as they are, dates as text. */
    private static Object toContentValue(final Object aValue)
    {
        // Null and JSON-native values pass through; any other value, such as a date, is converted
        // by the data service's JSON helper and sent in its string form.
        if (aValue == null || aValue instanceof Number || aValue instanceof Boolean || aValue instanceof String)
        {
            return aValue;
        }
        return DrjResponseHelper.toJsonValue(aValue).getAsString();
    }

    /**
     * A member: its path and record; a root (above the top members or above the orphans of a
     * level) has no record. The depth of the top members and of the orphans of level 0 is 0.
     */
    private static final class Member
    {
        private final MemberPath path;
        private final Adaptation record;
        /**
         * Top members and level-0 orphans have depth 0, the plain root has -1, and the root of
         * orphan level n has n - 1.
         */
        private final int depth;

        Member(final MemberPath aPath, final Adaptation aRecord, final int aDepth)
        {
            this.path = aPath;
            this.record = aRecord;
            this.depth = aDepth;
        }

        /**
         * Needs a record; on a root, whose record is null, it throws a NullPointerException.
         */
        String key()
        {
            return this.record.getPrimaryKeyString();
        }
    }

    /**
     * The hierarchy of a request's view, placed from the records of its table.
     */
    private static final class Hierarchy
    {
        private final DrhContext context;
        private final SelectHierarchyBeanParam parameters;
        private final Locale locale;
        private final IncludeLabelOptions includeLabel;
        private final AdaptationTable table;
        private final TableViewDefinition view;
        private final URI datasetDataURI;
        /**
         * Keyed by the parent field's formatted value; the null key holds the top members, which
         * are the records without a parent.
         */
        private final Map<String, List<Adaptation>> childrenByParentKey = new HashMap<>();
        /**
         * Records whose parent key names no record of the table: the orphans of level 0.
         */
        private final List<Adaptation> orphans = new ArrayList<>();

        /**
         * @throws LocalizedException 404 when the view is not a published hierarchy view of the
         *             dataset named by its publication, 400 for an unknown includeLabel
         */
        Hierarchy(final DrhContext aContext)
        {
            this.context = aContext;
            this.parameters = (SelectHierarchyBeanParam) aContext.getParameters();
            try
            {
                // A raw includeLabel outside the known options surfaces as an
                // IllegalArgumentException and is reported back with its raw text.
                this.includeLabel = this.parameters.getIncludeLabel();
            }
            catch (final IllegalArgumentException ex)
            {
                throw new LocalizedException(Response.Status.BAD_REQUEST.getStatusCode(),
                    RestExecutionMessages.get_Error_BadRequest_InvalidParameter("includeLabel", this.parameters.includeLabel));
            }
            final SessionContext sessionContext = aContext.getSessionContext();
            this.locale = sessionContext.getLocale();
            final HomeKey dataspaceKey = RESTParamHelper.getDataspaceKey(aContext.getDataspace());
            final CfContent dataset = RESTParamHelper.getDataset(RESTParamHelper.getDataspace(dataspaceKey, sessionContext), aContext.getDataset());
            final List<AdaptationTable> tables = new ArrayList<>();
            if (VIEW_KEY_TYPE_PUBLICATION.equals(aContext.getViewKeyType()))
            {
                // Walks the whole schema of the dataset, so the view is found whichever table
                // declares it.
                collectTables(dataset, dataset.getSchemaNode(), tables);
            }
            // The first table, in schema walk order, that has a published hierarchy view of the
            // requested name wins.
            final Map.Entry<AdaptationTable, TableViewDefinition> found = tables.stream()
                .flatMap(table -> ((TNode) table.getTableNode()).getViews().stream().map(view -> Map.entry(table, view)))
                .filter(entry -> entry.getValue().getName().equals(aContext.getViewPublication()) && entry.getValue().isPublished()
                    && entry.getValue().getViewType() == TableViewDefinition.ViewType.HIERARCHY)
                .findFirst()
                .orElseThrow(() -> new LocalizedException(Response.Status.NOT_FOUND.getStatusCode(),
                    RestExecutionMessages.get_Error_NotFound_View(aContext.getViewPublication())));
            this.table = found.getKey();
            this.view = found.getValue();
            // The dataset's URI in the data service, used to link each member's content to its
            // record.
            this.datasetDataURI = UriBuilder.fromUri(sessionContext.getURIInfoUtility()
                    .createBuilderForBuiltin(CategoryURIBuilder.DATA_V1)
                    .buildForDataspace(dataspaceKey))
                .segment(aContext.getDataset())
                .build();
            final SchemaNode parentField = this.table.getTableOccurrenceRootNode().getNode(this.view.getParentField());
            // Each selected record is placed under its parent's formatted key in one pass; this is
            // repeated on every request.
            for (final Adaptation record : this.table.selectOccurrences(null))
            {
                final Object parent = record.get(parentField);
                final String parentKey = parent == null ? null : parentField.formatValue(parent);
                this.childrenByParentKey.computeIfAbsent(parentKey, key -> new ArrayList<>()).add(record);
                // A record whose parent is missing is also grouped under that key, but it is
                // reached only through the orphans list, because no member carries that key.
                if (parentKey != null && this.table.lookupAdaptationByPrimaryKey(parentKey) == null)
                {
                    this.orphans.add(record);
                }
            }
        }

        private static void collectTables(final CfContent aDataset, final SchemaNode aNode, final List<AdaptationTable> aTables)
        {
            // Stops at a table node: the children of a table node are not searched for further
            // tables.
            if (aNode.isTableNode())
            {
                aTables.add(aDataset.getTable(aNode.getPathInSchema()));
                return;
            }
            aNode.getNodeChildren().forEach(child -> collectTables(aDataset, child, aTables));
        }

        /** The root above the top members (level -1) or above the orphans of a level. */
        Member getRoot(final int anOrphanLevel)
        {
            // The orphan root's depth is the level minus one, so its children, the orphans of that
            // level, sit at depth equal to the level.
            return anOrphanLevel < 0
                ? new Member(MemberPath.getRoot(), null, -1)
                : new Member(DrhHelper.getOrphanLevelRoot(anOrphanLevel), null, anOrphanLevel - 1);
        }

        /** The members under a member, that the request's filters keep. */
        List<Member> getChildren(final Member aParent)
        {
            // The filter is chosen for the children's depth, not for the parent's.
            final Predicate<Adaptation> filter = getFilter(aParent.depth + 1);
            return getRecordsUnder(aParent).stream()
                .filter(filter)
                .map(record -> new Member(aParent.path.add(record.getPrimaryKeyString()), record, aParent.depth + 1))
                .collect(Collectors.toList());
        }

        /** The descendants of a member that the request's filters keep, depth first. */
        void collectDescendants(final Member aParent, final List<Member> aDescendants)
        {
            // Recursion goes on under a child that the filter drops, so a kept grandchild can
            // appear without its parent.
            for (final Member child : getUnfilteredChildren(aParent))
            {
                if (getFilter(child.depth).test(child.record))
                {
                    aDescendants.add(child);
                }
                collectDescendants(child, aDescendants);
            }
        }

        private List<Member> getUnfilteredChildren(final Member aParent)
        {
            return getRecordsUnder(aParent).stream()
                .map(record -> new Member(aParent.path.add(record.getPrimaryKeyString()), record, aParent.depth + 1))
                .collect(Collectors.toList());
        }

        private List<Adaptation> getRecordsUnder(final Member aParent)
        {
            if (aParent.record != null)
            {
                // A record's children are the records whose parent key equals its primary key
                // string.
                return this.childrenByParentKey.getOrDefault(aParent.key(), Collections.emptyList());
            }
            final int level = DrhHelper.getOrphanLevel(aParent.path);
            if (level < 0)
            {
                // The plain root: records with no parent.
                return this.childrenByParentKey.getOrDefault(null, Collections.emptyList());
            }
            List<Adaptation> records = this.orphans;
            // The orphans of level n are reached by descending n times from the level-0 orphans:
            // level 2 takes the children of the children of each orphan.
            for (int index = 0; index < level; index++)
            {
                records = records.stream()
                    .flatMap(record -> this.childrenByParentKey.getOrDefault(record.getPrimaryKeyString(), Collections.emptyList()).stream())
                    .collect(Collectors.toList());
            }
            return records;
        }

        /**
         * The request's filter and, at a depth n, its "filter_n"; a depth's members are kept when
         * they match both.
         *
         * @throws LocalizedException 400 for a filter that does not parse
         */
        private Predicate<Adaptation> getFilter(final int aDepth)
        {
            final Map<String, String> filters = this.parameters.getFilters();
            final Predicate<Adaptation> filter = parsePredicate(this.parameters.getFilter());
            // Without a per-depth filter map only the general filter applies; when the map has no
            // filter_n entry, null is passed to parsePredicate.
            return filters == null ? filter : filter.and(parsePredicate(filters.get(FILTER_PREFIX + aDepth)));
        }

        private Predicate<Adaptation> parsePredicate(final String aPredicateOrNull)
        {
            try
            {
                return this.table.parsePredicate(aPredicateOrNull);
            }
            catch (final IllegalArgumentException ex)
            {
                throw new LocalizedException(Response.Status.BAD_REQUEST.getStatusCode(),
                    RestExecutionMessages.get_Error_BadRequest_InvalidParameter("filter", aPredicateOrNull));
            }
        }

        /**
         * The member at a path, from the top or from the orphans of the level it starts with.
         *
         * @throws LocalizedException 404 when a key of the path is not under the previous one
         */
        Member resolve(final MemberPath aMemberPath)
        {
            // The number of orphan steps in the path picks the starting root, and each key must be
            // an unfiltered child of the member before it, so filters never hide a member from
            // direct access.
            Member member = getRoot(DrhHelper.getOrphanLevel(aMemberPath));
            for (final String key : DrhHelper.getKeys(aMemberPath))
            {
                member = getUnfilteredChildren(member).stream()
                    .filter(child -> child.key().equals(key))
                    .findFirst()
                    .orElseThrow(() -> notFound(aMemberPath));
            }
            return member;
        }

        /** The member at a path, which must hold a record. */
        Member resolveRecord(final MemberPath aMemberPath)
        {
            final Member member = resolve(aMemberPath);
            if (member.record == null)
            {
                // A path that names only a root, such as the top or an orphan level, has no record
                // and so gives a 404.
                throw notFound(aMemberPath);
            }
            return member;
        }

        private static LocalizedException notFound(final MemberPath aMemberPath)
        {
            return new LocalizedException(Response.Status.NOT_FOUND.getStatusCode(),
                RestExecutionMessages.get_Error_NotFound_Member(aMemberPath.format()));
        }

        /**
         * A page of members as the request's pagination asks; for a containing page request, the
         * page holding the member that pageContains names by key or path.
         */
        MemberPageDTO toPageDTO(final List<Member> aMembers)
        {
            PaginationConfig config = this.parameters.getPaginationConfig();
            // The requested first index is replaced only for a containing page request that has
            // pageContains set.
            if (this.context.getRequestType() == RequestType.REQUEST_GET_MEMBER_CONTAINING_PAGE && this.parameters.getPageContains() != null)
            {
                final MemberPath contained = MemberPath.parse(this.parameters.getPageContains());
                final List<String> keys = DrhHelper.getKeys(contained);
                // Only the last key of pageContains is looked up among these members, so a bare
                // key and a full path find the same member.
                final String key = keys.isEmpty() ? null : keys.get(keys.size() - 1);
                final int index = aMembers.stream().map(Member::key).collect(Collectors.toList()).indexOf(key);
                if (index < 0)
                {
                    throw notFound(contained);
                }
                // The first index is rounded down to a page boundary: index 45 with a page size of
                // 20 gives 40, the page holding items 40 to 59.
                config = new PaginationConfig(config.getPageSize(), index / config.getPageSize() * config.getPageSize(), null);
            }
            final PaginationConfig.Page<Member> page = config.paginate(aMembers);
            // pageContains is dropped from the base URI, so the generated links move by index
            // instead of returning to the containing page.
            final URI pagesURI = UriBuilder.fromUri(this.context.getSessionContext().getURIInfoUtility().getUriInfo().getRequestUri())
                .replaceQueryParam("pageContains")
                .build();
            final MemberPageDTO dto = new MemberPageDTO();
            dto.rows = page.getRows().stream().map(this::toMemberDTO).collect(Collectors.toList());
            dto.pagination = PaginationDTO.to(page, config.getPageSize(), pagesURI);
            return dto;
        }

        MemberPageDTO.MemberDTO toMemberDTO(final Member aMember)
        {
            final MemberPageDTO.MemberDTO dto = new MemberPageDTO.MemberDTO();
            dto.path = aMember.path.format();
            dto.key = aMember.key();
            // The label is read unless includeLabel is NO.
            dto.label = this.includeLabel == IncludeLabelOptions.NO ? null : aMember.record.getLabel(this.locale);
            dto.details = toDetails(aMember.path);
            if (this.parameters.isIncludeIsLeaf())
            {
                // isLeaf looks at the unfiltered children, so a member whose children are all
                // filtered out is still not a leaf.
                dto.isLeaf = this.childrenByParentKey.getOrDefault(aMember.key(), Collections.emptyList()).isEmpty();
            }
            return dto;
        }

        /** The URI of a member's content, or of the orphans of a level for its root. */
        String toDetails(final MemberPath aMemberPath)
        {
            // Resolves a path's URI form against the hierarchy URI: the root of the level-0
            // orphans gives the hierarchy URI plus orphans/0.
            return UriBuilder.fromUri(this.context.getViewPublicationURI())
                .path(DrhHelper.toMemberPathURIExpression(aMemberPath))
                .build()
                .toString();
        }

        String getUserId()
        {
            // Together with the tracking info, this identifies the caller to the repository for
            // delete and update.
            return this.context.getSessionContext().getSession().getUserReference().getUserId();
        }

        String getTrackingInfo()
        {
            return this.context.getSessionContext().getSession().getTrackingInfo();
        }
    }
}
