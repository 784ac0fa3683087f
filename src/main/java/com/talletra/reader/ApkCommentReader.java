/*
 * Reads an entry's bytes from an APK's signing block by integer id. readIdValuePairs opens the
 * file read-only, asks ApkSigningBlock to locate the block and parse its id-value pairs, and
 * closes both channel and file afterwards; readBytesById picks one pair and copies it out, and
 * readStringById decodes that copy as UTF-8. The public methods return null when the file can't be
 * read, the block isn't found or the id is absent.
 */
package com.talletra.reader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class ApkCommentReader {

    private ApkCommentReader() {}

    public static String readStringById(File apk, int id) {
        byte[] bytes = readBytesById(apk, id);
        if (bytes == null) {
            return null;
        }
        try {
            // Every Java platform is required to support UTF-8, so the catch below is not expected
            // to run.
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] readBytesById(File apk, int id) {
        Map<Integer, ByteBuffer> idValuePairs = readIdValuePairs(apk);
        if (idValuePairs == null) {
            return null;
        }
        ByteBuffer byteBuffer = idValuePairs.get(id);
        if (byteBuffer == null) {
            return null;
        }
        return copyBuffer(byteBuffer);
    }

    private static byte[] copyBuffer(ByteBuffer data) {
        byte[] out = data.array();
        int dataOffset = data.arrayOffset();
        // Copies only the bytes from position to limit, shifted by arrayOffset: with offset 4,
        // position 8 and limit 20 it copies array indices 12 to 24, which is 12 bytes. The buffer
        // must be backed by an accessible array.
        out = Arrays.copyOfRange(out, dataOffset + data.position(), dataOffset + data.limit());
        return out;
    }

    /**
     * read id-value pairs from a signature block, nullable
     *
     * @param apk file
     * @return map of id-value pairs
     */
    private static Map<Integer, ByteBuffer> readIdValuePairs(File apk) {
        RandomAccessFile f = null;
        FileChannel fileChannel = null;
        try {
            f = new RandomAccessFile(apk, "r");
            fileChannel = f.getChannel();
            ApkSigningBlock.Response response = ApkSigningBlock.findSigningBlock(fileChannel);
            return ApkSigningBlock.parsePairs(response.getBuffer());
        } catch (IOException | ChannelException e) {
            // ignore
        } finally {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return null;
    }
}
