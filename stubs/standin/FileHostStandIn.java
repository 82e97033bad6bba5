/*
 * Stand-in for the file host of the database download (splash.file_url, a Drive link). Builds
 * AsiCellDB.db from the schema the app ships (src/main/assets/AsiCellDB.sql, another file with
 * -Dasi.db.sql=PATH), zips it as AsiCellDB.zip with AsiCellDB.db at its root, and serves it over
 * HTTP on 127.0.0.1 at /AsiCellDB.zip. The app fetches it when run with
 * -Dasi.file_url=http://127.0.0.1:PORT/AsiCellDB.zip
 *   mvn -q exec:java -Dexec.mainClass=standin.FileHostStandIn -Dexec.args=8765
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileHostStandIn
{
    public static final String PATH = "/AsiCellDB.zip";

    private static HttpServer server;

    public static void main(String[] args) throws Exception
    {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("File host stand-in on 127.0.0.1:" + port + "; run the app with -Dasi.file_url=http://127.0.0.1:" + port + PATH);
    }

    /** Builds AsiCellDB.zip and serves it on 127.0.0.1:port (0 picks a free port); returns the port. */
    public static synchronized int start(int port) throws Exception
    {
        // The zip is built once, when start runs, so every request gets the same bytes and a
        // changed SQL file is served only after a restart; a script that fails to run throws
        // before any server is created.
        final byte[] zip = buildZip(System.getProperty("asi.db.sql", "src/main/assets/AsiCellDB.sql"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                if (!exchange.getRequestURI().getPath().equals(PATH))
                {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/zip");
                if (exchange.getRequestMethod().equals("HEAD"))
                {
                    exchange.sendResponseHeaders(200, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, zip.length);
                try (OutputStream out = exchange.getResponseBody())
                {
                    out.write(zip);
                }
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop()
    {
        if (server != null)
        {
            server.stop(0);
            server = null;
        }
    }

    /** Runs the SQL file into a new AsiCellDB.db and returns it zipped. */
    static byte[] buildZip(String sqlFile) throws Exception
    {
        File dir = Files.createTempDirectory("asi-filehost").toFile();
        File db = new File(dir, "AsiCellDB.db");
        try
        {
            try (Connection con = new org.sqlite.JDBC().connect("jdbc:sqlite:" + db.getPath(), new Properties());
                 Statement st = con.createStatement())
            {
                for (String sql : statements(new String(Files.readAllBytes(Paths.get(sqlFile)), StandardCharsets.UTF_8)))
                {
                    st.executeUpdate(sql);
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes))
            {
                out.putNextEntry(new ZipEntry("AsiCellDB.db"));
                Files.copy(db.toPath(), out);
                out.closeEntry();
            }
            return bytes.toByteArray();
        }
        finally
        {
            db.delete();
            dir.delete();
        }
    }

    /** Splits a script into statements at semicolons outside quotes, leaving out "--" comments. */
    static List<String> statements(String script)
    {
        List<String> list = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < script.length(); i++)
        {
            char c = script.charAt(i);
            // Only a "--" outside quotes starts a comment, which is skipped along with the newline
            // that ends it. A doubled '' inside a string flips quoted twice, so the text stays
            // quoted.
            if (!quoted && c == '-' && script.startsWith("--", i))
            {
                while (i < script.length() && script.charAt(i) != '\n')
                {
                    i++;
                }
                continue;
            }
            if (c == '\'')
            {
                quoted = !quoted;
            }
            if (!quoted && c == ';')
            {
                if (sql.toString().trim().length() > 0)
                {
                    list.add(sql.toString().trim());
                }
                sql.setLength(0);
                continue;
            }
            sql.append(c);
        }
        if (sql.toString().trim().length() > 0)
        {
            list.add(sql.toString().trim());
        }
        return list;
    }
}
