package Quarovan;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * The sample SDB (SDB/J-MODEL/p/Hello, Greeter, Loud) and its sources (src/p), which the tests
 * find in their working directory, src/test/resources.
 */
public class Sample {

    /**
     * Copies the sample into dir, for a test that writes into the SDB or the working directory.
     */
    public static void copyTo(Path dir) throws IOException {
        for (String top : new String[] {"SDB", "src"}) {
            Path from = Paths.get(top).toAbsolutePath();
            try (Stream<Path> files = Files.walk(from)) {
                files.forEach(f -> {
                    try {
                        Files.copy(f, dir.resolve(top).resolve(from.relativize(f).toString()));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
            }
        }
    }
}
