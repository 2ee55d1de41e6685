import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.github.psambit9791.wavfile.WavFile;

public class JoJos_Sysex_Converter extends JFrame {

	// Constants Selection Strings:
	
	private static final String Button_Input_Text = "Select SYX Folder";
	private static final String Button_Output_Text = "Select WAV Folder";

	// Constants sampleRate:
	private static final int sampleRate = 48000;

	// Constants SYX Format Types:
	public static final int AUTO 		= 0;
	public static final int NEW 		= 1;
	public static final int OLD 		= 2;

	// DEBUG:
	private static final boolean DEBUG = false;

	// Global definitions:
	private JPanel panel, panel_TOP, panel_CENTER, panel_BOTTOM, panel_SYXselect, panel_WAVselect;
	private JCheckBox checkbox_SYXselectAuto, checkbox_SYXselectNew, checkbox_SYXselectOld, checkbox_Wav_Type_32, checkbox_Wav_Type_24, checkbox_Wav_Type_Filename;
	private JButton button_folder1, button_folder2, button_convert, button_SYXselectAuto, button_SYXselectNew, button_SYXselectOld;
	private File Folder_Input, Folder_Output;
	private String FolderName, FolderName1, FolderName2;
	private JLabel Label_Input, Label_Output, label_SYXselect, label_WAVselect, label_Empty1, label_Empty2, label_Empty3;
	private JFileChooser FileChooser;
	private int BitsWAV, FormatSYX;

	private boolean AddTypeFilename;
	

