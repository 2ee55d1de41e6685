import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/* Class to process data from sysex file and load it in correct format to be writen in .wav file */
public class AxeFx2IRSysex
{   private int[] IR_Data;
    private String IR_Name;
    private int IR_wav_bits;    /* 24/32*/
    private int IR_syx_format;  /* 1/2  = float/fixed*/
    private static final int NUM_DATA   = 32;
    private static final int NUM_NAME   = 8;
    private static final int SAMPLE_SIZE = 64 * NUM_DATA - NUM_NAME; /* 2040 */
    /**
     * Default Constructor without loading data from sysex file.
     * */
    public AxeFx2IRSysex() {
        IR_wav_bits = 32;
        IR_Data = new int[0];
    }    
    /**
     * Main Constructor, reading data from sysex file.
     * @param file - .syx file
     * @param bits - wav file bit format, 24 or 32 bits
     * @param sysex_float_fixed - sysex file float=1 / fixed=2 format, if set to 0 algorithm tries to calculate it
     * @throws FileNotFoundException 
     * @throws IOException 
     * @throws InvalidSyxLengthEx 
     * @throws InvalidSyxMessageEx 
     */
    public AxeFx2IRSysex(File file,int bits,int sysex_float_fixed) throws FileNotFoundException, IOException,InvalidSyxMessageEx, InvalidSyxLengthEx 
{
        IR_wav_bits = bits;
        /* Open file stream*/
        FileInputStream filestream=new FileInputStream(file);
        /* check first byte and file length*/
        if((filestream.read()&0xff)!=0xF0) {
            filestream.close();
            throw new InvalidSyxMessageEx();
        }
        if( file.length() != 10904L) {
            filestream.close();
            throw new InvalidSyxLengthEx();
        }
        /* skip next 3 header bytes*/
        filestream.skip(3);
        /* header byte must be 3*/
        if( (filestream.read()&0xff) != 3) {
            filestream.close();
            throw new InvalidSyxMessageEx();
        }
        /* Skip rest of the header*/
        filestream.skip(6);
        /* Read Data - 64 blocks*/
        IR_Data = new int[SAMPLE_SIZE];
        int[] num_name = new int[NUM_NAME];
        byte[] bs_name = new byte[4];
        IR_Name = "";
        int i, j;
        
        int k = 0;
        /* first block holds the name and fewer samples*/
        int range = NUM_DATA - NUM_NAME;
        for(i = 0; i < 64; i += 1)
        {   
            // skip block header
            filestream.skip(8);
            if(i == 0)
            {
                for(j = 0; j < NUM_NAME; j += 1){
                num_name[j] = (filestream.read()&0x007f) |
                            (filestream.read()&0x007f)<<7 |
                            (filestream.read()&0x007f)<<14 |
                            (filestream.read()&0x007f)<<21 |
                            (filestream.read()&0x007f)<<28;
                bs_name[3] = (byte)(num_name[j] >> 24);
                bs_name[2] = (byte)(num_name[j] >> 16);
                bs_name[1] = (byte)(num_name[j] >> 8);
                bs_name[0] = (byte)(num_name[j]);
                IR_Name = IR_Name + new String(bs_name);
                }              
                // Remove trailing zeros from name.
                int n = IR_Name.indexOf('\u0000');
                if( n > -1 )
                    IR_Name = IR_Name.substring(0, n);
            }
            if( i == 1 )
                range = NUM_DATA;
            for(j = 0; j < range; j += 1){
                IR_Data[k++] = (filestream.read()&0x007f) |
                                (filestream.read()&0x007f)<<7 |
                                (filestream.read()&0x007f)<<14 |
                                (filestream.read()&0x007f)<<21 |
                                (filestream.read()&0x007f)<<28;                        
            }
            // checksum and F7, two bytes
            filestream.skip(2);
        } 
        /* sum of squared samples decides between float and fixed*/
        if( sysex_float_fixed == 0 ){
            // Must determine sysex file format.
            double avg = 0.0;
            for(i = 0; i < SAMPLE_SIZE; i += 1)
            {            
                double u = IR_Data[i] / 2147483648.0;
                u = Math.pow(u, 2.0);
                avg = avg + u;
            }
            if( avg > 22.0 ) IR_syx_format = 1; else IR_syx_format = 2;
        }
        else
        {
            IR_syx_format = sysex_float_fixed;
        }
        /* Transform data if it is in floating point format*/        
        int sign_exp_mantisa; 
        for(i = 0; i < SAMPLE_SIZE; i += 1)
        {
            sign_exp_mantisa = IR_Data[i];
            if( IR_syx_format == 1 )
            {
                /* decode 32 bit IEEE 754 float*/
                double value = (Math.pow(-1,(sign_exp_mantisa&0x80000000)>>31))*(Math.pow(2.0,((sign_exp_mantisa&0x7F800000)>>23)-127))*(1+((sign_exp_mantisa&0x007FFFFF)/(Math.pow(2.0, 23.0))));
                if( IR_wav_bits == 32)
                    IR_Data[i] = (int)(value * (Math.pow(2.0,31.0)));
                else
                    IR_Data[i] = (int)(value * (Math.pow(2.0,23.0)));               
            }
            else
            {
                if( IR_wav_bits == 32)
                    IR_Data[i] = sign_exp_mantisa;
                else
                    IR_Data[i] = sign_exp_mantisa>>8;               
            }
        }
        filestream.close();
  }
       
    /**
     * get data in .wav format
     * @return data[]
     */
    public int[] getDataWAV()
    {
        return IR_Data; 
    }
    /**
     * get wav file .bits value
     * @return int
     */
    public int getBitsWAV()
    {
        return IR_wav_bits;
    }
    /**
     * get info about floatW_fixed  in .syx format
     * @return int 1/2
     */
    public int getFormatSYX()
    {
        return IR_syx_format;
    }
    /**
     * get name of IR from sysex file
     * @return String    
     */
    public String getNameCabIR()
    {
        return IR_Name;
    }
}
