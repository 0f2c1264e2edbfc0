package unnamed;

import java.io.Serializable;

/** Values handed from the web page to the ID-card screens through an intent extra. */
public class DataBundle implements Serializable {
    public String tertiary;
    public String quaternary;
    public String quinary;
    public String senary;
    public String septenary;
    public String octonary;
    public String extra;
}