	public JoJos_Sysex_Converter() {

		// Description for Window:
		super("Tomo's SYX-->WAV File Converter for Axe-FX II V1.1");

		// Signature Icon in window title bar:
		super.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("Eye_Icon_32x32.gif")));

		// BitsWAV suggested:
		BitsWAV = 24;

		// Window Location:
		int Xpos = 300;
		int Ypos = 300;
		setLocation(Xpos, Ypos);

		// close operation:
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Adding Panels
		panel = new JPanel(new GridLayout(0, 1, 10, 10));

		// Adding Top Panel - two Panels inside
		panel_TOP = new JPanel(new GridLayout(0, 2, 10, 10));

		// Adding CENTER Panel
		panel_CENTER = new JPanel(new GridLayout(0, 2, 50, 10));

		// Adding BOTTOM Panel
		panel_BOTTOM = new JPanel(new GridLayout(0, 1, 10, 10));

		// Adding LEFT Panel - to select SYX-File format type of AUTO/OLD/NEW
		panel_SYXselect = new JPanel(new GridLayout(0, 1, 10, 10));

		// Adding RIGHT Panel - to select WAV-File type of 24 or 32bit
		panel_WAVselect = new JPanel(new GridLayout(0, 1, 10, 10));

		// Adding all stuff:
		// Label to display at Top Panel
		label_SYXselect = new JLabel("Select SYX file format: ", SwingConstants.CENTER);
		label_SYXselect.setFont(new Font("Arial", Font.BOLD, 20));

		// AUTO:
		checkbox_SYXselectAuto = new JCheckBox("Automatic SYX file format detection      ");
		checkbox_SYXselectAuto.setHorizontalAlignment(SwingConstants.CENTER);

		// NEW:
		checkbox_SYXselectNew = new JCheckBox("NEW SYX file format (valid from FW10)  ");
		checkbox_SYXselectNew.setHorizontalAlignment(SwingConstants.CENTER);

		// OLD:
		checkbox_SYXselectOld = new JCheckBox("OLD SYX file format (valid before FW10)");
		checkbox_SYXselectOld.setHorizontalAlignment(SwingConstants.CENTER);

		// Label to display at Top Panel
		label_WAVselect = new JLabel("Select WAV file format: ", SwingConstants.CENTER);
		label_WAVselect.setFont(new Font("Arial", Font.BOLD, 20));

		// 32bit Resolution:
		checkbox_Wav_Type_32 = new JCheckBox("32bit WAV file");
		checkbox_Wav_Type_32.setHorizontalAlignment(SwingConstants.CENTER);

		// 24bit Resolution:
		checkbox_Wav_Type_24 = new JCheckBox("24bit WAV file");
		checkbox_Wav_Type_24.setHorizontalAlignment(SwingConstants.CENTER);

		// CheckBox to add 24 or 32bit to filename
		checkbox_Wav_Type_Filename = new JCheckBox("Add WAV format label to filename");
		checkbox_Wav_Type_Filename.setHorizontalAlignment(SwingConstants.CENTER);

		// empty rows:
		label_Empty1 = new JLabel(" ", SwingConstants.CENTER);

		label_Empty2 = new JLabel(" ", SwingConstants.CENTER);

		label_Empty3 = new JLabel(" ", SwingConstants.CENTER);

		// Populate LEFT Panel
		panel_SYXselect.add(label_SYXselect);
		// The float argument is passed as a layout constraint, which GridLayout ignores; the box
		// is placed in order like the others.
		panel_SYXselect.add(checkbox_SYXselectAuto, 0.5f);
		panel_SYXselect.add(checkbox_SYXselectNew);
		panel_SYXselect.add(checkbox_SYXselectOld);
		panel_SYXselect.add(label_Empty1);

		// Populate Right Panel
		panel_WAVselect.add(label_WAVselect);
		panel_WAVselect.add(checkbox_Wav_Type_32);
		panel_WAVselect.add(checkbox_Wav_Type_24);
		panel_WAVselect.add(checkbox_Wav_Type_Filename);
		panel_WAVselect.add(label_Empty3);

		// First Button at CENTER Panel to select Input Folder
		button_folder1 = new JButton(Button_Input_Text);
		button_folder1.setFont(new Font("Arial", Font.BOLD, 20));

		// Second Button at CENTER Panel to select Output Folder
		button_folder2 = new JButton(Button_Output_Text);
		button_folder2.setFont(new Font("Arial", Font.BOLD, 20));

		// Third Button at CENTER Panel to Convert SYX-files to Wav-Files
		button_convert = new JButton("CONVERT");
		button_convert.setFont(new Font("Arial", Font.BOLD, 20));

		// Default Folder Button Colors:
		button_folder1.setBackground(Color.green);
		button_folder2.setBackground(Color.green);
		button_convert.setBackground(Color.green);

		// Initalization File-Object
		try {
			// new File(".") only throws NullPointerException for a null argument, so this catch is
			// never reached; the folder resolves against the process working directory.
			Folder_Input = new File(".");
		} catch (NullPointerException e) {
			System.out.println("Error while Creating File in Java" + e);
		}

		// Initalization File-Object
		try {
			Folder_Output = new File(".");
		} catch (NullPointerException e) {
			System.out.println("Error while Creating File in Java" + e);
		}

		// Get current Folder as String:
		try {
			// If canonical resolution fails, FolderName1 stays null and the label starts blank.
			FolderName1 = Folder_Input.getCanonicalPath();
		} catch (IOException e) {
			System.out.println("Problem with Folder: " + e);
		}

		// Get current Folder as String:
		try {
			FolderName2 = Folder_Output.getCanonicalPath();
		} catch (IOException e) {
			System.out.println("Problem with Folder: " + e);
		}

		// Label for Input under Button
		Label_Input = new JLabel(FolderName1, SwingConstants.CENTER);

		// Label for Output under Button
		Label_Output = new JLabel(FolderName2, SwingConstants.CENTER);

		// Adding Panels and Buttons to GUI and content panel
		panel_TOP.add(panel_SYXselect);

		panel_TOP.add(panel_WAVselect);

		// Populate CENTER Panel
		panel_CENTER.add(button_folder1);
		panel_CENTER.add(button_folder2);
		panel_CENTER.add(Label_Input);
		panel_CENTER.add(Label_Output);
		panel_CENTER.add(button_convert);

		// Populate master Panel
		panel.add(panel_TOP);
		panel.add(panel_CENTER);

		// Populate content Pane
		getContentPane().add(panel);

		// Add ButtonListener's to buttons
		addButtonListener_FolderInput(button_folder1);
		addButtonListener_FolderInput(button_folder2);
		addButtonListener_Convert(button_convert);

		// Add CheckBoxListener's to CheckBoxes
		addCheckBoxListener_Checkbox_SYX(checkbox_SYXselectAuto);
		addCheckBoxListener_Checkbox_SYX(checkbox_SYXselectNew);
		addCheckBoxListener_Checkbox_SYX(checkbox_SYXselectOld);
		addCheckBoxListener_Checkbox_WAV(checkbox_Wav_Type_32);
		addCheckBoxListener_Checkbox_WAV(checkbox_Wav_Type_24);
		addCheckBoxListener_WAV_Type_Filename(checkbox_Wav_Type_Filename);

		// All clicks:
		checkbox_SYXselectAuto.doClick();
		checkbox_Wav_Type_32.doClick();
		checkbox_Wav_Type_Filename.doClick();

		// Size the frame as appropriate
		pack();
		// setSize after pack overrides the packed size with a fixed 900 by 500 window.
		setSize(900, 500);

		// Window visible?
		setVisible(true);
	}

	private void addButtonListener_FolderInput(JButton button) {

		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				String Folder = ".";
				// Defaulting to the input folder keeps FolderFile non-null if the command matches
				// neither button.
				File FolderFile = Folder_Input;

				// Determine which button is entry point for Actionlistener
				String eventButton = e.getActionCommand();

				// The action command defaults to the button text, which is why the two buttons can
				// share one listener and be told apart by their label constants.
				switch (eventButton) {
				case Button_Input_Text:
					// For Input
					FolderFile = Folder_Input;
					button_folder1.setBackground(Color.red);
					break;
				case Button_Output_Text:
					// For Output:
					FolderFile = Folder_Output;
					button_folder2.setBackground(Color.red);
					break;
				default:
					break;
				}

				// Get current Folder as String:
				try {
					Folder = FolderFile.getCanonicalPath();
				} catch (IOException eFolder) {
					System.out.println("Problem with Folder: " + eFolder);
				}

				// Create a file chooser
				FileChooser = new JFileChooser(Folder);
				FileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int ChooserStatus = FileChooser.showOpenDialog(getContentPane());

				switch (ChooserStatus) {
				case JFileChooser.APPROVE_OPTION:
					// Folder is selected!
					FolderFile = FileChooser.getSelectedFile();
					break;
				default:
					// OTHER CASES NOT PROCESSED!
					break;
				}

				// The chooser is rebuilt on every click, starting in the folder currently chosen
				// for that button.
				FileChooser = null;

				// Get current Folder as String:
				try {
					Folder = FolderFile.getCanonicalPath();
				} catch (IOException eFolder) {
					System.out.println("Problem with Folder: " + eFolder);
				}


				// set switch commands for FolderFile and Label
				switch (eventButton) {

				case Button_Input_Text:
					// For Input:
					Folder_Input = FolderFile;

					// Set Label Text
					Label_Input.setText(Folder);

					button_folder1.setBackground(Color.green);

					break;

				case Button_Output_Text:
					// For Output:
					Folder_Output = FolderFile;

					// Set Label Text
					Label_Output.setText(Folder);

					button_folder2.setBackground(Color.green);

					break;

				default:
					break;
				}
			}
		});

	}

	private void addButtonListener_Convert(JButton button) {

		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				button_convert.setBackground(Color.red);

				String Path_Input = "";
				// Get current SYX-folder as String:
				try {
					Path_Input = Folder_Input.getCanonicalPath();
				} catch (IOException eFolder) {
					System.out.println("Problem with Folder: " + eFolder);
				}

				String Path_Output = "";
				// Get current WAV-folder as String:
				try {
					Path_Output = Folder_Output.getCanonicalPath();
				} catch (IOException eFolder) {
					System.out.println("Problem with Folder: " + eFolder);
				}

				// Filter for SYX-files:
				FilenameFilter syxFilter = new FilenameFilter() {
					public boolean accept(File folder, String filenameSyx) {
						if (filenameSyx.toLowerCase().endsWith(".syx")) {
							return true;
						} else {
							return false;
						}
					}
				};

				// list() returns null if the input folder cannot be read or is not a directory,
				// and the loop below would then throw; an empty folder just gives an empty array
				// and writes nothing.
				String[] SYSEX_file = Folder_Input.list(syxFilter);

				// Convert all .syx-files to .wav-files:
				for (int fcount = 0; fcount < SYSEX_file.length; fcount++) {

					// Get full Path of SYX
					String fName = Path_Input + File.separator + SYSEX_file[fcount];

					// File object for the SYX-file:
					File syxFile = new File(fName);

					// Parse the SYX-file; on any failure fall back to an empty sysex object:
					AxeFx2IRSysex IRsysex;
					try {
						IRsysex = new AxeFx2IRSysex(syxFile, BitsWAV, FormatSYX);
					} catch (Throwable e2) {
						// A file that fails to parse still produces an output file, built from the
						// empty sysex object, so one bad file never stops the rest of the batch.
						System.err.println(fName + ": " + e2);
						IRsysex = new AxeFx2IRSysex();
					}
					
					// Extract SYX-Filename with Pathname to new WAV-filename with Pathname:
					String strPathFileWAV = Path_Output + File.separator + SYSEX_file[fcount];
					
					// Delete last four letters ".syx" (any case) and replace with ".wav":
					int indSYX = strPathFileWAV.length() - ".syx".length();
					String AddTypeString = "";
					if (AddTypeFilename) {
						// The suffix follows the bit depth reported by the parsed object, not the
						// BitsWAV setting, so it matches what is actually written.
						if (IRsysex.getBitsWAV() == 32) {
							AddTypeString = "_32bit";
						} else {
							AddTypeString = "_24bit";
						}
					}
					
					File wavFile = new File(strPathFileWAV.substring(0, indSYX) +AddTypeString +".wav");
					
					// Finally create a wav-object for write with the info from sysex-object:
					long frameCount = IRsysex.getDataWAV().length;
					try {
						// One channel, with one frame per sample in the data array, at a fixed
						// 48000 Hz; an existing WAV file of the same name is replaced.
						WavFile myWavFile = WavFile.newWavFile(wavFile, 1, frameCount, IRsysex.getBitsWAV(), sampleRate);
						// The cast to int cannot overflow because frameCount came from an array
						// length.
						myWavFile.writeFrames(IRsysex.getDataWAV(), (int)frameCount);
						myWavFile.close();
					} catch (Exception eWav) {
						System.out.println("Write .wav file Problem!!!");
						System.err.println(eWav);
					}
					
				}// End for-loop
				
				// This runs on the event thread, so the red colour set at the start may not be
				// painted before the whole batch finishes.
				button_convert.setBackground(Color.green);
			}
		});

	}

	private void addCheckBoxListener_Checkbox_SYX(JCheckBox chkbox) {

		chkbox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e1) {

				// Only one Checkbox should be checked:
				checkbox_SYXselectOld.setSelected(false);
				checkbox_SYXselectNew.setSelected(false);
				checkbox_SYXselectAuto.setSelected(false);

					// Both the three SYX boxes and the two WAV boxes behave like radio buttons:
					// clearing all and re-selecting the source means clicking a checked box leaves
					// it checked instead of unchecking it.
					if (e1.getSource() == checkbox_SYXselectAuto) {
						checkbox_SYXselectAuto.setSelected(true);
						FormatSYX = AUTO;
					}
					
					if (e1.getSource() == checkbox_SYXselectNew) {
						checkbox_SYXselectNew.setSelected(true);
						FormatSYX = NEW;
					}
					
					if (e1.getSource() == checkbox_SYXselectOld) {
						checkbox_SYXselectOld.setSelected(true);
						FormatSYX = OLD;
					}

			}
		});

	}

	private void addCheckBoxListener_Checkbox_WAV(JCheckBox chkbox) {

		chkbox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e1) {

				// Only one Checkbox should be checked:
				checkbox_Wav_Type_32.setSelected(false);
				checkbox_Wav_Type_24.setSelected(false);
				
				if (e1.getSource() == checkbox_Wav_Type_24) {
					checkbox_Wav_Type_24.setSelected(true);
					// BitsWAV only matters when CONVERT is pressed; changing it later does not
					// touch files already written.
					BitsWAV = 24;
				}
				
				if (e1.getSource() == checkbox_Wav_Type_32) {
					checkbox_Wav_Type_32.setSelected(true);
					BitsWAV = 32;
				}
				
			}
		});

	}
	
	private void addCheckBoxListener_WAV_Type_Filename(JCheckBox chkbox) {

		chkbox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e1) {

				// Reads the box state after the click, so the flag always mirrors what is shown.
				if (checkbox_Wav_Type_Filename.isSelected()) {
					AddTypeFilename = true;
				} else {
					AddTypeFilename = false;
				}
			}
		});

	}
	
	public static void main(String[] args) {
		new JoJos_Sysex_Converter();
	}

}
