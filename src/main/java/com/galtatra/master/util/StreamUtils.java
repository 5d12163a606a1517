/*
 * Reads a character stream to its end, copying it chunk by chunk into a writer, and offers a form
 * of that copy that returns a String.
 */
package com.galtatra.master.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class StreamUtils {

    /**
     * Loops until read returns -1. An IOException ends the copy early and the count already
     * written is returned, so a short result can mean a failed read; a negative bufferSize throws
     * NegativeArraySizeException.
     */
    public static final long copy(Reader reader, Writer writer, int bufferSize) {
        long total = 0;
        char[] buffer = new char[bufferSize];
        try {
            int read = reader.read(buffer);
            while (read >= 0) {
                writer.write(buffer, 0, read);
                total += read;
                read = reader.read(buffer);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return total;
    }

    public static final String readToString(Reader reader) {
        StringWriter writer = new StringWriter();
        // 8192 is the chunk size in characters.
        copy(reader, writer, 8192);
        return writer.toString();
    }
}
