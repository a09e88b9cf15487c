/*
 * Holds one ayah's id and text, both as strings; the constructor takes the id first, then the
 * text.
 */
package Model;

public class LexoKuraninTO {

  private String AjetID;
  public String getAjetID() {
	return AjetID;
}
public void setAjetID(String ajetID) {
	AjetID = ajetID;
}

public String getAjeti() {
	return Ajeti;
}
public void setAjeti(String ajeti) {
	Ajeti = ajeti;
}

private String Ajeti;
   
    public LexoKuraninTO (String idja, String ajeti)
    {
       setAjetID(idja);
       setAjeti(ajeti);
    }
	
}
