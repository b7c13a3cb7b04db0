/*
 * Describes a field by name, type and id; when a Decryptor is attached, the stored name is treated
 * as encoded and getName decodes it on first use.
 */
package xyz.valmedex;

public class FieldInfo {
	
	public String name = "";
	public byte type = 0;
	public short id = 0;
	
	private String cachedName = null;
	
	public Decryptor decryptor;
	
	public FieldInfo() {
		super();
	}

	public FieldInfo(String name, byte type, short id) {
		this(name, type, id, null);
	}
	
	public FieldInfo(String name, byte type, short id, Decryptor decryptor) {
		this.name = name;
		this.type = type;
		this.id = id;
		this.decryptor = decryptor;		
	}

	/**
	 * Only a successful decryption is cached; on failure the trace prints and the raw name
	 * returns, so a later call tries again.
	 */
	public String getName() {
		if (decryptor == null) return name;
		if (cachedName != null) return cachedName;
		try {
			cachedName = decryptor.decrypt(name);
			return cachedName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}
}
