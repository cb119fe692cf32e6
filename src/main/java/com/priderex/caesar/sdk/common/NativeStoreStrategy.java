package com.priderex.caesar.sdk.common;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The files behind AccessStrategy: five hidden files under the storage root, each holding one
 * part. Every part carries the whole encoded text, so any one file that is left rebuilds the
 * others. The text is the JSON in Base64 (UTF-8); text that cannot be decoded gives "".
 */
public class NativeStoreStrategy {

    private static final int FILES = 5;

    private static File file(String root, int index) {
        return new File(root, ".caesar_did" + index);
    }

    public static String encodeJSONVersion3_4(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeJSONVersion3_4(String encoded) {
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static String[] splitString(String encoded, int count) {
        String[] parts = new String[count];
        Arrays.fill(parts, encoded);
        return parts;
    }

    /**
     * Returns the text of the first part found ("" if none) and fills outParts with it.
     */
    public static String splitArray(String[] parts, int count, String[] outParts) {
        String encoded = "";
        for (String part : parts) {
            if (part != null && !"".equals(part)) {
                encoded = part;
                break;
            }
        }
        Arrays.fill(outParts, encoded);
        return encoded;
    }

    /**
     * The content of each of the five files, "" for a file that is missing.
     */
    public static ArrayList<String> getFileListValues3_4(String root) {
        ArrayList<String> values = new ArrayList<String>();
        for (int i = 0; i < FILES; i++) {
            File f = file(root, i);
            byte[] data = new byte[(int) f.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
                in.readFully(data);
                values.add(new String(data, StandardCharsets.UTF_8));
            } catch (IOException e) {
                values.add("");
            }
        }
        return values;
    }

    public static void saveFile3_4(String root, String content, int index) {
        try (FileOutputStream out = new FileOutputStream(file(root, index))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFileList3_4(String root) {
        for (int i = 0; i < FILES; i++) {
            file(root, i).delete();
        }
    }
}
