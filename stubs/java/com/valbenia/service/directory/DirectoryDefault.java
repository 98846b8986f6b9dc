// Stands in for the host platform: the default directory of users, with hashed passwords and global permissions.
package com.valbenia.service.directory;

import com.valbenia.service.AccessPermission;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DirectoryDefault
{
    private static final DirectoryDefault INSTANCE = new DirectoryDefault();

    private final Map<String, User> users = new ConcurrentHashMap<>();

    public static DirectoryDefault getInstance()
    {
        return INSTANCE;
    }

    /** A SHA-256 hash of the string, in hexadecimal. */
    public static String encryptString(final String aString)
    {
        try
        {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(aString.getBytes(StandardCharsets.UTF_8)));
        }
        catch (final NoSuchAlgorithmException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    public void addUser(final User aUser)
    {
        this.users.put(aUser.getLogin(), aUser);
    }

    /** The user whose login and password match, or null. */
    public User authenticate(final String aLogin, final String aPassword)
    {
        final User user = this.users.get(aLogin);
        return user != null && user.passwordHash.equals(encryptString(aPassword)) ? user : null;
    }

    public static final class User
    {
        private final String login;
        private final String passwordHash;
        private final boolean administrator;
        private final AccessPermission dataServicesREST;
        private final AccessPermission openAPIServices;

        public User(final String aLogin, final String aPasswordHash, final boolean isAdministrator, final AccessPermission aDataServicesREST, final AccessPermission anOpenAPIServices)
        {
            this.login = aLogin;
            this.passwordHash = aPasswordHash;
            this.administrator = isAdministrator;
            this.dataServicesREST = aDataServicesREST;
            this.openAPIServices = anOpenAPIServices;
        }

        public String getLogin()
        {
            return this.login;
        }

        public boolean isAdministrator()
        {
            return this.administrator;
        }

        public AccessPermission getDataServicesREST()
        {
            return this.dataServicesREST;
        }

        public AccessPermission getOpenAPIServices()
        {
            return this.openAPIServices;
        }
    }
}
