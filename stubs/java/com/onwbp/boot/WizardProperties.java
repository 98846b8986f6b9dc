// Stands in for the host platform: the properties of a repository installation.
package com.onwbp.boot;

public final class WizardProperties
{
    private String repositoryId;
    private String repositoryLabel;
    private String adminLogin;
    private String adminPassword;
    private String licenseKey;

    public String getRepositoryId()
    {
        return this.repositoryId;
    }

    public void setRepositoryId(final String aRepositoryId)
    {
        this.repositoryId = aRepositoryId;
    }

    public String getRepositoryLabel()
    {
        return this.repositoryLabel;
    }

    public void setRepositoryLabel(final String aRepositoryLabel)
    {
        this.repositoryLabel = aRepositoryLabel;
    }

    public String getAdminLogin()
    {
        return this.adminLogin;
    }

    public void setAdminLogin(final String anAdminLogin)
    {
        this.adminLogin = anAdminLogin;
    }

    public String getAdminPassword()
    {
        return this.adminPassword;
    }

    public void setAdminPassword(final String anAdminPassword)
    {
        this.adminPassword = anAdminPassword;
    }

    public String getLicenseKey()
    {
        return this.licenseKey;
    }

    public void setLicenseKey(final String aLicenseKey)
    {
        this.licenseKey = aLicenseKey;
    }
}
