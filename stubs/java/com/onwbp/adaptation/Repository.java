// Stands in for the host platform: the repository in memory, its dataspaces, snapshots, administration table and installation.
package com.onwbp.adaptation;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onwbp.base.schema.definition.TNode;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.instance.BranchKey;
import com.valbenia.instance.HomeKey;
import com.valbenia.rest.internal.serialization.utils.TableViewDefinition;
import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;
import com.valbenia.service.AccessPermission;
import com.valbenia.service.directory.DirectoryDefault;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class Repository
{
    private static final String[] ADMINISTRATION_FIELDS = {"key", "parent", "kind", "label", "description", "owner", "creator", "creationDate", "status", "lockOwner"};
    private static final Repository INSTANCE = new Repository();

    private final Map<HomeKey, DspDataspace> homes = new LinkedHashMap<>();
    private final AdaptationTable administrationTable;
    private String repositoryId;
    private String repositoryLabel;

    private Repository()
    {
        final TNode root = new TNode(TNode.Kind.GROUP, "root", null);
        final TNode table = new TNode(TNode.Kind.TABLE, "Dataspace", root);
        for (final String field : ADMINISTRATION_FIELDS)
        {
            new TNode(TNode.Kind.FIELD, field, table).define("creationDate".equals(field) ? "dateTime" : "string", 0, null);
        }
        table.addPrimaryKeyNode(table.getNode(Path.parse("key")));
        final DspDataspace administration = new DspDataspace(BranchKey.forBranchName("Administration"), null, "Administration", null, null, null);
        this.administrationTable = new CfContent(AdaptationName.forName("Dataspaces"), administration, root).getTable(table.getPathInSchema());
    }

    public static Repository getDefault()
    {
        return INSTANCE;
    }

    // --- homes ---

    public synchronized DspDataspace lookupHome(final HomeKey aKey)
    {
        return this.homes.get(aKey);
    }

    public synchronized void addHome(final DspDataspace aHome)
    {
        this.homes.put(aHome.getKey(), aHome);
    }

    /** Removes a home and its history. */
    public synchronized void deleteHome(final DspDataspace aHome)
    {
        aHome.deleteHistory();
        this.homes.remove(aHome.getKey());
    }

    /** The table whose records describe each dataspace and snapshot, made anew from their state. */
    public synchronized AdaptationTable getAdministrationTable()
    {
        final AdaptationTable table = this.administrationTable;
        final List<Adaptation> records = this.homes.values().stream().map(home -> {
            final Adaptation record = table.newRecord();
            final Object[] values = {home.getKey().format(), home.getParent() == null ? null : home.getParent().getKey().format(),
                home.isSnapshot() ? "snapshot" : "dataspace", home.getLabel(), home.getDescription(), home.getOwner(),
                home.getCreator(), home.getCreationDate(), home.isOpen() ? "open" : "closed", home.getLockOwner()};
            for (int i = 0; i < values.length; i++)
            {
                record.set(table.getTableOccurrenceRootNode().getNode(Path.parse(ADMINISTRATION_FIELDS[i])), values[i]);
            }
            return record;
        }).collect(Collectors.toList());
        table.clear();
        records.forEach(record -> table.load(record, record.getPrimaryKeyString()));
        return table;
    }

    // --- installation ---

    public synchronized boolean isInstalled()
    {
        return this.repositoryId != null;
    }

    synchronized void install(final String aRepositoryId, final String aRepositoryLabel)
    {
        this.repositoryId = aRepositoryId;
        this.repositoryLabel = aRepositoryLabel;
    }

    // --- sample data ---

    /** Loads users, dataspaces, datasets and records from a JSON resource. */
    public synchronized void loadSample(final String aResource) throws java.io.IOException
    {
        final JsonObject sample;
        try (Reader reader = new InputStreamReader(Repository.class.getResourceAsStream(aResource), StandardCharsets.UTF_8))
        {
            sample = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (final JsonElement element : sample.getAsJsonArray("users"))
        {
            final JsonObject user = element.getAsJsonObject();
            DirectoryDefault.getInstance().addUser(new DirectoryDefault.User(user.get("login").getAsString(),
                DirectoryDefault.encryptString(user.get("password").getAsString()), false,
                AccessPermission.parse(user.get("dataServicesREST").getAsString()),
                AccessPermission.parse(user.get("openAPIServices").getAsString())));
        }
        for (final JsonElement element : sample.getAsJsonArray("dataspaces"))
        {
            final JsonObject definition = element.getAsJsonObject();
            final DspDataspace home = new DspDataspace(BranchKey.forBranchName(definition.get("key").getAsString()), null,
                definition.get("label").getAsString(), null, "admin", "admin");
            for (final JsonElement datasetElement : definition.getAsJsonArray("datasets"))
            {
                home.addDataset(loadDataset(home, datasetElement.getAsJsonObject()));
            }
            addHome(home);
        }
    }

    private static CfContent loadDataset(final DspDataspace aHome, final JsonObject aDefinition)
    {
        final TNode root = loadNode("root", aDefinition.getAsJsonObject("model"), null);
        final CfContent dataset = new CfContent(AdaptationName.forName(aDefinition.get("name").getAsString()), aHome, root);
        aDefinition.getAsJsonObject("values").entrySet().forEach(entry -> {
            final SchemaNode node = root.getNode(Path.parse(entry.getKey().substring("/root/".length())));
            dataset.set(node, node.parseValue(entry.getValue().getAsString()));
        });
        aDefinition.getAsJsonObject("records").entrySet().forEach(entry -> {
            final AdaptationTable table = dataset.getTable(Path.parse(entry.getKey()));
            for (final JsonElement recordElement : entry.getValue().getAsJsonArray())
            {
                final Adaptation record = table.newRecord();
                recordElement.getAsJsonObject().entrySet().forEach(field -> {
                    final SchemaNode node = table.getTableOccurrenceRootNode().getNode(Path.parse(field.getKey()));
                    record.set(node, node.parseValue(field.getValue().getAsString()));
                });
                table.load(record, "admin");
            }
        });
        return dataset;
    }

    private static TNode loadNode(final String aName, final JsonObject aDefinition, final TNode aParent)
    {
        final TNode.Kind kind = TNode.Kind.valueOf(aDefinition.has("kind") ? aDefinition.get("kind").getAsString().toUpperCase() : "FIELD");
        final TNode node = new TNode(kind, aName, aParent);
        node.setDocumentation(string(aDefinition, "label"), string(aDefinition, "description"));
        if (kind == TNode.Kind.FIELD)
        {
            node.setFacets(integer(aDefinition, "minLength"), integer(aDefinition, "maxLength"), string(aDefinition, "pattern"),
                aDefinition.has("enumeration") ? toList(aDefinition.getAsJsonArray("enumeration")) : null,
                aDefinition.has("tableRef") ? Path.parse(aDefinition.get("tableRef").getAsString()) : null);
            node.define(aDefinition.get("type").getAsString(), aDefinition.has("minOccurs") ? aDefinition.get("minOccurs").getAsInt() : 0,
                aDefinition.has("default") ? aDefinition.get("default").getAsString() : null);
            return node;
        }
        aDefinition.getAsJsonObject("children").entrySet().forEach(entry -> loadNode(entry.getKey(), entry.getValue().getAsJsonObject(), node));
        if (kind == TNode.Kind.TABLE)
        {
            aDefinition.getAsJsonArray("primaryKey").forEach(key -> node.addPrimaryKeyNode(node.getNode(Path.parse(key.getAsString()))));
            if (aDefinition.has("views"))
            {
                for (final JsonElement viewElement : aDefinition.getAsJsonArray("views"))
                {
                    final JsonObject view = viewElement.getAsJsonObject();
                    node.addView(new TableViewDefinition(view.get("name").getAsString(), string(view, "label"),
                        "hierarchy".equals(view.get("type").getAsString()) ? TableViewDefinition.ViewType.HIERARCHY : TableViewDefinition.ViewType.SIMPLE_TABULAR,
                        view.get("published").getAsBoolean(), string(view, "filter"),
                        view.has("parent") ? Path.parse(view.get("parent").getAsString()) : null));
                }
            }
        }
        return node;
    }

    private static String string(final JsonObject anObject, final String aName)
    {
        return anObject.has(aName) ? anObject.get(aName).getAsString() : null;
    }

    private static Integer integer(final JsonObject anObject, final String aName)
    {
        return anObject.has(aName) ? anObject.get(aName).getAsInt() : null;
    }

    private static List<Object> toList(final JsonArray anArray)
    {
        final List<Object> values = new ArrayList<>();
        anArray.forEach(value -> values.add(value.getAsString()));
        return values;
    }
}
