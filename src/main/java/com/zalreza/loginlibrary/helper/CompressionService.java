/*
 * Turns gzip-compressed bytes back into a string. The bytes are read through a GZIPInputStream in
 * 32-byte chunks into an in-memory buffer. decompressByte is the only public entry point.
 */
package com.zalreza.loginlibrary.helper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressionService {
    public static String decompressByte(byte[] data) {
        return decompress(data);
    }

    private static String decompress(byte[] compressed) {
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(compressed);
            GZIPInputStream gis = new GZIPInputStream(is, 32);
            ByteArrayOutputStream string = new ByteArrayOutputStream();
            byte[] data = new byte[32];
            int bytesRead;
            while ((bytesRead = gis.read(data)) != -1) {
                string.write(data, 0, bytesRead);
            }
            gis.close();
            is.close();
            // new String(byte[]) decodes with the platform default charset, the same one getBytes
            // uses in compress.
            return new String(string.toByteArray());
        } catch (IOException e) {
            // A ZipException is an IOException, so input without a valid gzip header also ends
            // here and yields null, which callers must check.
            return null;
        }
    }

    private static byte[] compress(String string) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(string.length());
        GZIPOutputStream gos = new GZIPOutputStream(os);
        gos.write(string.getBytes());
        gos.close();
        byte[] compressed = os.toByteArray();
        os.close();
        return compressed;
    }
}
