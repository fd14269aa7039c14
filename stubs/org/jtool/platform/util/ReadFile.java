/*
 * Stand-in for org.jtool.platform, outside code that cannot be had: the member that the
 * genxrefxml viewers call.
 */
package org.jtool.platform.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ReadFile {

    /**
     * The whole file as one string, in UTF-8, the charset the XML writers use.
     */
    public static String read(String fileName) throws IOException {
        return new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8);
    }
}
