package xyz.valmedex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtils {
    /** The whole file as text in the given charset. */
    public static String readFile(File file, String charsetName) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), charsetName);
    }
}
