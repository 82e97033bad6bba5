/*
 * Stand-in for the remote SQL Server that sqlDatabaseO talks to. Starts an H2 TCP server on 127.0.0.1
 * holding the in-memory database example_db (sqlDatabaseO's database name) in MSSQLServer mode, with
 * case-insensitive identifiers and text that keep their written case, and loads its tables and rows
 * from stubs/sqlserver-standin.sql (another file with -Dasi.standin.sql=PATH). It has no licence table.
 * The app reaches it through the jTDS stand-in driver when run with -Dasi.server=127.0.0.1:PORT.
 *   mvn -q exec:java -Dexec.mainClass=standin.SqlServerStandIn -Dexec.args=1433
 */
package standin;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class SqlServerStandIn
{
    public static final String DATABASE = "example_db";

    private static Server server;
    private static Connection keeper;

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1433;
        start(port);
        System.out.println("SQL Server stand-in on 127.0.0.1:" + port + " (database " + DATABASE + "); run the app with -Dasi.server=127.0.0.1:" + port);
    }

    /** Creates the database from the SQL file and serves it on 127.0.0.1:port. */
    public static synchronized void start(int port) throws Exception
    {
        if (System.getProperty("h2.bindAddress") == null)
        {
            System.setProperty("h2.bindAddress", "127.0.0.1");
        }
        Properties user = new Properties();
        user.setProperty("user", "sa");
        user.setProperty("password", "");
        keeper = new org.h2.Driver().connect("jdbc:h2:mem:" + DATABASE + net.sourceforge.jtds.jdbc.Driver.H2_SETTINGS + ";IGNORECASE=TRUE", user);
        try (Reader sql = new InputStreamReader(new FileInputStream(System.getProperty("asi.standin.sql", "stubs/sqlserver-standin.sql")), StandardCharsets.UTF_8))
        {
            RunScript.execute(keeper, sql);
        }
        catch (Exception e)
        {
            keeper.close();
            keeper = null;
            throw e;
        }
        server = Server.createTcpServer("-tcpPort", String.valueOf(port)).start();
    }

    /** Stops the server and drops the database. */
    public static synchronized void stop() throws SQLException
    {
        if (server != null)
        {
            server.stop();
            server = null;
        }
        if (keeper != null)
        {
            keeper.createStatement().execute("SHUTDOWN");
            keeper.close();
            keeper = null;
        }
    }
}
