/*
 * Exposes anonymous JSON REST endpoints that install a repository from wizard properties and that
 * return a random repository identifier. Installation checks the mandatory fields, encrypts the
 * admin password when no directory factory class is configured, saves any license key supplied,
 * fills in a random identifier when none is given, then runs the installer and maps its failures
 * to HTTP errors. The default-directory test reads VM properties in both validation and
 * preparation.
 */
package com.valbenia.dataservices.rest.repository.v1;

import com.onwbp.adaptation.DrrUtils;
import com.onwbp.base.misc.StringUtils;
import com.onwbp.boot.BootException;
import com.onwbp.boot.InvalidLicenseException;
import com.onwbp.boot.VM;
import com.onwbp.boot.WizardProperties;
import com.onwbp.boot.WizardProperties_LicenseWriter;
import com.valbenia.instance.RepositoryId;
import com.valbenia.rest.annotation.AnonymousAccessEnabled;
import com.valbenia.rest.annotation.Documentation;
import com.valbenia.service.directory.DirectoryDefault;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@Produces({ "application/json" })
@Consumes("application/json")
@Path("/repository/v1")
@Documentation("Repository installation version 1")
public final class DrrInstallService
{   

   /**
    * Performs a repository installation.
    * 
    * @param aWizardPropertiesOrNull The properties of the repository to be installed [Mandatory]
    */
   @POST
   @Path("/install")
   @Documentation("Install the repository")
   @AnonymousAccessEnabled
   public void handlePOSTRepositoryInstall(final WizardProperties aWizardPropertiesOrNull)
   {
      // A missing body arrives as null and is rejected with HTTP 400 before any property is read.
      if (aWizardPropertiesOrNull == null)
      {
         throw new BadRequestException("A request's body is required.");
      }

      // Validation runs before any side effect, so a rejected request saves no license key and
      // leaves the password unchanged.
      checkProperties(aWizardPropertiesOrNull);

      // Encrypt admin password for the default directory
      if(isDefaultDirectory())
      {
         // checkProperties already ensured the password is non-empty here; the encrypted value
         // replaces the plain one on the same object handed to the installer.
         aWizardPropertiesOrNull.setAdminPassword(DirectoryDefault.encryptString(aWizardPropertiesOrNull.getAdminPassword()));
      }
      
      // Save the license key, if one is provided
      final String licenseKey = aWizardPropertiesOrNull.getLicenseKey();
      if(StringUtils.isNotEmpty(licenseKey))
      {
         // The key is saved before installation, so it stays saved even if installation then
         // fails.
         WizardProperties_LicenseWriter.saveLicenseKey(licenseKey);
      }

      // An empty identifier passed validation unchecked; the replacement comes from the identifier
      // endpoint's own method.
      if (StringUtils.isEmpty(aWizardPropertiesOrNull.getRepositoryId()))
      {
         // A repository identifier is randomly generated
         final String repositoryId = handlePOSTCreateRandomlyId();
         aWizardPropertiesOrNull.setRepositoryId(repositoryId);
      }
      
      // An invalid license becomes HTTP 400, a BootException HTTP 500 carrying its message, and
      // any other exception HTTP 500 with a generic message.
      try{
         DrrUtils.performRepositoryInstallation(aWizardPropertiesOrNull);
      } catch (final InvalidLicenseException ex) {
         throw new BadRequestException("The license key is invalid.", ex);
      } catch (final BootException ex) {
         throw new InternalServerErrorException(ex.getMessage(), ex);
      } catch (final Exception ex) {
         throw new InternalServerErrorException("Repository installation failed, see server log for details.", ex);
         }
      }

   /**
    * @return a randomly created repository identifier, formatted as a hex string
    */
   @POST
   @Path("/repositoryId:createRandomly")
   @Documentation("Returns a repository identifier randomly")
   @AnonymousAccessEnabled
   public String handlePOSTCreateRandomlyId()
   {
      // The hex form can be sent back later as the install request's repositoryId.
      return RepositoryId.createRandomly().formatToHexString();
   }
   
   private void checkProperties(final WizardProperties aWizardProperties)
   {
      // Directory
      if(isDefaultDirectory())
      {
         // The default directory requires the admin credentials
         if(StringUtils.isEmpty(aWizardProperties.getAdminLogin()))
         {
            // Admin credentials are required only when the default directory is in use.
            throw new BadRequestException("The 'adminLogin' is mandatory.");
         }
         if(StringUtils.isEmpty(aWizardProperties.getAdminPassword()))
         {
            throw new BadRequestException("The 'adminPassword' is mandatory.");
         }
      }

      if (StringUtils.isEmpty(aWizardProperties.getRepositoryLabel()))
      {
         throw new BadRequestException("The 'repositoryLabel' is mandatory.");
      }

      // Repository Id, randomly generated at install when empty
      if (StringUtils.isEmpty(aWizardProperties.getRepositoryId()))
      {
         // An empty identifier is accepted because installation generates one.
         return;
      }
      try
      {
         // Unparsable hex raises NumberFormatException and a failed validity check raises
         // BootException; both become HTTP 400.
         RepositoryId.parseHexString(aWizardProperties.getRepositoryId()).checkValidity();
      }
      catch (NumberFormatException ex)
      {
         throw new BadRequestException("The 'repositoryId' has not the appropriate format, "
               + "the following pattern must be respected: " + RepositoryId.PATTERN + ".");
      }
      catch (BootException ex)
      {
         throw new BadRequestException("The 'repositoryId' has not the appropriate format: " + ex.getMessage());
      }
   }

   private boolean isDefaultDirectory()
   {
      // A null factory class name means no custom directory is configured, which selects the
      // default directory.
      return VM.properties.getDirectoryProperties().getFactoryClassName() == null;
   }
   
}
