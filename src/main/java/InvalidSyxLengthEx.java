/**
 * Wrong-length sysex file; also catchable as InvalidSyxMessageEx.
 */
public class InvalidSyxLengthEx extends InvalidSyxMessageEx
{    public InvalidSyxLengthEx(){
        super("Invalid sysex length");
    }
}
