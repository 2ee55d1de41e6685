/*
 * Tests that reading a generated .syx file yields the format code, the cab name and 2040 samples
 * scaled to the requested bit depth. They also check that a forced format overrides detection and
 * that malformed files throw. Each test writes its input with SyxTestSupport.writeSyx.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AxeFx2IRSysexTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes into the rule's temporary folder, so each test starts with fresh files that are
     * removed afterwards.
     */
    private File syx(String name, boolean asFloat) throws Exception {
        File file = tmp.newFile(name + ".syx");
        SyxTestSupport.writeSyx(file, name, asFloat);
        return file;
    }

    private static int[] firstTwo(AxeFx2IRSysex sysex) {
        return new int[] { sysex.getDataWAV()[0], sysex.getDataWAV()[1] };
    }

    @Test
    public void detectsFloatAndFixedAndScalesTo24And32Bits() throws Exception {
        File floatFile = syx("Float Cab 1", true);
        File fixedFile = syx("Fixed", false);
        for (File file : new File[] { floatFile, fixedFile }) {
            AxeFx2IRSysex at32 = new AxeFx2IRSysex(file, 32, 0);
            AxeFx2IRSysex at24 = new AxeFx2IRSysex(file, 24, 0);
            // With 0 as the third argument the format is detected from the data: 1 for the float
            // file, 2 for the fixed one.
            assertEquals(file == floatFile ? 1 : 2, at32.getFormatSYX());
            assertEquals(file == floatFile ? "Float Cab 1" : "Fixed", at32.getNameCabIR());
            assertEquals(2040, at32.getDataWAV().length);
            // Full scale at 32 bits is 2^31, so 0.5 becomes 2^30 and -0.25 becomes -2^29; at 24
            // bits the same samples become 2^22 and -2^21.
            assertArrayEquals(new int[] { 1 << 30, -(1 << 29) }, firstTwo(at32));
            assertArrayEquals(new int[] { 1 << 22, -(1 << 21) }, firstTwo(at24));
        }
    }

    @Test
    public void forcedFormatIsObeyed() throws Exception {
        AxeFx2IRSysex floatReadAsFixed = new AxeFx2IRSysex(syx("F", true), 32, 2);
        assertEquals(2, floatReadAsFixed.getFormatSYX());
        // At 32 bits a fixed word comes back as it is, so float data forced to format 2 returns
        // the raw IEEE bits of 0.5f.
        assertEquals(Float.floatToIntBits(0.5f), floatReadAsFixed.getDataWAV()[0]);
    }

    @Test
    public void rejectsBadStartByteLengthAndHeaderByte() throws Exception {
        File badStart = syx("A", true);
        try (RandomAccessFile f = new RandomAccessFile(badStart, "rw")) { f.write(0x41); }
        // assertThrows also accepts subclasses, so comparing getClass pins the exact exception
        // type.
        assertEquals(InvalidSyxMessageEx.class,
                assertThrows(InvalidSyxMessageEx.class, () -> new AxeFx2IRSysex(badStart, 32, 0)).getClass());

        File shortFile = tmp.newFile("short.syx");
        // The start byte and header byte are valid, but the file is far shorter than the 10904
        // bytes writeSyx produces.
        Files.write(shortFile.toPath(), new byte[] { (byte) 0xF0, 0, 0, 0, 3 });
        assertThrows(InvalidSyxLengthEx.class, () -> new AxeFx2IRSysex(shortFile, 32, 0));

        File badHeader = syx("B", true);
        // writeSyx sets byte 4 to 3; changing it to 4 must be rejected as a bad message rather
        // than a bad length.
        try (RandomAccessFile f = new RandomAccessFile(badHeader, "rw")) { f.seek(4); f.write(4); }
        assertEquals(InvalidSyxMessageEx.class,
                assertThrows(InvalidSyxMessageEx.class, () -> new AxeFx2IRSysex(badHeader, 32, 0)).getClass());
    }
}
