package xyz.valmedex;

import org.json.JSONObject;

/**
 * A struct of 33 fields with ids 1 to 33. There are 19 strings (wire type 11), and 14 ints and
 * longs (types 8 and 10). It has a binary form through read/write and a JSON form through
 * fromJson/toJson. A string counts as set when it is non-null. A numeric field counts as set
 * through presenceFlags.
 */
public class Profile implements Transferable {
    private String email;
    private long startedAt;
    private long endedAt;
    private String label;
    private int revision;
    private String description;
    private String phone;
    private int priority;
    private long updatedAt;
    private String mimeType;
    private String url;
    private int rank;
    private String icon;
    private int level;
    private String code;
    private String detail;
    private int status;
    private String reason;
    private long deadline;
    private String note;
    private int quota;
    private String version;
    private int score;
    private String extra;
    private String address;
    private String website;
    private String title;
    private String owner;
    private String region;
    private long createdAt;
    private long sizeBytes;
    private String token;
    private long expiresAt;
    // set flags for the numeric fields, in field-id order
    private boolean[] presenceFlags = new boolean[14];
    /**
     * Equality is delegated to isEqualTo. Because of the instanceof check, an instance of a
     * subclass can compare equal to a Profile.
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument is never equal.
        if (obj == null) return false;
        if (obj instanceof Profile) {
            return this.isEqualTo((Profile) obj);
        }
        return false;
    }
    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with equals, because isEqualTo compares every
        // field. Every instance lands in the same hash bucket. If this is changed, hash only
        // fields that isEqualTo compares, and for strings treat null the way isEqualTo does.
        return 0;
    }
    /**
     * String setters have no separate flag. Passing null marks the field absent, and write and
     * toJson then omit it.
     */
    public void setWebsite(String website) {
        this.website = website;
    }
    /**
     * A string field's presence is its non-nullness. isEqualTo and write both rely on this.
     */
    public boolean hasOwner() {
        return this.owner != null;
    }
    /**
     * Index 12 is quota's slot. Passing false clears only the flag; the stored quota value is kept
     * and is still written and compared.
     */
    public void setQuotaPresent(boolean presence) {
        this.presenceFlags[12] = presence;
    }
    /**
     * Numeric setters also mark the field present. read and fromJson do the same when they assign
     * a value.
     */
    public void setQuota(int quota) {
        this.quota = quota;
        this.setQuotaPresent(true);
    }
    public void setScorePresent(boolean presence) {
        this.presenceFlags[13] = presence;
    }
    public boolean hasExtra() {
        return this.extra != null;
    }
    public void setScore(int score) {
        this.score = score;
        this.setScorePresent(true);
    }
    public boolean hasReason() {
        return this.reason != null;
    }
    @Override
    public void toJson(JSONObject o) throws ProtocolException {
        validate();
        try {
            if (this.title != null) o.put(Profile.TITLE_FIELD.getName(), this.title);
            // Written even when the presence flag is false, so the output always has this key. A
            // value of 0 means either unset or set to 0.
            o.put(Profile.REVISION_FIELD.getName(), this.revision);
            if (this.owner != null) o.put(Profile.OWNER_FIELD.getName(), this.owner);
            if (this.region != null) o.put(Profile.REGION_FIELD.getName(), this.region);
            o.put(Profile.CREATED_AT_FIELD.getName(), this.createdAt);
            o.put(Profile.UPDATED_AT_FIELD.getName(), this.updatedAt);
            if (this.email != null) o.put(Profile.EMAIL_FIELD.getName(), this.email);
            if (this.phone != null) o.put(Profile.PHONE_FIELD.getName(), this.phone);
            if (this.address != null) o.put(Profile.ADDRESS_FIELD.getName(), this.address);
            if (this.website != null) o.put(Profile.WEBSITE_FIELD.getName(), this.website);
            o.put(Profile.SIZE_BYTES_FIELD.getName(), this.sizeBytes);
            if (this.token != null) o.put(Profile.TOKEN_FIELD.getName(), this.token);
            o.put(Profile.EXPIRES_AT_FIELD.getName(), this.expiresAt);
            o.put(Profile.STARTED_AT_FIELD.getName(), this.startedAt);
            o.put(Profile.ENDED_AT_FIELD.getName(), this.endedAt);
            if (this.label != null) o.put(Profile.LABEL_FIELD.getName(), this.label);
            if (this.description != null) o.put(Profile.DESCRIPTION_FIELD.getName(), this.description);
            o.put(Profile.PRIORITY_FIELD.getName(), this.priority);
            if (this.mimeType != null) o.put(Profile.MIME_TYPE_FIELD.getName(), this.mimeType);
            if (this.url != null) o.put(Profile.URL_FIELD.getName(), this.url);
            o.put(Profile.RANK_FIELD.getName(), this.rank);
            if (this.icon != null) o.put(Profile.ICON_FIELD.getName(), this.icon);
            o.put(Profile.LEVEL_FIELD.getName(), this.level);
            if (this.code != null) o.put(Profile.CODE_FIELD.getName(), this.code);
            if (this.detail != null) o.put(Profile.DETAIL_FIELD.getName(), this.detail);
            o.put(Profile.STATUS_FIELD.getName(), this.status);
            if (this.reason != null) o.put(Profile.REASON_FIELD.getName(), this.reason);
            o.put(Profile.DEADLINE_FIELD.getName(), this.deadline);
            if (this.note != null) o.put(Profile.NOTE_FIELD.getName(), this.note);
            o.put(Profile.QUOTA_FIELD.getName(), this.quota);
            if (this.version != null) o.put(Profile.VERSION_FIELD.getName(), this.version);
            o.put(Profile.SCORE_FIELD.getName(), this.score);
            if (this.extra != null) o.put(Profile.EXTRA_FIELD.getName(), this.extra);
        } catch (Exception e) {
            throw new ProtocolException(e);
        }
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setStatusPresent(boolean presence) {
        this.presenceFlags[10] = presence;
    }
    /**
     * Id 17 and type 11 must agree with case 17 in read. The constant's name is also the JSON key
     * used by fromJson and toJson.
     */
    public static final FieldInfo DESCRIPTION_FIELD = new FieldInfo(
        "19C1225DB4FB67964E67A19EF72FD488",
        (byte) 11,
        (short) 17,
        DecryptKeys.getKey()
    );
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public boolean hasTitle() {
        return this.title != null;
    }
    public void setStartedAtPresent(boolean presence) {
        this.presenceFlags[5] = presence;
    }
    /**
     * Id 30 with type 8 (an int) must match case 30 in read, which reads it with readI32. If the
     * types disagreed, every quota value would be skipped on read.
     */
    public static final FieldInfo QUOTA_FIELD = new FieldInfo(
        "931DC490A436CFB43D8B4EF7BE372A28",
        (byte) 8,
        (short) 30,
        DecryptKeys.getKey()
    );
    public static final FieldInfo URL_FIELD = new FieldInfo(
        "C230B85DAA4BE1E8FAD77B18AAE13088",
        (byte) 11,
        (short) 20,
        DecryptKeys.getKey()
    );
    public boolean hasDetail() {
        return this.detail != null;
    }
    public void setUpdatedAtPresent(boolean presence) {
        this.presenceFlags[2] = presence;
    }
    /**
     * True for any non-null email, including an empty string.
     */
    public boolean hasEmail() {
        return this.email != null;
    }
    public void setRank(int rank) {
        this.rank = rank;
        this.setRankPresent(true);
    }
    /**
     * Marks slot 6, which matches read's case 15.
     */
    public void setEndedAt(long endedAt) {
        this.endedAt = endedAt;
        this.setEndedAtPresent(true);
    }
    /**
     * Id 3 is a string (type 11). It is written only when owner is non-null.
     */
    public static final FieldInfo OWNER_FIELD = new FieldInfo(
        "8294CD151F66AB72D545810B004B48C2",
        (byte) 11,
        (short) 3,
        DecryptKeys.getKey()
    );
    public void setToken(String token) {
        this.token = token;
    }
    public void setCreatedAtPresent(boolean presence) {
        this.presenceFlags[1] = presence;
    }
    public void setDeadlinePresent(boolean presence) {
        this.presenceFlags[11] = presence;
    }
    public void setPriorityPresent(boolean presence) {
        this.presenceFlags[7] = presence;
    }
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
    public void setLevelPresent(boolean presence) {
        this.presenceFlags[9] = presence;
    }
    public void setExtra(String extra) {
        this.extra = extra;
    }
    @Override
    public void fromJson(JSONObject o) throws ProtocolException {
        validate();
        try {
            // A present key always assigns a non-null string, so hasTitle becomes true after this
            // line.
            if (o.has(Profile.TITLE_FIELD.getName())) this.title = o.optString(Profile.TITLE_FIELD.getName());
            if (o.has(Profile.REVISION_FIELD.getName())) {
                // has() guards the key, but optInt still returns 0 when the value cannot be
                // converted to a number, and the flag is still set to true. For example,
                // {revision: "x"} under the revision key yields revision 0, marked present.
                this.revision = o.optInt(Profile.REVISION_FIELD.getName());
                this.setRevisionPresent(true);
            }
            if (o.has(Profile.OWNER_FIELD.getName())) this.owner = o.optString(Profile.OWNER_FIELD.getName());
            if (o.has(Profile.REGION_FIELD.getName())) this.region = o.optString(Profile.REGION_FIELD.getName());
            if (o.has(Profile.CREATED_AT_FIELD.getName())) {
                // optLong reads timestamps and sizes as 64-bit values, matching the i64 that write
                // uses for id 5.
                this.createdAt = o.optLong(Profile.CREATED_AT_FIELD.getName());
                this.setCreatedAtPresent(true);
            }
            if (o.has(Profile.UPDATED_AT_FIELD.getName())) {
                this.updatedAt = o.optLong(Profile.UPDATED_AT_FIELD.getName());
                this.setUpdatedAtPresent(true);
            }
            if (o.has(Profile.EMAIL_FIELD.getName())) this.email = o.optString(Profile.EMAIL_FIELD.getName());
            if (o.has(Profile.PHONE_FIELD.getName())) this.phone = o.optString(Profile.PHONE_FIELD.getName());
            if (o.has(Profile.ADDRESS_FIELD.getName())) this.address = o.optString(Profile.ADDRESS_FIELD.getName());
            if (o.has(Profile.WEBSITE_FIELD.getName())) this.website = o.optString(Profile.WEBSITE_FIELD.getName());
            if (o.has(Profile.SIZE_BYTES_FIELD.getName())) {
                this.sizeBytes = o.optLong(Profile.SIZE_BYTES_FIELD.getName());
                this.setSizeBytesPresent(true);
            }
            if (o.has(Profile.TOKEN_FIELD.getName())) this.token = o.optString(Profile.TOKEN_FIELD.getName());
            if (o.has(Profile.EXPIRES_AT_FIELD.getName())) {
                this.expiresAt = o.optLong(Profile.EXPIRES_AT_FIELD.getName());
                this.setExpiresAtPresent(true);
            }
            if (o.has(Profile.STARTED_AT_FIELD.getName())) {
                this.startedAt = o.optLong(Profile.STARTED_AT_FIELD.getName());
                this.setStartedAtPresent(true);
            }
            if (o.has(Profile.ENDED_AT_FIELD.getName())) {
                this.endedAt = o.optLong(Profile.ENDED_AT_FIELD.getName());
                this.setEndedAtPresent(true);
            }
            if (o.has(Profile.LABEL_FIELD.getName())) this.label = o.optString(Profile.LABEL_FIELD.getName());
            if (o.has(Profile.DESCRIPTION_FIELD.getName())) this.description = o.optString(Profile.DESCRIPTION_FIELD.getName());
            if (o.has(Profile.PRIORITY_FIELD.getName())) {
                this.priority = o.optInt(Profile.PRIORITY_FIELD.getName());
                this.setPriorityPresent(true);
            }
            if (o.has(Profile.MIME_TYPE_FIELD.getName())) this.mimeType = o.optString(Profile.MIME_TYPE_FIELD.getName());
            if (o.has(Profile.URL_FIELD.getName())) this.url = o.optString(Profile.URL_FIELD.getName());
            if (o.has(Profile.RANK_FIELD.getName())) {
                this.rank = o.optInt(Profile.RANK_FIELD.getName());
                this.setRankPresent(true);
            }
            if (o.has(Profile.ICON_FIELD.getName())) this.icon = o.optString(Profile.ICON_FIELD.getName());
            if (o.has(Profile.LEVEL_FIELD.getName())) {
                this.level = o.optInt(Profile.LEVEL_FIELD.getName());
                this.setLevelPresent(true);
            }
            if (o.has(Profile.CODE_FIELD.getName())) this.code = o.optString(Profile.CODE_FIELD.getName());
            if (o.has(Profile.DETAIL_FIELD.getName())) this.detail = o.optString(Profile.DETAIL_FIELD.getName());
            if (o.has(Profile.STATUS_FIELD.getName())) {
                this.status = o.optInt(Profile.STATUS_FIELD.getName());
                this.setStatusPresent(true);
            }
            if (o.has(Profile.REASON_FIELD.getName())) this.reason = o.optString(Profile.REASON_FIELD.getName());
            if (o.has(Profile.DEADLINE_FIELD.getName())) {
                this.deadline = o.optLong(Profile.DEADLINE_FIELD.getName());
                this.setDeadlinePresent(true);
            }
            if (o.has(Profile.NOTE_FIELD.getName())) this.note = o.optString(Profile.NOTE_FIELD.getName());
            if (o.has(Profile.QUOTA_FIELD.getName())) {
                this.quota = o.optInt(Profile.QUOTA_FIELD.getName());
                this.setQuotaPresent(true);
            }
            if (o.has(Profile.VERSION_FIELD.getName())) this.version = o.optString(Profile.VERSION_FIELD.getName());
            if (o.has(Profile.SCORE_FIELD.getName())) {
                this.score = o.optInt(Profile.SCORE_FIELD.getName());
                this.setScorePresent(true);
            }
            if (o.has(Profile.EXTRA_FIELD.getName())) this.extra = o.optString(Profile.EXTRA_FIELD.getName());
        } catch (Exception e) {
            // As in toJson, any org.json failure is wrapped. Fields assigned before the failure
            // keep their new values.
            throw new ProtocolException(e);
        }
    }
    public void setStatus(int status) {
        this.status = status;
        this.setStatusPresent(true);
    }
    /**
     * Id 32 is type 8, the last numeric field, and it uses flag slot 13.
     */
    public static final FieldInfo SCORE_FIELD = new FieldInfo(
        "774794C4B3D6510AB9B9D25378FE1C44",
        (byte) 8,
        (short) 32,
        DecryptKeys.getKey()
    );
    /**
     * Field-by-field equality in field-id order, stopping at the first difference. String fields
     * match when both are null or both are equal. A null and a non-null string never match.
     * Numeric fields are compared by value alone; their presence flags are not consulted.
     */
    public boolean isEqualTo(Profile other) {
        if (other == null) {
            return false;
        }
        boolean thisHas = this.hasTitle();
        boolean otherHas = other.hasTitle();
        // Either side has a title. Unless both do, they differ; this check also keeps the equals
        // call below from running on a null title.
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.title.equals(other.title)) {
                return false;
            }
        }
        // Presence is ignored here. A Profile whose revision was never set (value 0, flag false)
        // equals one where setRevision(0) was called. The other numeric comparisons below follow
        // the same rule.
        if (this.revision != other.revision) {
            return false;
        }
        thisHas = this.hasOwner();
        otherHas = other.hasOwner();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.owner.equals(other.owner)) {
                return false;
            }
        }
        thisHas = this.hasRegion();
        otherHas = other.hasRegion();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.region.equals(other.region)) {
                return false;
            }
        }
        if (this.createdAt != other.createdAt) {
            return false;
        }
        if (this.updatedAt != other.updatedAt) {
            return false;
        }
        thisHas = this.hasEmail();
        otherHas = other.hasEmail();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.email.equals(other.email)) {
                return false;
            }
        }
        thisHas = this.hasPhone();
        otherHas = other.hasPhone();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.phone.equals(other.phone)) {
                return false;
            }
        }
        thisHas = this.hasAddress();
        otherHas = other.hasAddress();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.address.equals(other.address)) {
                return false;
            }
        }
        thisHas = this.hasWebsite();
        otherHas = other.hasWebsite();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.website.equals(other.website)) {
                return false;
            }
        }
        if (this.sizeBytes != other.sizeBytes) {
            return false;
        }
        thisHas = this.hasToken();
        otherHas = other.hasToken();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.token.equals(other.token)) {
                return false;
            }
        }
        if (this.expiresAt != other.expiresAt) {
            return false;
        }
        if (this.startedAt != other.startedAt) {
            return false;
        }
        if (this.endedAt != other.endedAt) {
            return false;
        }
        thisHas = this.hasLabel();
        otherHas = other.hasLabel();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.label.equals(other.label)) {
                return false;
            }
        }
        thisHas = this.hasDescription();
        otherHas = other.hasDescription();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.description.equals(other.description)) {
                return false;
            }
        }
        if (this.priority != other.priority) {
            return false;
        }
        thisHas = this.hasMimeType();
        otherHas = other.hasMimeType();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.mimeType.equals(other.mimeType)) {
                return false;
            }
        }
        thisHas = this.hasUrl();
        otherHas = other.hasUrl();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.url.equals(other.url)) {
                return false;
            }
        }
        if (this.rank != other.rank) {
            return false;
        }
        thisHas = this.hasIcon();
        otherHas = other.hasIcon();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.icon.equals(other.icon)) {
                return false;
            }
        }
        if (this.level != other.level) {
            return false;
        }
        thisHas = this.hasCode();
        otherHas = other.hasCode();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.code.equals(other.code)) {
                return false;
            }
        }
        thisHas = this.hasDetail();
        otherHas = other.hasDetail();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.detail.equals(other.detail)) {
                return false;
            }
        }
        if (this.status != other.status) {
            return false;
        }
        thisHas = this.hasReason();
        otherHas = other.hasReason();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.reason.equals(other.reason)) {
                return false;
            }
        }
        if (this.deadline != other.deadline) {
            return false;
        }
        thisHas = this.hasNote();
        otherHas = other.hasNote();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.note.equals(other.note)) {
                return false;
            }
        }
        if (this.quota != other.quota) {
            return false;
        }
        thisHas = this.hasVersion();
        otherHas = other.hasVersion();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.version.equals(other.version)) {
                return false;
            }
        }
        if (this.score != other.score) {
            return false;
        }
        thisHas = this.hasExtra();
        otherHas = other.hasExtra();
        if (thisHas || otherHas) {
            if (!thisHas || !otherHas) {
                return false;
            }
            if (!this.extra.equals(other.extra)) {
                return false;
            }
        }
        return true;
    }
    public void setRankPresent(boolean presence) {
        this.presenceFlags[8] = presence;
    }
    public static final FieldInfo WEBSITE_FIELD = new FieldInfo(
        "B419EBDD0EAF548A4DB3B43E9A710F71",
        (byte) 11,
        (short) 10,
        DecryptKeys.getKey()
    );
    public void setVersion(String version) {
        this.version = version;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public static final FieldInfo STATUS_FIELD = new FieldInfo(
        "6BF28EE0217591B388AC9A74D1C8D0D2",
        (byte) 8,
        (short) 26,
        DecryptKeys.getKey()
    );
    /**
     * Id 5 has type 10, a 64-bit value written with writeI64 and read with readI64.
     */
    public static final FieldInfo CREATED_AT_FIELD = new FieldInfo(
        "44CE79B04F46CB381759F7C896753B40",
        (byte) 10,
        (short) 5,
        DecryptKeys.getKey()
    );
    public void setReason(String reason) {
        this.reason = reason;
    }
    @Override
    public void read(Protocol protocol) throws ProtocolException {
        // read assigns only the fields it finds and never resets the others. Reading into a reused
        // instance leaves fields that are absent from the input at their old values and old
        // presence flags.
        protocol.readStructBegin();
        while (true) {
            FieldInfo field = protocol.readFieldBegin();
            // A field type of 0 marks the end of the struct. write emits it through
            // writeFieldStop, so this loop exits only when the stop marker arrives.
            if (field.type == 0) {
                break;
            }
            // Fields are matched by id, not by position, so the input may carry them in any order.
            // If an id appears twice, the later value overwrites the earlier one.
            switch (field.id) {
                case 1:
                // The expected type must match the type byte in the matching FieldInfo constant:
                // 11 is read with readString, 8 with readI32 and 10 with readI64. A value with the
                // wrong type for a known id is skipped, and the field keeps its previous value.
                if (field.type == (byte) 11) {
                    this.title = protocol.readString();
                } else {
                    // Skipping consumes the whole value according to its type, so the next
                    // readFieldBegin starts at the next field header.
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 2:
                if (field.type == (byte) 8) {
                    this.revision = protocol.readI32();
                    this.setRevisionPresent(true);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 3:
                if (field.type == (byte) 11) {
                    this.owner = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 4:
                if (field.type == (byte) 11) {
                    this.region = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 5:
                if (field.type == (byte) 10) {
                    this.createdAt = protocol.readI64();
                    this.setCreatedAtPresent(true);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 6:
                if (field.type == (byte) 10) {
                    this.updatedAt = protocol.readI64();
                    this.setUpdatedAtPresent(true);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 7:
                if (field.type == (byte) 11) {
                    this.email = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 8:
                if (field.type == (byte) 11) {
                    this.phone = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 9:
                if (field.type == (byte) 11) {
                    this.address = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 10:
                if (field.type == (byte) 11) {
                    this.website = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 11:
                if (field.type == (byte) 10) {
                    this.sizeBytes = protocol.readI64();
                    this.setSizeBytesPresent(true);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 12:
                if (field.type == (byte) 11) {
                    this.token = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 13:
                if (field.type == (byte) 10) {
                    this.expiresAt = protocol.readI64();
                    this.setExpiresAtPresent(true);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 14:
                if (field.type == (byte) 10) {
                    this.startedAt = protocol.readI64();
                    this.setStartedAtPresent(true);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 15:
                if (field.type == (byte) 10) {
                    this.endedAt = protocol.readI64();
                    this.setEndedAtPresent(true);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 16:
                if (field.type == (byte) 11) {
                    this.label = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 17:
                if (field.type == (byte) 11) {
                    this.description = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 18:
                if (field.type == (byte) 8) {
                    this.priority = protocol.readI32();
                    this.setPriorityPresent(true);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 19:
                if (field.type == (byte) 11) {
                    this.mimeType = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 20:
                if (field.type == (byte) 11) {
                    this.url = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 21:
                if (field.type == (byte) 8) {
                    this.rank = protocol.readI32();
                    this.setRankPresent(true);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 22:
                if (field.type == (byte) 11) {
                    this.icon = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 23:
                if (field.type == (byte) 8) {
                    this.level = protocol.readI32();
                    this.setLevelPresent(true);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 24:
                if (field.type == (byte) 11) {
                    this.code = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 25:
                if (field.type == (byte) 11) {
                    this.detail = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 26:
                if (field.type == (byte) 8) {
                    this.status = protocol.readI32();
                    this.setStatusPresent(true);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 27:
                if (field.type == (byte) 11) {
                    this.reason = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 28:
                if (field.type == (byte) 10) {
                    this.deadline = protocol.readI64();
                    this.setDeadlinePresent(true);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 29:
                if (field.type == (byte) 11) {
                    this.note = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 30:
                if (field.type == (byte) 8) {
                    this.quota = protocol.readI32();
                    this.setQuotaPresent(true);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 31:
                if (field.type == (byte) 11) {
                    this.version = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 32:
                if (field.type == (byte) 8) {
                    this.score = protocol.readI32();
                    this.setScorePresent(true);
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                case 33:
                if (field.type == (byte) 11) {
                    this.extra = protocol.readString();
                } else {
                    ProtocolUtil.skip(protocol, field.type);
                }
                break;
                // Ids outside 1 to 33 are skipped whole, whatever their type, so input with extra
                // fields still parses.
                default:
                ProtocolUtil.skip(protocol, field.type);
                break;
            }
            // Called for every field, including skipped ones, to keep begin and end calls paired.
            protocol.readFieldEnd();
        }
        protocol.readStructEnd();
        // Runs after all fields are in place. validate is empty, so any check added there also
        // runs on every decoded struct.
        validate();
    }
    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
        this.setUpdatedAtPresent(true);
    }
    /**
     * Has no checks. read, write, fromJson and toJson all call it, so a rule added here applies
     * to all four paths at once.
     */
    public void validate() {}
    /**
     * The struct descriptor, passed to writeStructBegin. read does not use it.
     */
    private static final StructDesc STRUCT_DESC = new StructDesc("");
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        this.setCreatedAtPresent(true);
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public static final FieldInfo LABEL_FIELD = new FieldInfo(
        "5DF6483BABFF6751BD90699CE4F0519D",
        (byte) 11,
        (short) 16,
        DecryptKeys.getKey()
    );
    public void setAddress(String address) {
        this.address = address;
    }
    public boolean hasWebsite() {
        return this.website != null;
    }
    public static final FieldInfo CODE_FIELD = new FieldInfo(
        "851709FF5DB2AD4843510726752E3BDF",
        (byte) 11,
        (short) 24,
        DecryptKeys.getKey()
    );
    public boolean hasVersion() {
        return this.version != null;
    }
    public static final FieldInfo TITLE_FIELD = new FieldInfo(
        "DF8A4991FD39770829FE945372A37898",
        (byte) 11,
        (short) 1,
        DecryptKeys.getKey()
    );
    public boolean hasMimeType() {
        return this.mimeType != null;
    }
    public void setEndedAtPresent(boolean presence) {
        this.presenceFlags[6] = presence;
    }
    public static final FieldInfo PHONE_FIELD = new FieldInfo(
        "664ABB528DF8BEE3A7C1DCE895A6BB7D",
        (byte) 11,
        (short) 8,
        DecryptKeys.getKey()
    );
    public static final FieldInfo EMAIL_FIELD = new FieldInfo(
        "C110F39AC1E19CBAE9C958F398814432",
        (byte) 11,
        (short) 7,
        DecryptKeys.getKey()
    );
    public boolean hasUrl() {
        return this.url != null;
    }
    public void setOwner(String owner) {
        this.owner = owner;
    }
    public static final FieldInfo ICON_FIELD = new FieldInfo(
        "F6F31EA9B9406D2B2BBB556C6DC593E2",
        (byte) 11,
        (short) 22,
        DecryptKeys.getKey()
    );
    public void setUrl(String url) {
        this.url = url;
    }
    public boolean hasLabel() {
        return this.label != null;
    }
    public void setExpiresAtPresent(boolean presence) {
        this.presenceFlags[4] = presence;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public static final FieldInfo MIME_TYPE_FIELD = new FieldInfo(
        "96E5ADDFF1B0DAD515D05D546AF5753A",
        (byte) 11,
        (short) 19,
        DecryptKeys.getKey()
    );
    public static final FieldInfo ADDRESS_FIELD = new FieldInfo(
        "94DFBB55311BD90A204A6F52407C606C49891484CBF6AFFCE59DF667EAB2A73B",
        (byte) 11,
        (short) 9,
        DecryptKeys.getKey()
    );
    public static final FieldInfo NOTE_FIELD = new FieldInfo(
        "CC55A94E608B94054F399BE5AB39D61E",
        (byte) 11,
        (short) 29,
        DecryptKeys.getKey()
    );
    public boolean hasCode() {
        return this.code != null;
    }
    /**
     * Flag indices follow the numeric fields in id order: revision(2)→0, createdAt(5)→1,
     * updatedAt(6)→2, sizeBytes(11)→3, expiresAt(13)→4, startedAt(14)→5, endedAt(15)→6,
     * priority(18)→7, rank(21)→8, level(23)→9, status(26)→10, deadline(28)→11, quota(30)→12,
     * score(32)→13. Adding a numeric field means growing the 14-slot array.
     */
    public void setRevisionPresent(boolean presence) {
        this.presenceFlags[0] = presence;
    }
    public static final FieldInfo ENDED_AT_FIELD = new FieldInfo(
        "3519446102BA6E44AC3FE10F13D85919",
        (byte) 10,
        (short) 15,
        DecryptKeys.getKey()
    );
    /**
     * Id 2 has type 8, a 32-bit value. It is the first numeric field and uses flag slot 0.
     */
    public static final FieldInfo REVISION_FIELD = new FieldInfo(
        "FD87DF3A32E92EE34658A529F3D6B22C",
        (byte) 8,
        (short) 2,
        DecryptKeys.getKey()
    );
    public boolean hasPhone() {
        return this.phone != null;
    }
    public static final FieldInfo SIZE_BYTES_FIELD = new FieldInfo(
        "096BBBF6BC1A9F11914825BCA41DCA0D",
        (byte) 10,
        (short) 11,
        DecryptKeys.getKey()
    );
    public static final FieldInfo TOKEN_FIELD = new FieldInfo(
        "521D1CDA951930C700177EFBB1599D29",
        (byte) 11,
        (short) 12,
        DecryptKeys.getKey()
    );
    public static final FieldInfo EXPIRES_AT_FIELD = new FieldInfo(
        "expiresAt",
        (byte) 10,
        (short) 13
    );
    public boolean hasNote() {
        return this.note != null;
    }
    public void setLevel(int level) {
        this.level = level;
        this.setLevelPresent(true);
    }
    @Override
    public void write(Protocol protocol) throws ProtocolException {
        // validate runs before anything is written, so an exception from a future check leaves the
        // protocol untouched.
        validate();
        // Fields are written in ascending id order, 1 through 33, matching the case order in read.
        // read does not depend on that order.
        protocol.writeStructBegin(Profile.STRUCT_DESC);
        // Null strings are left out of the output. A reader then keeps its own value for the
        // field, and hasTitle stays false on a fresh instance.
        if (this.title != null) {
            protocol.writeFieldBegin(Profile.TITLE_FIELD);
            protocol.writeString(this.title);
            protocol.writeFieldEnd();
        }
        // Numeric fields are always written, whether or not their presence flag is set. An unset
        // revision therefore goes out as 0 and comes back with its flag set to true.
        protocol.writeFieldBegin(Profile.REVISION_FIELD);
        protocol.writeI32(this.revision);
        protocol.writeFieldEnd();
        if (this.owner != null) {
            protocol.writeFieldBegin(Profile.OWNER_FIELD);
            protocol.writeString(this.owner);
            protocol.writeFieldEnd();
        }
        if (this.region != null) {
            protocol.writeFieldBegin(Profile.REGION_FIELD);
            protocol.writeString(this.region);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(Profile.CREATED_AT_FIELD);
        protocol.writeI64(this.createdAt);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(Profile.UPDATED_AT_FIELD);
        protocol.writeI64(this.updatedAt);
        protocol.writeFieldEnd();
        if (this.email != null) {
            protocol.writeFieldBegin(Profile.EMAIL_FIELD);
            protocol.writeString(this.email);
            protocol.writeFieldEnd();
        }
        if (this.phone != null) {
            protocol.writeFieldBegin(Profile.PHONE_FIELD);
            protocol.writeString(this.phone);
            protocol.writeFieldEnd();
        }
        if (this.address != null) {
            protocol.writeFieldBegin(Profile.ADDRESS_FIELD);
            protocol.writeString(this.address);
            protocol.writeFieldEnd();
        }
        if (this.website != null) {
            protocol.writeFieldBegin(Profile.WEBSITE_FIELD);
            protocol.writeString(this.website);
            protocol.writeFieldEnd();
        }
        // sizeBytes is written unconditionally as a 64-bit value, 0 when it was never set.
        protocol.writeFieldBegin(Profile.SIZE_BYTES_FIELD);
        protocol.writeI64(this.sizeBytes);
        protocol.writeFieldEnd();
        if (this.token != null) {
            protocol.writeFieldBegin(Profile.TOKEN_FIELD);
            protocol.writeString(this.token);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(Profile.EXPIRES_AT_FIELD);
        protocol.writeI64(this.expiresAt);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(Profile.STARTED_AT_FIELD);
        protocol.writeI64(this.startedAt);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(Profile.ENDED_AT_FIELD);
        protocol.writeI64(this.endedAt);
        protocol.writeFieldEnd();
        if (this.label != null) {
            protocol.writeFieldBegin(Profile.LABEL_FIELD);
            protocol.writeString(this.label);
            protocol.writeFieldEnd();
        }
        if (this.description != null) {
            protocol.writeFieldBegin(Profile.DESCRIPTION_FIELD);
            protocol.writeString(this.description);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(Profile.PRIORITY_FIELD);
        protocol.writeI32(this.priority);
        protocol.writeFieldEnd();
        if (this.mimeType != null) {
            protocol.writeFieldBegin(Profile.MIME_TYPE_FIELD);
            protocol.writeString(this.mimeType);
            protocol.writeFieldEnd();
        }
        if (this.url != null) {
            protocol.writeFieldBegin(Profile.URL_FIELD);
            protocol.writeString(this.url);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(Profile.RANK_FIELD);
        protocol.writeI32(this.rank);
        protocol.writeFieldEnd();
        if (this.icon != null) {
            protocol.writeFieldBegin(Profile.ICON_FIELD);
            protocol.writeString(this.icon);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(Profile.LEVEL_FIELD);
        protocol.writeI32(this.level);
        protocol.writeFieldEnd();
        if (this.code != null) {
            protocol.writeFieldBegin(Profile.CODE_FIELD);
            protocol.writeString(this.code);
            protocol.writeFieldEnd();
        }
        if (this.detail != null) {
            protocol.writeFieldBegin(Profile.DETAIL_FIELD);
            protocol.writeString(this.detail);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(Profile.STATUS_FIELD);
        protocol.writeI32(this.status);
        protocol.writeFieldEnd();
        if (this.reason != null) {
            protocol.writeFieldBegin(Profile.REASON_FIELD);
            protocol.writeString(this.reason);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(Profile.DEADLINE_FIELD);
        protocol.writeI64(this.deadline);
        protocol.writeFieldEnd();
        if (this.note != null) {
            protocol.writeFieldBegin(Profile.NOTE_FIELD);
            protocol.writeString(this.note);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(Profile.QUOTA_FIELD);
        protocol.writeI32(this.quota);
        protocol.writeFieldEnd();
        if (this.version != null) {
            protocol.writeFieldBegin(Profile.VERSION_FIELD);
            protocol.writeString(this.version);
            protocol.writeFieldEnd();
        }
        // score is written even when setScorePresent(false) was called, because write never checks
        // the flags.
        protocol.writeFieldBegin(Profile.SCORE_FIELD);
        protocol.writeI32(this.score);
        protocol.writeFieldEnd();
        if (this.extra != null) {
            protocol.writeFieldBegin(Profile.EXTRA_FIELD);
            protocol.writeString(this.extra);
            protocol.writeFieldEnd();
        }
        // Terminates the struct. read stops on the type-0 field this produces, so dropping it
        // would leave read consuming whatever follows.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
    public static final FieldInfo PRIORITY_FIELD = new FieldInfo(
        "EC9493AD0A65BAD6AF53D8E46971C825",
        (byte) 8,
        (short) 18,
        DecryptKeys.getKey()
    );
    /**
     * Id 33 is the highest id. read's default branch skips anything above it.
     */
    public static final FieldInfo EXTRA_FIELD = new FieldInfo(
        "8374809072D2C6E2FA5DE0DF5119DF31",
        (byte) 11,
        (short) 33,
        DecryptKeys.getKey()
    );
    public void setSizeBytesPresent(boolean presence) {
        this.presenceFlags[3] = presence;
    }
    public boolean hasIcon() {
        return this.icon != null;
    }
    public static final FieldInfo REASON_FIELD = new FieldInfo(
        "592D83D746DEECF5A5D650A9F0DF5DD0",
        (byte) 11,
        (short) 27,
        DecryptKeys.getKey()
    );
    public static final FieldInfo LEVEL_FIELD = new FieldInfo(
        "28F907DA7F12DC3E4A443B88C9E222EB",
        (byte) 8,
        (short) 23,
        DecryptKeys.getKey()
    );
    public static final FieldInfo RANK_FIELD = new FieldInfo(
        "CE82BD62771FC8841DAEB31E50F6CF09",
        (byte) 8,
        (short) 21,
        DecryptKeys.getKey()
    );
    public boolean hasAddress() {
        return this.address != null;
    }
    public boolean hasRegion() {
        return this.region != null;
    }
    public static final FieldInfo DEADLINE_FIELD = new FieldInfo(
        "55C05C5D2E68978D2EEF7AB214F317EB",
        (byte) 10,
        (short) 28,
        DecryptKeys.getKey()
    );
    public static final FieldInfo UPDATED_AT_FIELD = new FieldInfo(
        "B1A51A8BAC2054EFEFF4B7896B9575E3",
        (byte) 10,
        (short) 6,
        DecryptKeys.getKey()
    );
    public void setRegion(String region) {
        this.region = region;
    }
    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
        this.setStartedAtPresent(true);
    }
    public static final FieldInfo DETAIL_FIELD = new FieldInfo(
        "6837DFD319CD63873646055F97CA0B3A267AFD7C6CFF0AF9E2911EE4F80E5928",
        (byte) 11,
        (short) 25,
        DecryptKeys.getKey()
    );
    /**
     * Marks slot 3. This is the same flag read sets for id 11.
     */
    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
        this.setSizeBytesPresent(true);
    }
    public static final FieldInfo STARTED_AT_FIELD = new FieldInfo(
        "4F9C2093E3A1AE019C5250DF50BBBEBF",
        (byte) 10,
        (short) 14,
        DecryptKeys.getKey()
    );
    public static final FieldInfo REGION_FIELD = new FieldInfo(
        "3E50BFC495C3E3525F62A938FACC8B2F",
        (byte) 11,
        (short) 4,
        DecryptKeys.getKey()
    );
    /**
     * Marks slot 4, which matches read's case 13.
     */
    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
        this.setExpiresAtPresent(true);
    }
    public static final FieldInfo VERSION_FIELD = new FieldInfo(
        "A27393774F6D3304E8A3D23D92207102",
        (byte) 11,
        (short) 31,
        DecryptKeys.getKey()
    );
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setRevision(int revision) {
        this.revision = revision;
        this.setRevisionPresent(true);
    }
    public boolean hasDescription() {
        return this.description != null;
    }
    public boolean hasToken() {
        return this.token != null;
    }
    public void setPriority(int priority) {
        this.priority = priority;
        this.setPriorityPresent(true);
    }
    public void setDeadline(long deadline) {
        this.deadline = deadline;
        this.setDeadlinePresent(true);
    }
}
