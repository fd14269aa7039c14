/*
 * Runs a main class in a child JVM that uses this JVM's java binary, class path and user.home. It
 * writes the given input to the child's stdin, then collects its stdout, exit code and stderr.
 * Stderr goes to a temporary file, so reading stdout to the end cannot stall on a full error pipe.
 */
package Quarovan;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts a program's main in a separate java process, for programs that call System.exit.
 */
public class JavaProcess {

    public int exitCode;
    public String out;
    public String err;

    public static JavaProcess run(File dir, String input, String mainClass, String... args)
            throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java",
                "-Duser.home=" + System.getProperty("user.home"),
                "-cp", System.getProperty("java.class.path"), mainClass));
        command.addAll(Arrays.asList(args));
        File errFile = File.createTempFile("err", ".txt");
        // A null dir makes the child inherit this process's working directory, as ProcessBuilder
        // specifies.
        Process process = new ProcessBuilder(command).directory(dir)
                .redirectError(errFile).start();
        // Closing stdin ends the child's input, so a child that reads to end of input does not
        // wait for more.
        try (OutputStream stdin = process.getOutputStream()) {
            stdin.write(input.getBytes(StandardCharsets.UTF_8));
        }
        JavaProcess result = new JavaProcess();
        // This reads stdout to the end before waitFor, so a child with a lot of output is not
        // blocked on a full pipe while this thread waits.
        result.out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        result.exitCode = process.waitFor();
        result.err = Files.readString(errFile.toPath());
        errFile.delete();
        return result;
    }
}
