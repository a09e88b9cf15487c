/*
 * Mutable holder of four strings: an id, ajeti, pershkrimi and pershkrimishkurt. The constructor
 * routes every argument through its setter, and the getters return the values unchanged.
 */
package Model;

public class objektiperlistkategoriitem {

	private String ajeti;
	private String idjaajetit;
	private String pershkrimi;
	private String pershkrimishkurt;
	
	
	/**
	 * Parameters run id, ajeti, long description, short description; the two description strings
	 * share a type, so swapping them at a call site compiles silently.
	 */
	public objektiperlistkategoriitem( String idja, String ajeti, String pershkrimiiajetit, String pershkrimiiajetitshkurt) {
		
		shkruajidajetit(idja);
		shkruajajetin(ajeti);
		shkruajpershkrimet(pershkrimiiajetit);
		shkruajpershkrimishkurt(pershkrimiiajetitshkurt);
	}

	/**
	 * Returns whatever was last stored, possibly null, with no trimming or length limit.
	 */
	public String merrpershkrimishkurt() {
		return pershkrimishkurt;
	}

	public void shkruajpershkrimishkurt(String pershkrimiiajetitshkurt) {
		this.pershkrimishkurt = pershkrimiiajetitshkurt;
	}
	
	public String merridajetit() {
		return idjaajetit;
	}
	public void shkruajidajetit(String idja) {
		this.idjaajetit = idja;
	}
	public String merrajetin() {
		return ajeti;
	}
	public void shkruajajetin(String ajeti) {
		this.ajeti = ajeti;
	}
	public String merrpershkrimet() {
		return pershkrimi;
	}
	public void shkruajpershkrimet(String pershkrimi) {
		this.pershkrimi = pershkrimi;
	}
	
}
