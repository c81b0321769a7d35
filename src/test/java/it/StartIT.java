/*
 * Runs the jar named by standin.jar as a child java process with target/it-run as working
 * directory, so it loads the plug-in copied into its plugins folder. It feeds three input lines,
 * reads all the output and checks that the connection opens, /ping answers and the connection
 * closes only after that.
 */
package it;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

/** The stand-in run as a person runs it: java -jar with the plug-in in ./plugins, lines on standard input. */
class StartIT {

    @Test
    void startsAnswersAndDisconnectsOnEnd() throws Exception {
        File dir = new File("target/it-run/plugins");
        dir.mkdirs();
        Files.copy(Paths.get(System.getProperty("plugin.jar")), new File(dir, "proxysystem.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Process proxy = new ProcessBuilder("java", "-jar", System.getProperty("standin.jar"))
                .directory(dir.getParentFile()).redirectErrorStream(true).start();
        // Closing the stream ends input after "end", so the process can finish.
        try (OutputStream in = proxy.getOutputStream()) {
            in.write("join Alice\nAlice /ping\nend\n".getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter reads all output as one token, returning once the process closes its
        // output.
        String out = new Scanner(proxy.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        proxy.waitFor();
        assertTrue(out.contains("[MySQL] Verbunden") && out.contains("Dein Ping: 0ms"), out);
        // The close message must follow the ping reply, so the disconnect comes at "end".
        assertTrue(out.indexOf("[MySQL] Verbindung geschlossen") > out.indexOf("Dein Ping"), out);
    }
}
