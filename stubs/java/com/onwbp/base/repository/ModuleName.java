// Stands in for the host platform: the name of a module of the product.
package com.onwbp.base.repository;

public final class ModuleName
{
    public static final ModuleName MANAGER_NAME = new ModuleName("manager");

    private final String name;

    private ModuleName(final String aName)
    {
        this.name = aName;
    }

    public String getStringName()
    {
        return this.name;
    }
}
