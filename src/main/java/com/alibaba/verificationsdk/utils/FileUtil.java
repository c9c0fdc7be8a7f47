/*
 * Reads a text file's full contents into a single string through a buffered line reader. It
 * returns null when the file is null, does not exist or cannot be read, and prints read errors
 * rather than propagating them. The reader is closed on both the normal path and the
 * unexpected-error path.
 */
package com.alibaba.verificationsdk.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class FileUtil {
    // Lines are concatenated without line separators.
    public static String readStringFromFile(File file) {
        String result = null;
        if (file != null) {
            String line = null;
            BufferedReader br = null;
            // Any Throwable other than the caught I/O exceptions still closes the reader before
            // being rethrown.
            try {
                if (file.exists()) {
                    StringBuilder sb = new StringBuilder();
                    try {
                        br = new BufferedReader(new FileReader(file));
                        while (true) {
                            line = br.readLine();
                            if (line == null) {
                                break;
                            }
                            sb.append(line);
                        }
                        // Assigned only after the loop ends, so a read failure midway leaves
                        // result null instead of returning partial text.
                        result = sb.toString();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                throw th;
            }
        }
        return result;
    }
}
