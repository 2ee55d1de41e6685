/*
 * Swing window that batch-converts sysex impulse-response files into wav files. Two folder buttons
 * share one listener, which picks a directory and stores it in Folder_Input or Folder_Output.
 * These two fields are the only state shared with the convert listener. Convert lists every .syx
 * file in the input folder and parses each with AxeFx2IRSysex, using 32 bits and automatic
 * float/fixed detection. It then writes the samples as a mono 32-bit 48 kHz wav of the same base
 * name in the output folder.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.github.psambit9791.wavfile.WavFile;

public class FirstGUI extends JFrame
{
    /**
     * Each button text is also the action command that the shared folder listener switches on, so
     * the button and its case stay linked through this one constant.
     */
    private static final String Button_Input_Text  = "Set Input Folder";
    private static final String Button_Output_Text = "Set Output Folder";
    private static final boolean DEBUG = false;
    private JPanel panel;
    
    private JCheckBoxMenuItem checkbox_AxeFx_Ver, checkbox_Wav_Type;
    private JButton button_folder1,button_folder2,button_convert;
    /**
     * Both folders start as the working directory and change only when a chooser dialog is
     * approved.
     */
    private File Folder_Input,Folder_Output;
    private String FolderName,FolderName1,FolderName2;
    private JLabel Label_Input,Label_Output;
    private JFileChooser FileChooser;
    
    public FirstGUI(){
        super("Robin's .syx File Transformer for Axe-FX II");
        setLocation(300, 300);
        // Closing the window ends the whole JVM, not just this frame.
        setDefaultCloseOperation(EXIT_ON_CLOSE);      
        // Zero rows lets the grid add rows as needed in two columns, so the five components fill
        // three rows and CONVERT sits alone in the last one.
        GridLayout layout = new GridLayout(0, 2, 10, 10);
        panel = new JPanel(layout);
        
        checkbox_AxeFx_Ver = new JCheckBoxMenuItem("Axe-Fx II");
        checkbox_Wav_Type = new JCheckBoxMenuItem("Wave File Type");
        button_folder1 = new JButton(Button_Input_Text);
        button_folder2 = new JButton(Button_Output_Text);
        button_convert = new JButton("CONVERT");

        try
        {
          Folder_Input = new File("."); //default directory= current
        }
        catch (NullPointerException e)
        {
          System.out.println("Error while Creating File in Java" + e);
        }
        try
        {
          Folder_Output = new File("."); // default directory=current
        }
        catch (NullPointerException e)
        {
          System.out.println("Error while Creating File in Java" + e);
        }
        try
        {
          // The canonical path turns "." into an absolute path for the label; if this throws,
          // FolderName1 stays null and the label starts empty.
          FolderName1 = Folder_Input.getCanonicalPath();
        }
        catch (IOException e)
        {
          System.out.println("Problem with Folder: " +e);
        }
        try
        {
          FolderName2 = Folder_Output.getCanonicalPath();
        }
        catch (IOException e)
        {
          System.out.println("Problem with Folder: " +e);
        }
        Label_Input  = new JLabel(FolderName1,JLabel.CENTER);
        Label_Output = new JLabel(FolderName2,JLabel.CENTER);
        panel.add(button_folder1);
        panel.add(button_folder2);
        panel.add(Label_Input);
        panel.add(Label_Output);
        panel.add(button_convert);
        getContentPane().add(panel);
        // Both folder buttons get the same listener, which tells them apart by action command.
        addButtonListener_FolderInput(button_folder1);
        addButtonListener_FolderInput(button_folder2);
        addButtonListener_Convert(button_convert);
        
        this.pack();
        // setSize after pack replaces the packed size with a fixed 900x300 window.
        this.setSize(900, 300);
        setVisible(true);
        
        
    }
    private void addButtonListener_FolderInput(JButton button){
        button.addActionListener(new ActionListener(){
           @Override     
            public void actionPerformed(ActionEvent e){
                String returnedFolder = ".";
                // If the action command matches neither constant, the chooser opens on the input
                // folder and no field is updated afterwards.
                File returnedFile = Folder_Input;
                /* Get passed parameter (string) from event*/
                String tmp_button_text = e.getActionCommand();
                switch(tmp_button_text){
                    case Button_Input_Text:
                        returnedFile = Folder_Input;
                        break;    
                    case Button_Output_Text:
                        returnedFile = Folder_Output;
                        break;  
                    default:
                        break;
                }
                try{
                    returnedFolder = returnedFile.getCanonicalPath();
                }                
                catch (IOException be)
                {
                    System.out.println("Problem with Folder: " +be);
                }
                // A new chooser is built on each click so it opens at the folder currently chosen
                // for that button.
                FileChooser = new JFileChooser(returnedFolder);
                
                FileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                // showOpenDialog blocks until the dialog closes and returns which option ended it.
                int r = FileChooser.showOpenDialog(getContentPane());
                switch(r){
                    case JFileChooser.APPROVE_OPTION:
                        // Only approval replaces returnedFile; on cancel or error it keeps the
                        // current folder, so the label below is rewritten with the same path.
                        returnedFile = FileChooser.getSelectedFile();
                        break;
                    case JFileChooser.CANCEL_OPTION:
                        break;
                    case JFileChooser.ERROR_OPTION:
                        break;
                    default:
                        break;
                }                    
                FileChooser = null;
                try
                {
                    returnedFolder = returnedFile.getCanonicalPath();
                }
                catch (IOException be)
                {
                    System.out.println("Problem with Folder: " +be);
                }
                // The same action command selects which field and label receive the chosen folder.
                switch(tmp_button_text){                                     
                    case Button_Input_Text:
                        Folder_Input = returnedFile;
                        Label_Input.setText(returnedFolder);
                        break;
                    case Button_Output_Text:
                        Folder_Output = returnedFile;
                        Label_Output.setText(returnedFolder);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    
    private void addButtonListener_Convert(JButton button){
        button.addActionListener(new ActionListener(){
           @Override     
            public void actionPerformed(ActionEvent e){
               
               String returnedFolder = "";
                FilenameFilter filter = new FilenameFilter() {
                    @Override
                      public boolean accept(File dir, String name) {
                      // The check ignores case, so "Cab.SYX" is accepted as well as "cab.syx".
                      if(name.toLowerCase().endsWith(".syx"))
                          return true;
                      else 
                          return false;
                    }
                };                
              String fol="";
                try
                {
                    fol = Folder_Input.getCanonicalPath();
                }
                catch (IOException be)
                {
                    System.out.println("Problem with Folder: " +be);
                }                         /*path of sysex files folder*/
              String[] list;
              File myfile;
              String filePath;
              
              // list returns bare names in no guaranteed order, so each name is joined with the
              // canonical folder path below.
              list = Folder_Input.list(filter);                   /*names of files in path, which ended with .syx*/
              for(int i = 0; i < list.length; i+=1)     
              {      
                  filePath = fol + File.separator + list[i];            /*path of one file*/
                  myfile=new File(filePath);                        /*.syx file which is processing*/
                  /* File object, NUM of bits, format: 0 - detect, 1 - float, 2 - fixed*/
                  AxeFx2IRSysex Sysex_File;
                  try
                  {
                     // 32 makes the parser return full-scale 32-bit ints matching the wav bit
                     // depth below, and 0 asks it to detect float or fixed format itself.
                     Sysex_File=new AxeFx2IRSysex(myfile,32,0);
                  }
                  catch (Throwable except)
                  {
                      // Any parse failure falls back to the default object, whose data array is
                      // empty, so an empty wav file is written and the batch goes on.
                      System.err.println(filePath + ": " + except);
                      Sysex_File=new AxeFx2IRSysex();
                  }
                  // Drops the last four characters whatever their case, e.g. "cab1.syx" has length
                  // 8, len is 4, and the output becomes "cab1.wav".
                  int len = list[i].length() - ".syx".length();
                  String wav = Folder_Output.getPath() + File.separator + list[i].substring(0,len) + ".wav";
                  File WAVFile = new File(wav);
                  // The rate is fixed here and is not read from the sysex file.
                  int SampleRate = 48000;
                  // One frame per sample in mono: 2040 for a parsed file, 0 for the fallback
                  // object.
                  long NumFrames = Sysex_File.getDataWAV().length;
                  try
                  {
                      // One channel and 32 bits match the int samples from the parser, so each
                      // array element is written as one frame.
                      WavFile wavs = WavFile.newWavFile(WAVFile, 1, NumFrames, 32,SampleRate);    // 1-mono, 32-bits
                      // The cast cannot lose anything because the count came from an int array
                      // length.
                      wavs.writeFrames(Sysex_File.getDataWAV(),(int)NumFrames);
                      wavs.close();
                  } 
                  catch (Exception ex) 
                  {
                        // A write failure is reported on both stdout and stderr, and the loop
                        // moves on to the next file.
                        System.out.println("Write .wav file Problem!!!");
                        System.out.println(ex);
                        System.err.println(ex);
                  }                  
                /*get name of file in Path*/
                    try
                    {
                        returnedFolder =myfile.getCanonicalPath();
                    }
                    catch (IOException be)
                    {
                        System.out.println("Problem with Folder: " +be);
                    }
                  }
            }
        });
    }
    
    public static void main(String[] args) 
    {
        // The constructor builds and shows the window, and the program runs until that window
        // closes.
        new FirstGUI();    
    }
}
