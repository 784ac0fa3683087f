/*
 * Locates the APK Signing Block in an apk read through a FileChannel and splits it into id-value
 * pairs. findSigningBlock finds the End of Central Directory record near the file's end and takes
 * the central directory offset from it. It then checks the 24-byte footer just before that offset
 * and reads the whole block. parsePairs walks that block into a map. Structural failures raise
 * ChannelException, and read errors raise IOException.
 */
package com.talletra.reader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The APK Signing Block (APK Signature Scheme v2): it sits right before the zip central directory
 * and holds id-value pairs. Layout: uint64 size, pairs (uint64 length, uint32 id, value),
 * uint64 size, magic "APK Sig Block 42"; all little-endian.
 */
final class ApkSigningBlock {
    /**
     * The fixed part of the End of Central Directory record, so a shorter file cannot be a zip.
     */
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private ApkSigningBlock() {}

    /**
     * Holds the block as findSigningBlock read it: little-endian, position 0, limit equal to the
     * block's length.
     */
    static final class Response {
        private final ByteBuffer buffer;

        Response(ByteBuffer buffer) {
            this.buffer = buffer;
        }

        /** The whole block, from its first size field to the magic. */
        ByteBuffer getBuffer() {
            return buffer;
        }
    }

    static Response findSigningBlock(FileChannel channel) throws IOException, ChannelException {
        long centralDirOffset = centralDirectoryOffset(channel);
        // The smallest block is 32 bytes (the leading 8-byte size plus the 24-byte footer), so a
        // smaller offset leaves no room.
        if (centralDirOffset < 32) {
            throw new ChannelException("no room for an APK Signing Block before the central directory");
        }
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new ChannelException("no APK Signing Block before the central directory");
        }
        long size = footer.getLong(0);
        // The size counts everything after the leading size field. It must cover the footer, stay
        // below the int limit once 8 is added, and not reach before offset 0. Example: size 4096
        // with the central directory at 100000 reads 4104 bytes from 95896.
        if (size < footer.capacity() || size > Integer.MAX_VALUE - 8 || size + 8 > centralDirOffset) {
            throw new ChannelException("APK Signing Block size out of range: " + size);
        }
        ByteBuffer block = read(channel, centralDirOffset - size - 8, (int) (size + 8));
        // The leading and trailing sizes must match.
        if (block.getLong(0) != size) {
            throw new ChannelException("APK Signing Block sizes differ");
        }
        return new Response(block);
    }

    static Map<Integer, ByteBuffer> parsePairs(ByteBuffer block) throws ChannelException {
        // duplicate leaves the caller's position and limit alone, but it comes back big-endian, so
        // the order is set again.
        ByteBuffer pairs = block.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        pairs.position(8);
        // Pairs lie between the leading size and the footer. The capacity marks the block's end,
        // so the block must start at index 0 and span only the block, as findSigningBlock returns
        // it.
        pairs.limit(block.capacity() - 24);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        while (pairs.hasRemaining()) {
            if (pairs.remaining() < 8) {
                throw new ChannelException("truncated id-value pair length");
            }
            long length = pairs.getLong();
            // length covers the 4-byte id plus the value. Example: length 12 gives the id and an
            // 8-byte value.
            if (length < 4 || length > pairs.remaining()) {
                throw new ChannelException("id-value pair length out of range: " + length);
            }
            int id = pairs.getInt();
            int valueLength = (int) length - 4;
            // The slice shares bytes with block and is big-endian, so readers must set the order
            // before reading multi-byte values.
            ByteBuffer value = pairs.slice();
            value.limit(valueLength);
            // A repeated id overwrites the earlier value but keeps its first place in the map's
            // order.
            idValues.put(id, value);
            pairs.position(pairs.position() + valueLength);
        }
        return idValues;
    }

    /** Finds the End of Central Directory record (its comment may be up to 65535 bytes). */
    private static long centralDirectoryOffset(FileChannel channel) throws IOException, ChannelException {
        long fileSize = channel.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new ChannelException("not a zip file");
        }
        // The record plus a maximum-length comment is 22 + 65535 bytes. Shorter files are read
        // whole.
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(channel, fileSize - tailSize, tailSize);
        // Scans backwards. A candidate counts only when its comment length ends the record exactly
        // at the file's end.
        for (int i = tailSize - EOCD_MIN_SIZE; i >= 0; i--) {
            int commentLength = tail.getShort(i + 20) & 0xffff;
            if (tail.getInt(i) == EOCD_SIGNATURE && i + EOCD_MIN_SIZE + commentLength == tailSize) {
                // The uint32 at offset 16 is masked so it stays non-negative as a long.
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        throw new ChannelException("no End of Central Directory record");
    }

    private static ByteBuffer read(FileChannel channel, long position, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        // A read may return fewer bytes than asked, so reads repeat at the advancing position
        // until the buffer is full or end of file. After flip, the limit is the count actually
        // read.
        while (buffer.hasRemaining() && channel.read(buffer, position + buffer.position()) >= 0) {
        }
        buffer.flip();
        return buffer;
    }
}
