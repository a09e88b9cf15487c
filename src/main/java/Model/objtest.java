/*
 * Mutable holder of an id, name and lname string, each set through its setter in the constructor.
 */
package Model;

public class objtest {

	private String id;
	private String lname;
	private String name;
	
	/**
	 * Takes name before lname even though the fields declare lname first; pass arguments in this
	 * order.
	 */
	public objtest( String id, String name, String lname) {
		
		shkruajid(id);
		shkruajname(name);
		setlname(lname);
	}
	
	public String merrid() {
		return id;
	}
	public void shkruajid(String id) {
		this.id = id;
	}
	public String merrname() {
		return name;
	}
	public void shkruajname(String name) {
		this.name = name;
	}

	public String getlname() {
		return lname;
	}

	public void setlname(String lname) {
		this.lname = lname;
	}
	
}
