/*
 * Drives FirstGUI end to end through its own buttons. It picks an input folder holding two valid
 * dumps and one junk file, then picks an output folder and presses CONVERT. It then checks that
 * each valid dump became a 32-bit WAV named after its input.
 */
import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FirstGUITest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void convertsInputFolderTo32BitWavsInOutputFolder() throws Exception {
        File input = tmp.newFolder("in");
        File output = tmp.newFolder("out");
        SyxTestSupport.writeSyx(new File(input, "a.syx"), "A", true);
        // The junk file must not stop the other two files from converting.
        Files.write(new File(input, "bad.syx").toPath(), "not sysex".getBytes());
        // The uppercase .SYX extension is still picked up, and the fixed-format data must give the
        // same samples as the float file.
        SyxTestSupport.writeSyx(new File(input, "Beta.SYX"), "Beta", false);

        AtomicReference<FirstGUI> frame = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> frame.set(new FirstGUI()));
        try {
            SyxTestSupport.chooseFolder(SyxTestSupport.button(frame.get(), "Set Input Folder"), input);
            SyxTestSupport.chooseFolder(SyxTestSupport.button(frame.get(), "Set Output Folder"), output);
            SyxTestSupport.click(SyxTestSupport.button(frame.get(), "CONVERT"));
            for (String name : new String[] { "a.wav", "Beta.wav" })
                assertArrayEquals(new int[] { 1 << 30, -(1 << 29) },
                        SyxTestSupport.readWav(new File(output, name), 32));
        } finally {
            // Disposing in finally closes the window even when an assertion fails.
            SwingUtilities.invokeAndWait(() -> frame.get().dispose());
        }
    }
}
