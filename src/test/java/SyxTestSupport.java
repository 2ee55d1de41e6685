/*
 * Helpers shared by the tests. writeSyx builds a synthetic dump, button, find and click locate and
 * press Swing buttons by their text, and chooseFolder answers the chooser a button opens. readWav
 * validates a produced WAV. Swing calls are sent to the event dispatch thread with invokeAndWait
 * or invokeLater.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import com.github.psambit9791.wavfile.WavFile;

/** Builds .syx test input and drives the programs' windows through their own buttons. */
class SyxTestSupport {

    /** Float samples 0.5, -0.25, then 0.01: IEEE 754 bits when asFloat, else the value times 2^31. */
    static void writeSyx(File file, String name, boolean asFloat) throws Exception {
        // The dump holds 2048 words: 8 for the name, then 2040 samples.
        int[] words = new int[2048];
        // The name is padded with zeros or cut to 32 bytes, then read as 8 little-endian words.
        byte[] nameBytes = Arrays.copyOf(name.getBytes(), 32);
        ByteBuffer.wrap(nameBytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(words, 0, 8);
        for (int s = 0; s < 2040; s++) {
            float value = s == 0 ? 0.5f : s == 1 ? -0.25f : 0.01f;
            // In the fixed case 0.5 becomes 2^30 and -0.25 becomes -2^29.
            words[8 + s] = asFloat ? Float.floatToIntBits(value) : (int) (value * 2147483648.0);
        }
        // Only bytes 0 and 4 of the header are set. The 64 blocks of 170 bytes starting at offset
        // 11 end at byte 10891, so the last 13 bytes stay zero.
        byte[] syx = new byte[10904];
        syx[0] = (byte) 0xF0;
        syx[4] = 3;
        for (int w = 0; w < words.length; w++)
            for (int k = 0; k < 5; k++)
                syx[11 + (w / 32) * 170 + 8 + (w % 32) * 5 + k] = (byte) ((words[w] >>> (7 * k)) & 0x7f);
        Files.write(file.toPath(), syx);
    }

    static AbstractButton button(Container root, String textStart) {
        // Returns the first depth-first match whose text starts with the prefix, or null when no
        // button matches.
        return (AbstractButton) find(root,
                c -> c instanceof AbstractButton && ((AbstractButton) c).getText().startsWith(textStart));
    }

    /**
     * Searches pre-order, testing each component before descending into it.
     */
    private static Component find(Container root, Predicate<Component> wanted) {
        for (Component c : root.getComponents()) {
            if (wanted.test(c)) return c;
            if (c instanceof Container) {
                Component found = find((Container) c, wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(AbstractButton button) throws Exception {
        // Waits for the event thread, so the button's listener has run before this returns.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Presses a folder button, then picks the folder in the chooser it opens and approves it. */
    static void chooseFolder(AbstractButton button, File folder) throws Exception {
        // doClick is queued without waiting because the handler stays inside the chooser's dialog
        // until that dialog is closed.
        SwingUtilities.invokeLater(button::doClick);
        JFileChooser chooser = null;
        // Polls every 50 ms, up to 200 times, which gives the chooser about 10 seconds to appear.
        for (int tries = 0; chooser == null && tries < 200; tries++) {
            Thread.sleep(50);
            chooser = showingChooser();
        }
        JFileChooser shown = chooser;
        SwingUtilities.invokeAndWait(() -> {
            shown.setSelectedFile(folder);
            shown.approveSelection();
        });
        // This empty task flushes the event queue, so the handler finishes using the chosen folder
        // before the caller continues.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static JFileChooser showingChooser() {
        for (Window w : Window.getWindows())
            if (w.isShowing()) {
                Component found = find(w, c -> c instanceof JFileChooser);
                if (found != null) return (JFileChooser) found;
            }
        return null;
    }

    /** Returns the first two samples after checking the WAV is mono, 48 kHz, 2040 frames at the given bits. */
    static int[] readWav(File file, int bits) throws Exception {
        WavFile wav = WavFile.openWavFile(file);
        int[] frames = new int[2040];
        try {
            // readFrames must also deliver all 2040 frames, otherwise the file is rejected.
            if (wav.getNumChannels() != 1 || wav.getSampleRate() != 48000 || wav.getValidBits() != bits
                    || wav.getNumFrames() != 2040 || wav.readFrames(frames, 2040) != 2040)
                throw new AssertionError("unexpected wav layout: " + file);
        } finally {
            wav.close();
        }
        return new int[] { frames[0], frames[1] };
    }
}
