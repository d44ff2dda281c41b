package unnamed;

/**
 * An action record in which only the id is set by the shown code.
 */
public final class Action2
{
    public short id;
    public byte kind;
    public String text;
    public Action2() {}
    
    public Action2(short v) {
        id = v;
    }
}
