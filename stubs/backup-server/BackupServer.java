/*
 * Stand-in for the backup server, which is outside this program and not rebuilt: a plain JDK
 * HttpServer that serves, by file name, the backup files QbBackUpManager / QeBackUpManager write into
 * the backup folder (system property qms.backup.dir, default ~/.qmsbuilder/backup). The program
 * downloads them from http://localhost:7001/<name>; the port is the system property qms.backup.port.
 *
 * Start (Java 11+ runs the source directly):
 *   java -Dqms.backup.dir=<folder> stubs/backup-server/BackupServer.java
 */
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class BackupServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("qms.backup.port", 7001);
        Path dir = Paths.get(System.getProperty("qms.backup.dir",
                System.getProperty("user.home") + File.separator + ".qmsbuilder" + File.separator + "backup"))
                .toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!"GET".equals(exchange.getRequestMethod()) || !dir.equals(file.getParent())
                    || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file, out);
                }
            }
            exchange.close();
        });
        server.start();
        System.out.println("backup server on http://localhost:" + port + "/ serving " + dir);
    }
}
