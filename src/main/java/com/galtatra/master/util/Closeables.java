package com.galtatra.master.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Provides utility methods for closing streams.
 */
public class Closeables {
    
    /**
     * Closes a closeable and prints any failure.
     * @param closeable an object to close.
     * @param error the error already being handled, or null.
     */
    public static final void closeSafely(Closeable closeable, Throwable error) {
        if (closeable != null) {
            // With no earlier error only IOException is caught; while another error is handled
            // every close failure is caught so it cannot hide that error.
            if (error == null) {
                try {
                    closeable.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                return;
            }
            try {
                closeable.close();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }
}
