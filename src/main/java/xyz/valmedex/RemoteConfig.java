/*
 * Holds a remotely supplied configuration: an expiry in milliseconds, a SyncConfig, a table of
 * RecordBundles by string key and a label. It can be read and written both as JSON and through a
 * field-tagged Protocol. Each field is described by a FieldInfo carrying its name, a type code and
 * an id (1, 30, 40, 50); JSON uses the names, while the binary form uses the ids and types. Absent
 * fields keep their current values, so a fresh instance supplies the defaults.
 */
package xyz.valmedex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

public class RemoteConfig implements Transferable {
	private static final StructDesc STRUCT_DESC = new StructDesc("");

	/**
	 * The type byte here must match the one read checks for the same id (10, 12, 13, 11), or a
	 * written field is skipped when read back.
	 */
	public static final FieldInfo EXPIRY_FIELD = new FieldInfo("7B78CA517819B88D87BB897D8D16D071", (byte) 10, (short) 1, DecryptKeys.getInstance());
	public static final FieldInfo SYNC_CONFIG_FIELD = new FieldInfo("7D7089B11C4D2BDC7A4F871F7D940BDB", (byte) 12, (short) 30, DecryptKeys.getInstance());
	public static final FieldInfo RECORDS_FIELD = new FieldInfo("7FD3B976DC23F052C0B9FBAB8C201A74", (byte) 13, (short) 40, DecryptKeys.getInstance());
	public static final FieldInfo LABEL_FIELD = new FieldInfo("022BC1062C619033FBD2687AE2B891CC", (byte) 11, (short) 50, DecryptKeys.getInstance());

	/**
	 * Set only when an expiry is parsed; isSameAs, toJson and write do not consult it.
	 */
	private boolean[] expiryMsSet = new boolean[1];
	/**
	 * Default of 6 × 60 × 60 × 1000 = 21,600,000 ms, kept when no expiry field is present.
	 */
	private long expiryMs = 6 * 60 * 60 * 1000;

	private SyncConfig syncConfig;
	private Hashtable records;
	private String label;

	public RemoteConfig() {
		// Both start non-null, so hasSyncConfig and hasRecords are true for a fresh instance while
		// label stays null.
		syncConfig = new SyncConfig();
		records = new Hashtable();
	}

	public void validate() {
	}

	public boolean hasRecords() {
		return records != null;
	}

	public SyncConfig getSyncConfig() {
		return syncConfig;
	}

	@Override
	public void fromJson(JSONObject json) throws ProtocolException {
		validate();

		try {
			if (json.has(EXPIRY_FIELD.getName())) {
				// optLong yields 0 for a value that is not a number, and the flag is still set.
				expiryMs = json.optLong(EXPIRY_FIELD.getName());
				setExpiryMsSet(true);
			}

			if (json.has(SYNC_CONFIG_FIELD.getName())) {
				syncConfig = new SyncConfig();
				syncConfig.fromJson(json.optJSONObject(SYNC_CONFIG_FIELD.getName()));
			}

			if (json.has(RECORDS_FIELD.getName())) {
				JSONObject jsonRecords = json.optJSONObject(RECORDS_FIELD.getName());

				// If the value is not a JSON object, jsonRecords is null and the resulting
				// NullPointerException surfaces as ProtocolException.
				int size = jsonRecords.length();
				// Capacity is twice the entry count; for example 5 records give an initial
				// capacity of 10.
				records = new Hashtable(size * 2);

				Iterator it = jsonRecords.keys();
				while(it.hasNext()) {
					String key = (String) it.next();

					RecordBundle recordBundle = new RecordBundle();
					recordBundle.fromJson(jsonRecords.optJSONObject(key));
					records.put(key, recordBundle);
				}
			}

			if (json.has(LABEL_FIELD.getName())) {
				label = json.optString(LABEL_FIELD.getName());
			}

		} catch (Exception e) {
			throw new ProtocolException(e);
		}
	}

	@Override
	public void read(Protocol iprot) throws ProtocolException {
		iprot.readStructBegin();

		while(true) {
			FieldInfo field = iprot.readFieldBegin();
			// A field of type 0 marks the end of the struct, matching writeFieldStop in write.
			if (field.type == 0) {
				break;
			}

			switch (field.id) {
				case 1: // Field expiryMs
					// A known id with an unexpected type is skipped rather than rejected, and the
					// current value stays.
					if (field.type == 10) {
						expiryMs = iprot.readI64();
						setExpiryMsSet(true);
					} else {
						ProtocolUtil.skip(iprot, field.type);
					}
					break;

				case 30: // Case syncConfig
					if (field.type == 12) {
						syncConfig = new SyncConfig();
						syncConfig.read(iprot);
					} else {
						ProtocolUtil.skip(iprot, field.type);
					}
					break;

				case 40: // Case records
					if (field.type == 13) {
						MapHeader mapHeader = iprot.readMapBegin();
						records = new Hashtable(mapHeader.size * 2);

						for(int i = 0; i < mapHeader.size; ++i) {
							String key = iprot.readString();
							RecordBundle recordBundle = new RecordBundle();
							recordBundle.read(iprot);
							records.put(key, recordBundle);
						}

						iprot.readMapEnd();
					} else {
						ProtocolUtil.skip(iprot, field.type);
					}
					break;

				case 50: // Case label
					if (field.type == 11) {
						label = iprot.readString();
					} else {
						ProtocolUtil.skip(iprot, field.type);
					}
					break;

				default:
					// Unknown ids are skipped, so data with extra fields still reads.
					ProtocolUtil.skip(iprot, field.type);
			}

			iprot.readFieldEnd();
		}

		iprot.readStructEnd();
		validate();
	}

