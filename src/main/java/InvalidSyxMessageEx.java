/**
 * Checked exception for malformed sysex input, default or custom message.
 */
public class InvalidSyxMessageEx extends Exception
{
  public InvalidSyxMessageEx(){
    super("Invalid Sysex Message");
  }
  public InvalidSyxMessageEx(String message){
    super(message);
  }
}
