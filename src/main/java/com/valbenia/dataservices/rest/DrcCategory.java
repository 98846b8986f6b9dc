package com.valbenia.dataservices.rest;

/**
 * Categories of the built-in data services, by the name that their URIs carry.
 */
public enum DrcCategory
{
    /**
     * The web name is what a URI must carry to select the category.
     */
    DATA("data", false),
    DATA_COMPACT("data-compact", true),
    FORM_DATA("form-data", false),
    FORM_DATA_COMPACT("form-data-compact", true),
    HISTORY("history", false);

    private final String webName;
    private final boolean compact;

    /**
     * The compact flag picks plain field-value JSON over the extended {"content": …} form.
     */
    DrcCategory(final String aWebName, final boolean isCompact)
    {
        this.webName = aWebName;
        this.compact = isCompact;
    }

    public String getWebName()
    {
        return this.webName;
    }

    /** Compact categories read and write records as plain field-value objects. */
    public boolean isCompact()
    {
        return this.compact;
    }

    /**
     * Form-data categories answer validation reports instead of failing with 422.
     */
    public boolean isFormData()
    {
        return this == FORM_DATA || this == FORM_DATA_COMPACT;
    }

    @Override
    public String toString()
    {
        // Gives the web name, not the constant's name.
        return this.webName;
    }
}
