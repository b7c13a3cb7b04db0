/*
 * Wraps a Vector of StringPair records and transfers it as one list field, handing each element to
 * StringPair's own write, read, toJson and fromJson. The Vector is created lazily by add, or
 * replaced outright when read or fromJson finds the list field. A list that was never filled stays
 * null, size reports 0, and the field is left out of both outputs rather than written empty.
 */
package xyz.valmedex;

import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringPairList implements Transferable {
	private static final StructDesc structName = new StructDesc("");
	public static final FieldInfo pairsField = new FieldInfo("5886322FA6A2A464CB1D7E14FD4BD083", (byte) 15, (short)1, SecureStore.getInstance());
	public StringPairList() {
	}
	/**
	 * Raw Vector expected to hold only StringPair elements; write and toJson cast each element, so
	 * any other object added through getPairs fails with ClassCastException.
	 */
	private Vector pairs;
	public boolean hasPairs() {
		return pairs != null;
	}
	public int size() { return pairs == null ? 0 : pairs.size(); }
	public Vector getPairs() {
		return this.pairs;
	}
	/**
	 * Creates the Vector on first use, so one add turns the list from absent into a one-element
	 * list.
	 */
	public void add(StringPair value) {
		if(pairs == null) pairs = new Vector();
		pairs.addElement(value);
	}
	@Override
	public boolean equals(Object o) {
		if( o == null) return false;
		if( o instanceof StringPairList ) return matches((StringPairList)o);
		return false;
	}
	/**
	 * Vector.equals compares elements in order through StringPair.equals; a null list and an empty
	 * list do not match.
	 */
	public boolean matches(StringPairList o) {
		if( o == null) return false;
		if((hasPairs() || o.hasPairs()) && (!hasPairs() || !o.hasPairs() || !pairs.equals(o.pairs))) return false;
		return true;
	}
	public void validate() {
	}
	@Override
	public void write(Protocol oprot) throws ProtocolException {
		validate();
		oprot.writeStructBegin(structName);
		if(pairs != null) {
			oprot.writeFieldBegin(pairsField);
			// The header carries the element type code and the count, which read relies on to know
			// how many nested records follow.
			oprot.writeListBegin(new ListHeader((byte) 12, pairs.size()));
			Enumeration elements = pairs.elements();
			while(elements.hasMoreElements()) {
				StringPair pair = (StringPair) elements.nextElement();
				// Each element writes its own nested struct, with its own stop marker, inside the
				// list.
				pair.write(oprot);
			}
			oprot.writeListEnd();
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
			if(field.type == 0) {
			    break;
			}
			switch(field.id) {
				case 1: // pairs
				if(field.type == 15) {
					{
						ListHeader list = iprot.readListBegin();
						// Replaces any existing Vector, so pairs added before read are discarded;
						// it is presized to the announced count.
						pairs = new Vector(list.size);
						for(int index = 0; index < list.size; ++index){
							StringPair pair = new StringPair();
							// Each nested read consumes exactly one StringPair struct up to its
							// stop marker, so the next iteration starts on the following element.
							pair.read(iprot);
							pairs.addElement(pair);
						}
						iprot.readListEnd();
					}
				} else {
					ProtocolUtil.skip(iprot, field.type);
				}
				break;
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
			if(pairs != null) {
				// Each pair becomes its own JSONObject, so the output is an array of objects keyed
				// by the StringPair field names.
				JSONArray pairsJson = new JSONArray();
				Enumeration elements = pairs.elements();
				while(elements.hasMoreElements()) {
					StringPair pair = (StringPair) elements.nextElement();
					JSONObject pairJson = new JSONObject();
					pair.toJson(pairJson);
					pairsJson.put(pairJson);
				}
				json.put(pairsField.getName(), pairsJson);
			}
		} catch(Exception e) {
			throw new ProtocolException(e);
		}
	}
	@Override
	public void fromJson(JSONObject json) throws ProtocolException {
		validate();
		try {
			if (json.has(pairsField.getName())) {
				// The array length decides how many pairs are built, and the Vector replaces any
				// previous list; an empty array yields an empty, non-null list.
				JSONArray pairsJson = json.optJSONArray(pairsField.getName());
				this.pairs = new Vector(pairsJson.length());
				for (int index = 0; index < pairsJson.length(); index++) {
					JSONObject pairJson = pairsJson.optJSONObject(index);
					StringPair pair = new StringPair();
					pair.fromJson(pairJson);
					this.pairs.addElement(pair);
				}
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
