// Stands in for the host platform: a dataset, with its tables and the values of its other fields.
package com.onwbp.adaptation;

import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.schema.Path;
import com.valbenia.schema.SchemaNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CfContent extends Adaptation
{
    private final AdaptationName name;
    private final DspDataspace home;
    private final Map<Path, AdaptationTable> tables = new LinkedHashMap<>();

    public CfContent(final AdaptationName aName, final DspDataspace aHome, final SchemaNode aRootNode)
    {
        super(aRootNode, null);
        this.name = aName;
        this.home = aHome;
        addTables(aRootNode);
    }

    private void addTables(final SchemaNode aNode)
    {
        if (aNode.isTableNode())
        {
            this.tables.put(aNode.getPathInSchema(), new AdaptationTable(this, aNode));
            return;
        }
        if (aNode.isTerminalValue())
        {
            set(aNode, aNode.getDefaultValue());
        }
        aNode.getNodeChildren().forEach(this::addTables);
    }

    public AdaptationName getAdaptationName()
    {
        return this.name;
    }

    public DspDataspace getHome()
    {
        return this.home;
    }

    /** The table at an absolute path, or null. */
    public AdaptationTable getTable(final Path aTablePath)
    {
        return this.tables.get(aTablePath);
    }

    public String toPublicReference()
    {
        return this.home.getKey().format() + ":" + this.name.getStringName();
    }

    /** Updates the dataset's own fields (those outside its tables). */
    public void update(final Adaptation aValues, final String aUser)
    {
        this.home.checkWritable(aUser);
        copyFrom(aValues);
        touch(aUser, false);
    }

    /** Checks the dataset's own fields as a table checks its records. */
    public List<ValidationMessage> validate(final Adaptation aValues)
    {
        final List<ValidationMessage> messages = new ArrayList<>();
        AdaptationTable.validateNode(aValues, getSchemaNode(), this, messages);
        return messages;
    }

    /** A copy of the dataset's own values, to change before an update. */
    public Adaptation copyValues()
    {
        final Adaptation copy = new Adaptation(getSchemaNode(), null);
        copy.copyFrom(this);
        return copy;
    }

    /** A copy of this dataset and all its records into another home. */
    public CfContent copyTo(final DspDataspace aHome)
    {
        final CfContent copy = new CfContent(this.name, aHome, getSchemaNode());
        copy.copyFrom(this);
        this.tables.forEach((path, table) -> table.copyTo(copy.tables.get(path)));
        return copy;
    }
}
