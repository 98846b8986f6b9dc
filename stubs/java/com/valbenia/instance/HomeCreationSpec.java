// Stands in for the host platform: what a new dataspace or snapshot is made of.
package com.valbenia.instance;

import com.valbenia.service.UserReference;

public final class HomeCreationSpec
{
    private HomeKey key;
    private HomeKey parentKey;
    private String label;
    private String description;
    private UserReference owner;

    public HomeKey getKey()
    {
        return this.key;
    }

    public void setKey(final HomeKey aKey)
    {
        this.key = aKey;
    }

    public HomeKey getParentKey()
    {
        return this.parentKey;
    }

    public void setParentKey(final HomeKey aParentKey)
    {
        this.parentKey = aParentKey;
    }

    public String getLabel()
    {
        return this.label;
    }

    public void setLabel(final String aLabel)
    {
        this.label = aLabel;
    }

    public String getDescription()
    {
        return this.description;
    }

    public void setDescription(final String aDescription)
    {
        this.description = aDescription;
    }

    public UserReference getOwner()
    {
        return this.owner;
    }

    public void setOwner(final UserReference anOwner)
    {
        this.owner = anOwner;
    }
}
