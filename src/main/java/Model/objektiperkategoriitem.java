/*
 * Mutable holder of three strings; the constructor fills each field through its setter, and each
 * getter returns the stored value unchanged, with no checks or conversion.
 */
package Model;

public class objektiperkategoriitem {

	private String idjatagut;
	private String numriiajeteve;
	private String tagu;
	
	/**
	 * Arguments come as idja, tagu, numri, which is not the order the fields are declared in, so
	 * callers must follow this parameter order; null values are stored as given.
	 */
	public objektiperkategoriitem( String idja, String tagu, String numri) {
		
		shkruajidtagut(idja);
		shkruajtagun(tagu);
		setNumriiajeteve(numri);
	}
	
	public String merridtagut() {
		return idjatagut;
	}
	public void shkruajidtagut(String idja) {
		this.idjatagut = idja;
	}
	public String merrtagun() {
		return tagu;
	}
	public void shkruajtagun(String tagu) {
		this.tagu = tagu;
	}

	public String getNumriiajeteve() {
		return numriiajeteve;
	}

	public void setNumriiajeteve(String numriiajeteve) {
		this.numriiajeteve = numriiajeteve;
	}
	
}
