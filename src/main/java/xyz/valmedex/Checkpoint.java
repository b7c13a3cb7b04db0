/*
 * Holds an integer id, an optional label, a long timestamp and an optional note, and moves that
 * record to and from a Protocol stream and a JSONObject. write emits fields in tag order 1 to 4
 * and leaves out label and note when they are null. read loops over incoming fields by tag and
 * skips unknown tags or unexpected types, so extra or reordered fields still decode. toJson and
 * fromJson do the same with keys from each FieldInfo's getName, and all four methods call
 * validate.
 */
package xyz.valmedex;

import org.json.JSONObject;

public class Checkpoint implements Transferable {
	private static final StructDesc structName = new StructDesc("");
	/**
	 * Each descriptor pairs a name with a type code and a tag; read's switch dispatches on the tag
	 * and checks the type code before reading.
	 */
	public static final FieldInfo idField = new FieldInfo("8385EB9E8C9D15F52516946EF8A34944", (byte) 8, (short)1, SecureStore.getInstance());
	public static final FieldInfo labelField = new FieldInfo("1FEC2051040965F744ECC5243B847827", (byte) 11, (short)2, SecureStore.getInstance());
	public static final FieldInfo timestampField = new FieldInfo("F343F213A3B1957670F54DE00833209B", (byte) 10, (short)3, SecureStore.getInstance());
	public static final FieldInfo noteField = new FieldInfo("E277B1B627345458F3BE7E37D597445B", (byte) 11, (short)4, SecureStore.getInstance());
	public Checkpoint() {
		// Starts id at -1 rather than Java's 0; timestamp keeps 0, and label and note stay null
		// until set by read or fromJson.
		this.id = -1;
	}
	public int getId() {
		return this.id;
	}
	// presence flags: [0] id, [1] timestamp
	private boolean[] present = new boolean[2];
	/**
	 * Set to true by read and fromJson whenever an id is decoded; nothing here clears it again.
	 */
	public void setIdPresent(boolean value) {
		present[0] = value;
	}
	public void setTimestampPresent(boolean value) {
		present[1] = value;
	}
	private int id;
	private String label;
	public boolean hasLabel() {
		return label != null;
	}
	private long timestamp;
	public long getTimestamp() {
		return this.timestamp;
	}
	private String note;
	public boolean hasNote() {
		return note != null;
	}
	public String getNote() {
		return this.note;
	}
	@Override
	public boolean equals(Object o) {
		if( o == null) return false;
		if( o instanceof Checkpoint ) return matches((Checkpoint)o);
		return false;
	}
	/**
	 * Null-aware comparison: id and timestamp must be equal, while label and note match when both
	 * are null or both are equal strings, so a null label against "a" fails.
	 */
	public boolean matches(Checkpoint o) {
		if( o == null) return false;
		if(id != o.id) return false;
		if((hasLabel() || o.hasLabel()) && (!hasLabel() || !o.hasLabel() || !label.equals(o.label))) return false;
		if(timestamp != o.timestamp) return false;
		if((hasNote() || o.hasNote()) && (!hasNote() || !o.hasNote() || !note.equals(o.note))) return false;
		return true;
	}
	public void validate() {
	}
	@Override
	public void write(Protocol _oprot) throws ProtocolException {
		validate();
		_oprot.writeStructBegin(structName);
		// id and timestamp are always written, so an id that was never set goes out as -1; label
		// and note are written only when non-null, which leaves them null after read.
		_oprot.writeFieldBegin(idField);
		_oprot.writeI32(id);
		_oprot.writeFieldEnd();
		if(label != null) {
			_oprot.writeFieldBegin(labelField);
			_oprot.writeString(label);
			_oprot.writeFieldEnd();
		}
		_oprot.writeFieldBegin(timestampField);
		_oprot.writeI64(timestamp);
		_oprot.writeFieldEnd();
		if(note != null) {
			_oprot.writeFieldBegin(noteField);
			_oprot.writeString(note);
			_oprot.writeFieldEnd();
		}
		// The stop marker is what ends the reading loop on the receiving side.
		_oprot.writeFieldStop();
		_oprot.writeStructEnd();
	}
	@Override
	public void read(Protocol _iprot) throws ProtocolException {
		_iprot.readStructBegin();
		boolean done = false;
		while(!done) {
			FieldInfo field = _iprot.readFieldBegin();
			// A field type of 0 ends the loop, matching writeFieldStop in write; this break is the
			// only way out.
			if(field.type == 0) {
			    break;
			}
			switch(field.id) {
				case 1: // id
				if(field.type == 8) {
					this.id = _iprot.readI32();
					setIdPresent(true);
				} else {
					// A tag whose wire type differs from the expected code is skipped instead of
					// misread, so the field keeps its earlier value.
					ProtocolUtil.skip(_iprot, field.type);
				}
				break;
				case 2: // label
				if(field.type == 11) {
					this.label = _iprot.readString();
				} else {
					ProtocolUtil.skip(_iprot, field.type);
				}
				break;
				case 3: // timestamp
				if(field.type == 10) {
					this.timestamp = _iprot.readI64();
					setTimestampPresent(true);
				} else {
					ProtocolUtil.skip(_iprot, field.type);
				}
				break;
				case 4: // note
				if(field.type == 11) {
					this.note = _iprot.readString();
				} else {
					ProtocolUtil.skip(_iprot, field.type);
				}
				break;
				// Unknown tags are consumed and dropped, so input with extra fields still decodes.
				default:
					ProtocolUtil.skip(_iprot, field.type);
			}
			_iprot.readFieldEnd();
		}
		_iprot.readStructEnd();
		validate();
	}
	@Override
	public void toJson(JSONObject _json) throws ProtocolException {
		validate();
		try {
			// Any exception from the JSON calls is rethrown wrapped in ProtocolException, giving
			// callers a single exception type.
			_json.put(idField.getName(), id);
			if(label != null) _json.put(labelField.getName(), label);
			_json.put(timestampField.getName(), timestamp);
			if(note != null) _json.put(noteField.getName(), note);
		} catch(Exception e) {
			throw new ProtocolException(e);
		}
	}
	@Override
	public void fromJson(JSONObject _json) throws ProtocolException {
		validate();
		try {
			// Only keys that are present overwrite fields; an object without the id key leaves id
			// at -1, and optInt yields 0 for a value that cannot be converted.
			if (_json.has(idField.getName())) {
				this.id = _json.optInt(idField.getName());
				setIdPresent(true);
			}
			if (_json.has(labelField.getName())) {
				this.label = _json.optString(labelField.getName());
			}
			if (_json.has(timestampField.getName())) {
				this.timestamp = _json.optLong(timestampField.getName());
				setTimestampPresent(true);
			}
			if (_json.has(noteField.getName())) {
				this.note = _json.optString(noteField.getName());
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
