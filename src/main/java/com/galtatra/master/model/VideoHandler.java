package com.galtatra.master.model;

import app.text.PackedStrings;

public interface TaskCallback {
    void onTaskChanged(String url,
                     String name,
                     String filePath,
                     long fileSize,
                     String tag);

    public final class TaskCallbackDefaults {
        // Applies default values for the arguments whose bits are set in mask
        public static void invokeWithDefaults(TaskCallback callback, String url, String name,
                                              String filePath, long fileSiz, String tag, int mask, Object objData) {
            // Any non-null objData throws. Bit 1 never resets url; for example, mask 12 resets
            // filePath to null and fileSiz to 0.
            if(objData != null) {
                throw new UnsupportedOperationException(PackedStrings.decodeString(10));
            } else {
                if((mask & 2) != 0) {
                    name = null;
                }

                if((mask & 4) != 0) {
                    filePath = null;
                }

                if((mask & 8) != 0) {
                    fileSiz = 0L;
                }

                if((mask & 16) != 0) {
                    tag = null;
                }

                callback.onTaskChanged(url, name, filePath, fileSiz, tag);
            }
        }
    }

}
