/*
 * Carries two optional strings and converts them to and from a Protocol stream and a JSONObject.
 * write emits only the non-null strings under tags 1 and 2, and read fills them back by tag. The
 * JSON methods key each string by its FieldInfo's name, so a null member is absent from both the
 * stream and the JSON output.
 */
package xyz.valmedex;

import org.json.JSONObject;

public class StringPair implements Transferable {
	private static final StructDesc structName = new StructDesc("");
	public static final FieldInfo firstField = new FieldInfo("183AA80ED44799AF9B8849715908DDD1", (byte) 11, (short)1, SecureStore.getInstance());
	public static final FieldInfo secondField = new FieldInfo("C1230C5F62316EF2A21BA6ED749AD2A9", (byte) 11, (short)2, SecureStore.getInstance());
	public StringPair() {
	}
	/**
	 * Either argument may be null; a null member is simply left out when written.
	 */
	public StringPair(
	String first, String second) {
		this();
		this.first = first;
		this.second = second;
	}
	private String first;
	public boolean hasFirst() {
		return first != null;
	}
	public String getFirst() {
		return this.first;
	}
	private String second;
	public boolean hasSecond() {
		return second != null;
	}
	public String getSecond() {
		return this.second;
	}
	@Override
	public boolean equals(Object o) {
		if( o == null) return false;
		if( o instanceof StringPair ) return matches((StringPair)o);
		return false;
	}
	/**
	 * Two nulls match, a null and a string don't, and two strings compare with equals, so ("a",
	 * null) matches ("a", null) but not ("a", "").
	 */
	public boolean matches(StringPair o) {
		if( o == null) return false;
		if((hasFirst() || o.hasFirst()) && (!hasFirst() || !o.hasFirst() || !first.equals(o.first))) return false;
		if((hasSecond() || o.hasSecond()) && (!hasSecond() || !o.hasSecond() || !second.equals(o.second))) return false;
		return true;
	}
	public void validate() {
	}
	@Override
	public void write(Protocol oprot) throws ProtocolException {
		validate();
		oprot.writeStructBegin(structName);
		// Omitting null members means read leaves them null on the other side, which keeps the
		// round trip null-preserving.
		if(first != null) {
			oprot.writeFieldBegin(firstField);
			oprot.writeString(first);
			oprot.writeFieldEnd();
		}
		if(second != null) {
			oprot.writeFieldBegin(secondField);
			oprot.writeString(second);
			oprot.writeFieldEnd();
		}
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}
	@Override
	public void read(Protocol iprot) throws ProtocolException {
		iprot.readStructBegin();
		while(true) {
			FieldInfo field = iprot.readFieldBegin();
			// A field type of 0 marks the end written by writeFieldStop and is the only exit from
			// this loop.
			if(field.type == 0) {
			    break;
			}
			switch(field.id) {
				case 1: // first
				// Reads only when the wire type matches the string type code in the descriptor;
				// anything else is skipped so the stream stays aligned.
				if(field.type == 11) {
					this.first = iprot.readString();
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
				case 2: // second
				if(field.type == 11) {
					this.second = iprot.readString();
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
				// Unrecognised tags are skipped, so data with extra fields still decodes.
				default:
					ProtocolUtil.skip(iprot, field.type);
			}
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();
		validate();
	}
	@Override
	public void toJson(JSONObject json) throws ProtocolException {
		validate();
		try {
			// Any JSON exception is wrapped in ProtocolException.
			if(first != null) json.put(firstField.getName(), first);
			if(second != null) json.put(secondField.getName(), second);
		} catch(Exception e) {
			throw new ProtocolException(e);
		}
	}
	@Override
	public void fromJson(JSONObject json) throws ProtocolException {
		validate();
		try {
			// Absent keys leave the current strings unchanged, so reading into a reused instance
			// keeps its earlier values.
			if (json.has(firstField.getName())) {
				this.first = json.optString(firstField.getName());
			}
			if (json.has(secondField.getName())) {
				this.second = json.optString(secondField.getName());
			}
		} catch (Exception e) {
			throw new ProtocolException(e);
		}
	}
	@Override
	public int hashCode() {
    	return 0;
	}
}
