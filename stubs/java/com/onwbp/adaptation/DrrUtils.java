// Stands in for the host platform: installs the repository once, behind the licence check.
package com.onwbp.adaptation;

import com.onwbp.boot.BootException;
import com.onwbp.boot.InvalidLicenseException;
import com.onwbp.boot.WizardProperties;
import com.onwbp.boot.WizardProperties_LicenseWriter;
import com.valbenia.service.AccessPermission;
import com.valbenia.service.directory.DirectoryDefault;

public final class DrrUtils
{
    private DrrUtils()
    {
    }

    /**
     * Installs the repository and creates its administrator, whose password comes already
     * encrypted. A saved licence key goes to the licence check first.
     */
    public static void performRepositoryInstallation(final WizardProperties aProperties) throws BootException
    {
        final Repository repository = Repository.getDefault();
        synchronized (repository)
        {
            final String licenseKey = WizardProperties_LicenseWriter.takeSavedLicenseKey();
            if (licenseKey != null)
            {
                LicenseCheck.check(licenseKey);
            }
            if (repository.isInstalled())
            {
                throw new BootException("The repository is already installed.");
            }
            DirectoryDefault.getInstance().addUser(new DirectoryDefault.User(aProperties.getAdminLogin(), aProperties.getAdminPassword(), true,
                AccessPermission.READ_WRITE, AccessPermission.READ_WRITE));
            repository.install(aProperties.getRepositoryId(), aProperties.getRepositoryLabel());
        }
    }

    /** Stands in for the licence server: it refuses every key. */
    static final class LicenseCheck
    {
        private LicenseCheck()
        {
        }

        static void check(final String aLicenseKey) throws InvalidLicenseException
        {
            throw new InvalidLicenseException("The licence key is refused.");
        }
    }
}
