/*
 * Holds one ayah's text and number, as MerrAjetet fills them.
 */
package Model;

public class AjetTO {
    public String Ajeti;
    public int ID;
}
