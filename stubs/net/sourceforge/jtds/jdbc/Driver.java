/*
 * Stand-in for the jTDS SQL Server driver (net.sourceforge.jtds.jdbc.Driver), which sqlDatabaseO loads.
 * It accepts jdbc:jtds:sqlserver://HOST:PORT;DatabaseName=NAME;... and hands the connection on to the
 * H2 server that standin.SqlServerStandIn runs at HOST:PORT (database NAME, MSSQLServer mode,
 * case-insensitive identifiers that keep their written case, default schema dbo).
 * The user and password in the URL are not checked: the stand-in database has its own user.
 * The stand-in serves this machine only, so any other host is refused without a connection attempt
 * (sqlDatabaseO's address is a setting: -Dasi.server=127.0.0.1:PORT).
 */
package net.sourceforge.jtds.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver
{
    private static final String PREFIX = "jdbc:jtds:sqlserver://";

    /** Settings of the H2 database standin.SqlServerStandIn creates; the two must agree. */
    public static final String H2_SETTINGS = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";

    static
    {
        try
        {
            DriverManager.registerDriver(new Driver());
        }
        catch (SQLException e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
        {
            return null;
        }
        String[] parts = url.substring(PREFIX.length()).split(";");
        String server = parts[0];
        if (server.indexOf(':') < 0)
        {
            server = server + ":1433";
        }
        String host = server.substring(0, server.lastIndexOf(':'));
        if (!host.equals("127.0.0.1") && !host.equalsIgnoreCase("localhost"))
        {
            throw new SQLException("The SQL Server stand-in runs on this machine only, not at " + server + "; set -Dasi.server=127.0.0.1:PORT");
        }
        String database = null;
        for (int i = 1; i < parts.length; i++)
        {
            String[] kv = parts[i].split("=", 2);
            if (kv.length == 2 && kv[0].trim().equalsIgnoreCase("DatabaseName"))
            {
                database = kv[1].trim();
            }
        }
        if (database == null || database.isEmpty())
        {
            throw new SQLException("No DatabaseName in " + url);
        }
        Properties h2 = new Properties();
        h2.setProperty("user", "sa");
        h2.setProperty("password", "");
        return new org.h2.Driver().connect("jdbc:h2:tcp://" + server + "/mem:" + database + H2_SETTINGS + ";SCHEMA=dbo", h2);
    }

    @Override
    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion()
    {
        return 1;
    }

    @Override
    public int getMinorVersion()
    {
        return 3;
    }

    @Override
    public boolean jdbcCompliant()
    {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }
}
