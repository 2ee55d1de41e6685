/*
 * Drives JoJos_Sysex_Converter through its buttons. It selects both folders, picks 24-bit output
 * and the new file format, and converts a folder with two valid float dumps and one junk file.
 * With the label option in its starting state, output names carry a _24bit suffix. After the label
 * button is pressed, a second CONVERT writes a plain a.wav with the same samples.
 */
import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JoJos_Sysex_ConverterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void convertsFolderTo24BitWavsWithAndWithoutLabel() throws Exception {
        File syxFolder = tmp.newFolder("syx");
        File wavFolder = tmp.newFolder("wav");
        SyxTestSupport.writeSyx(new File(syxFolder, "a.syx"), "A", true);
        Files.write(new File(syxFolder, "bad.syx").toPath(), "not sysex".getBytes());
        SyxTestSupport.writeSyx(new File(syxFolder, "c.syx"), "C", true);

        AtomicReference<JoJos_Sysex_Converter> frame = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> frame.set(new JoJos_Sysex_Converter()));
        try {
            SyxTestSupport.chooseFolder(SyxTestSupport.button(frame.get(), "Select SYX Folder"), syxFolder);
            SyxTestSupport.chooseFolder(SyxTestSupport.button(frame.get(), "Select WAV Folder"), wavFolder);
            SyxTestSupport.click(SyxTestSupport.button(frame.get(), "24bit WAV file"));
            // Both valid inputs are float-encoded, matching the new-format choice.
            SyxTestSupport.click(SyxTestSupport.button(frame.get(), "NEW SYX file format"));
            SyxTestSupport.click(SyxTestSupport.button(frame.get(), "CONVERT"));
            for (String name : new String[] { "a_24bit.wav", "c_24bit.wav" })
                assertArrayEquals(new int[] { 1 << 22, -(1 << 21) },
                        SyxTestSupport.readWav(new File(wavFolder, name), 24));

            // After this click the converter writes a.wav rather than a_24bit.wav, so only that
            // name is checked.
            SyxTestSupport.click(SyxTestSupport.button(frame.get(), "Add WAV format label to filename"));
            SyxTestSupport.click(SyxTestSupport.button(frame.get(), "CONVERT"));
            assertArrayEquals(new int[] { 1 << 22, -(1 << 21) },
                    SyxTestSupport.readWav(new File(wavFolder, "a.wav"), 24));
        } finally {
            SwingUtilities.invokeAndWait(() -> frame.get().dispose());
        }
    }
}
