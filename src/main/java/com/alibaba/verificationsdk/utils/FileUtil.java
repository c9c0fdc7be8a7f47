package com.alibaba.verificationsdk.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class FileUtil {
    // Lines are concatenated without line separators.
    public static String readStringFromFile(File file) {
        // Stays null when the file is null, does not exist or cannot be read, so callers must
        // handle a null result.
        String string = null;
        if (file != null) {
            FileReader reader = null;
            String string2 = null;
            BufferedReader br = null;
            try {
                // A missing file is not an error: nothing is read and the reader is still closed
                // below.
                if (file.exists()) {
                    StringBuilder sb = new StringBuilder();
                    try {
                        reader = new FileReader(file);
                        br = new BufferedReader(reader);
                        while (true) {
                            string2 = br.readLine();
                            if (string2 == null) {
                                break;
                            }
                            sb.append(string2);
                        }
                        // Only set after every line is read, so a read failure partway returns
                        // null rather than partial text.
                        string = sb.toString();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                // Closes the reader before rethrowing so an unexpected failure does not leave the
                // file open.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
                throw th;
            }
        }
        return string;
    }
}
