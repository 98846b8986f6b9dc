package com.valbenia.dataservices.rest.data;

import com.onwbp.adaptation.AdaptationTable;
import com.onwbp.adaptation.CfContent;
import com.onwbp.base.misc.HttpUtils;
import com.valbenia.cce.cache.dataspace.DspDataspace;
import com.valbenia.dataservices.rest.DrcCategory;
import com.valbenia.dataservices.rest.DrcCategoryVersion;
import com.valbenia.dataservices.rest.json.importz.JsonInputContext;
import com.valbenia.schema.SchemaNode;

/**
 * A data services request, its parameters resolved: dataspace, dataset, the node addressed and,
 * inside a table, the primary key of the record.
 */
public final class DrcRequestData
{
    final DrcCategory category;
    final DrcCategoryVersion version;
    final HttpUtils.Method method;
    final DrcDataOperation operation;
    final RequestParamsContext params;
    final JsonInputContext jsonInput;
    /**
     * Not final because DrcRequestDataFactory fills these in after construction, one after another
     * while it resolves the request; until then they are null.
     */
    DspDataspace dataspace;
    CfContent dataset;
    SchemaNode node;
    /**
     * When the path crosses several table nodes, this holds the last one crossed.
     */
    AdaptationTable table;
    /**
     * Set at most once, from the step right after a table, and already URL-decoded. Once it is
     * set, the remaining steps are paths inside the record.
     */
    String primaryKey;

    /**
     * Package-private, so instances come from this package; DrcRequestDataFactory resolves the
     * fields that are not final.
     */
    DrcRequestData(final DrcCategory aCategory, final DrcCategoryVersion aVersion, final HttpUtils.Method aMethod,
        final DrcDataOperation anOperation, final RequestParamsContext aParams, final JsonInputContext aJsonInput)
    {
        this.category = aCategory;
        this.version = aVersion;
        this.method = aMethod;
        this.operation = anOperation;
        this.params = aParams;
        this.jsonInput = aJsonInput;
    }

    public DrcCategory getCategory()
    {
        return this.category;
    }

    public DrcCategoryVersion getVersion()
    {
        return this.version;
    }

    public DrcDataOperation getOperation()
    {
        return this.operation;
    }

    public RequestParamsContext getParams()
    {
        return this.params;
    }

    /** The body, or null when the request passed none. */
    public JsonInputContext getJsonInput()
    {
        return this.jsonInput;
    }

    public DspDataspace getDataspace()
    {
        return this.dataspace;
    }

    public CfContent getDataset()
    {
        return this.dataset;
    }

    /** The node addressed: the dataset's root, a group or field, a table, a record's root or one of its fields. */
    public SchemaNode getNode()
    {
        return this.node;
    }

    /** The table that the path goes through, or null. */
    public AdaptationTable getTable()
    {
        return this.table;
    }

    /** The primary key that the path gives after its table, or null. */
    public String getPrimaryKey()
    {
        return this.primaryKey;
    }
}
