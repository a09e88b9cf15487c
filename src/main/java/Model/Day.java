/*
 * Holds five strings, idjatagut, tagu, pershkrimi, ajetet and numriiajeteve, each behind a getter
 * and setter pair. The constructor sets every field through its setter, so null arguments are
 * stored as null. Its argument order differs from the field order: the third argument goes to
 * ajetet and the fourth to pershkrimi.
 */
package Model;

public class Day {

	private String idjatagut, tagu, pershkrimi, ajetet, numriiajeteve;

	public Day(String idja, String tagu, String ajetetemarrura, String pershkrimimarrur, String numriajeteve) {
		this.shkruajidtagut(idja);
		this.shkruajnumriiajeteve(numriajeteve);
		this.shkruajtagun(tagu);
		this.shkruajajetet(ajetetemarrura);
		this.shkruajpershkrimet(pershkrimimarrur);
	}

	//merr numrin e ajeteve
	public String merrnumriiajeteve() {
		return numriiajeteve;
	}
	public void shkruajnumriiajeteve(String idja) {
		this.numriiajeteve = idja;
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

	//merr ajetet
	public String merrajetet() {
		return ajetet;
	}
	public void shkruajajetet(String ajetetemarrura) {
		this.ajetet = ajetetemarrura;
	}

	//merr pershkrimin
	public String merrpershkrimet() {
		return pershkrimi;
	}
	public void shkruajpershkrimet(String pershkrimetemarrura) {
		this.pershkrimi = pershkrimetemarrura;
	}
}
