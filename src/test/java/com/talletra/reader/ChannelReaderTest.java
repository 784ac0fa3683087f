/*
 * Builds small zip files that carry an APK Signing Block and checks that ChannelReader takes the
 * channel from a JSON value stored in that block. apk() writes a real zip and splices a hand-built
 * block in front of its central directory. It then patches the end record so it points past the
 * block. The test reads a file with the expected id, one with a different id and a plain zip with
 * no block.
 */
package com.talletra.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ChannelReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A zip with an APK Signing Block holding one id-value pair put right before its central directory. */
    private File apk(int id, String value) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            out.write(new byte[]{1, 2, 3});
        }
        byte[] bytes = zip.toByteArray();
        ByteBuffer z = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // ZipOutputStream writes no archive comment here, so the end-of-central-directory record
        // is its minimum 22 bytes at the very end. Offset 16 within that record holds the central
        // directory's start offset.
        int eocd = bytes.length - 22;
        int centralDir = z.getInt(eocd + 16);

        byte[] v = value.getBytes(StandardCharsets.UTF_8);
        // The block's size field counts everything after itself: the pair (8-byte length, 4-byte
        // id, value), then the trailing 8-byte size and 16-byte magic, which comes to 36 plus the
        // value length. For "other" that is 41, and the buffer adds 8 for the leading size field,
        // giving 49.
        int size = 8 + 12 + v.length + 8 + 16 - 8;
        ByteBuffer block = ByteBuffer.allocate(size + 8).order(ByteOrder.LITTLE_ENDIAN);
        // The layout is size, pair length (id plus value), id, value, the size again, and finally
        // the magic that readers look for just before the central directory.
        block.putLong(size).putLong(4 + v.length).putInt(id).put(v).putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));

        ByteBuffer out = ByteBuffer.allocate(bytes.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        out.put(bytes, 0, centralDir).put(block.array()).put(bytes, centralDir, bytes.length - centralDir);
        // Inserting the block pushes the central directory block.capacity() bytes later. The end
        // record's offset field, which sits 22 - 16 bytes before the end, is rewritten to match;
        // otherwise a reader would look for the directory at the old position.
        out.putInt(out.capacity() - 22 + 16, centralDir + block.capacity());
        File file = folder.newFile();
        Files.write(file.toPath(), out.array());
        return file;
    }

    @Test
    public void theChannelComesFromTheJsonInTheSigningBlockAndIsNullWithoutIt() throws Exception {
        ChannelInfo info = ChannelReader.readChannelInfo(apk(0x71777777, "{\"channel\":\"huawei\",\"from\":\"store\"}"));
        assertEquals("huawei", info.getChannel());
        assertEquals("{\"channel\":\"huawei\",\"from\":\"store\"}", ChannelReader.readRawComment(apk(0x71777777, "{\"channel\":\"huawei\",\"from\":\"store\"}")));

        // A value stored under any other id, and a zip with no signing block at all, both give
        // null rather than an exception.
        assertNull(ChannelReader.readChannelInfo(apk(0x7109871a, "other")));
        File plainZip = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(plainZip.toPath()))) {
            out.putNextEntry(new ZipEntry("a"));
        }
        assertNull(ChannelReader.readChannelInfo(plainZip));
    }
}