	public void setExpiryMsSet(boolean value) {
		expiryMsSet[0] = value;
	}

	public boolean isSameAs(RemoteConfig other) {
		if (other == null) {
			return false;
		}

		// Compare expiryMs
		if (expiryMs != other.expiryMs) {
			return false;
		}

		boolean syncConfig = hasSyncConfig();
		boolean otherSyncConfig = other.hasSyncConfig();
		if (syncConfig || otherSyncConfig) {
			if (!syncConfig || !otherSyncConfig) {
				return false;
			}
			if (!this.syncConfig.sameAs(other.syncConfig)) {
				return false;
			}
		}

		boolean records = hasRecords();
		boolean otherRecords = other.hasRecords();
		if (records || otherRecords) {
			if (!records || !otherRecords) {
				return false;
			}
			if (!this.records.equals(other.records)) {
				return false;
			}
		}

		boolean label = hasLabel();
		boolean otherLabel = other.hasLabel();
		if (label || otherLabel) {
			if (!label || !otherLabel) {
				return false;
			}
			if (!this.label.equals(other.label)) {
				return false;
			}
		}

		return true;
	}

	public String getConfigKey() {
		return label;
	}

	public int getUnitCount() {
		return records == null ? 0 : records.size();
	}

	public Hashtable getUnits() {
		return records;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}

		if (other instanceof RemoteConfig) {
			return isSameAs((RemoteConfig) other);
		}

		return false;
	}

	@Override
	public int hashCode() {
		// Constant, so configs that are equal under isSameAs always share a hash code.
		return 0;
	}

	@Override
	public void toJson(JSONObject json) throws ProtocolException {
		validate();
		try {
			// The expiry is always written; the other three only when non-null, and record keys
			// appear in Hashtable enumeration order.
			json.put(EXPIRY_FIELD.getName(), expiryMs);
			if (syncConfig != null) {
				JSONObject jsonSyncConfig = new JSONObject();
				syncConfig.toJson(jsonSyncConfig);
				json.put(SYNC_CONFIG_FIELD.getName(), jsonSyncConfig);
			}

			if (records != null) {
				JSONObject jsonRecords = new JSONObject();

				Enumeration keys = records.keys();
				while (keys.hasMoreElements()) {
					String key = (String) keys.nextElement();

					RecordBundle recordBundle = (RecordBundle)records.get(key);
					JSONObject jsonBundle = new JSONObject();
					recordBundle.toJson(jsonBundle);
					jsonRecords.put(key, jsonBundle);
				}

				json.put(RECORDS_FIELD.getName(), jsonRecords);
			}

			if (label != null) {
				json.put(LABEL_FIELD.getName(), label);
			}
		} catch (Exception e) {
			throw new ProtocolException(e);
		}
	}

	@Override
	public void write(Protocol oprot) throws ProtocolException {
		validate();

		oprot.writeStructBegin(STRUCT_DESC);
		oprot.writeFieldBegin(EXPIRY_FIELD);
		oprot.writeI64(expiryMs);
		oprot.writeFieldEnd();
		if (syncConfig != null) {
			oprot.writeFieldBegin(SYNC_CONFIG_FIELD);
			syncConfig.write(oprot);
			oprot.writeFieldEnd();
		}
		if (records != null) {
			oprot.writeFieldBegin(RECORDS_FIELD);
			// The header gives key type 11, value type 12 and the entry count that read uses to
			// bound its loop.
			oprot.writeMapBegin(new MapHeader((byte) 11, (byte) 12, records.size()));
			Enumeration keys = records.keys();

			while(keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				oprot.writeString(key);
				((RecordBundle) records.get(key)).write(oprot);
			}

			oprot.writeMapEnd();
			oprot.writeFieldEnd();
		}
		if (label != null) {
			oprot.writeFieldBegin(LABEL_FIELD);
			oprot.writeString(label);
			oprot.writeFieldEnd();
		}

		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	public boolean hasSyncConfig() {
		return syncConfig != null;
	}

	public boolean hasLabel() {
		return label != null;
	}
}
