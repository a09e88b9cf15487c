/*
 * Holds three strings, idjatagut, tagu and numriiajeteve, set through the setters in the
 * constructor's argument order. numriiajeteve is kept as text, not as a number.
 */
package Model;

public class KategoriteTO {

	private String idjatagut, tagu, numriiajeteve;

	public KategoriteTO(String idja, String tagu, String numri) {
		this.shkruajidtagut(idja);
		this.shkruajtagun(tagu);
		this.setNumriiajeteve(numri);
	}

	//merr id e tagut
	public String merridtagut() {
		return idjatagut;
	}
	public void shkruajidtagut(String idja) {
		this.idjatagut = idja;
	}

	//merr tagun
	public String merrtagun() {
		return tagu;
	}
	public void shkruajtagun(String taguimarrur) {
		this.tagu = taguimarrur;
	}

	public String getNumriiajeteve() {
		return numriiajeteve;
	}

	public void setNumriiajeteve(String numriiajeteve) {
		this.numriiajeteve = numriiajeteve;
	}

}
