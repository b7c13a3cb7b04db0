/*
 * Holds the recorder settings as a record that converts both ways to JSON, keyed by field names,
 * and to a field-tagged Protocol stream, keyed by id and type code. The FieldInfo constants give
 * each field's JSON key, type code and id. write emits the fields in id order and ends them with a
 * stop marker, while read loops over whatever fields arrive and skips the ones it doesn't know.
 * fromJson and read both overwrite only the fields present and mark in presenceFlags the
 * primitives they saw.
 */
package xyz.valmedex;

import org.json.JSONObject;

/**
 * The analytics module's part of the app's bundled config: where and how the screen recorder
 * records, the check frame rate, and which logging sinks are on.
 */
public class RecorderSettings implements Transferable
{
    /**
     * One flag a primitive field, in id order from muted (0) to fps (9), recording that it was
     * read; the strings use null to mean absent instead.
     */
    private boolean[] presenceFlags = new boolean[10];
    /**
     * The struct name handed to writeStructBegin is empty.
     */
    private static final StructDesc EMPTY_NAME = new StructDesc("");
    /**
     * Each descriptor holds the JSON key, the type code and the field id; read compares ids and
     * type codes as literals rather than through these constants, so a changed id or type must be
     * changed in read as well.
     */
    public static final FieldInfo NAME_FIELD = new FieldInfo("name", (byte) 11, (short) 1);
    public static final FieldInfo TAG_FIELD = new FieldInfo("tag", (byte) 11, (short) 2);
    public static final FieldInfo PATH_FIELD = new FieldInfo("path", (byte) 11, (short) 3);
    public static final FieldInfo OUTPUT_PATH_FIELD = new FieldInfo("outputPath", (byte) 11, (short) 4);
    /**
     * Muted, with id 5, is the first primitive; a primitive's presence flag index is its id minus
     * 5, up to fps at id 14 and index 9.
     */
    public static final FieldInfo MUTED_FIELD = new FieldInfo("muted", (byte) 2, (short) 5);
    public static final FieldInfo AUTO_START_FIELD = new FieldInfo("autoStart", (byte) 2, (short) 6);
    public static final FieldInfo QUALITY_FIELD = new FieldInfo("quality", (byte) 8, (short) 7);
    public static final FieldInfo DURATION_FIELD = new FieldInfo("durationMillis", (byte) 10, (short) 8);
    public static final FieldInfo SCALE_FIELD = new FieldInfo("scale", (byte) 4, (short) 9);
    public static final FieldInfo THRESHOLD_FIELD = new FieldInfo("threshold", (byte) 8, (short) 10);
    public static final FieldInfo WIDTH_FIELD = new FieldInfo("width", (byte) 8, (short) 11);
    public static final FieldInfo DEBUG_FIELD = new FieldInfo("debug", (byte) 2, (short) 12);
    public static final FieldInfo VERBOSE_FIELD = new FieldInfo("verbose", (byte) 2, (short) 13);
    public static final FieldInfo FPS_FIELD = new FieldInfo("fps", (byte) 8, (short) 14);
    /**
     * Strings start null and primitives at 0 or false until fromJson or read sets them.
     */
    private String name;
    private String tag;
    private String path;
    private String outputPath;
    private boolean muted;
    private boolean autoStart;
    private int quality;
    private long durationMillis;
    private double scale;
    private int threshold;
    private int width;
    private boolean debug;
    private boolean verbose;
    private int fps;

    public RecorderSettings()
    {
    }

    public String getName() { return name; }

    public String getTag() { return tag; }

    public String getPath() { return path; }

    public String getOutputPath() { return outputPath; }

    public boolean isMuted() { return muted; }

    public boolean isAutoStart() { return autoStart; }

    public int getQuality() { return quality; }

    public long getDurationMillis() { return durationMillis; }

    public double getScale() { return scale; }

    public int getThreshold() { return threshold; }

    public int getWidth() { return width; }

    public boolean isDebug() { return debug; }

    public boolean isVerbose() { return verbose; }

    public int getFps() { return fps; }

    @Override
    public void toJson(JSONObject json)
            throws ProtocolException
    {
        try
        {
            // Null strings are left out; the primitives are always written.
            if (name != null) json.put(NAME_FIELD.getName(), name);
            if (tag != null) json.put(TAG_FIELD.getName(), tag);
            if (path != null) json.put(PATH_FIELD.getName(), path);
            if (outputPath != null) json.put(OUTPUT_PATH_FIELD.getName(), outputPath);
            // Primitives go in even when never set, so a default 0 or false is written as an
            // explicit value.
            json.put(MUTED_FIELD.getName(), muted);
            json.put(AUTO_START_FIELD.getName(), autoStart);
            json.put(QUALITY_FIELD.getName(), quality);
            json.put(DURATION_FIELD.getName(), durationMillis);
            // Android's JSONObject rejects a NaN or infinite double, so such a scale ends as a
            // ProtocolException.
            json.put(SCALE_FIELD.getName(), scale);
            json.put(THRESHOLD_FIELD.getName(), threshold);
            json.put(WIDTH_FIELD.getName(), width);
            json.put(DEBUG_FIELD.getName(), debug);
            json.put(VERBOSE_FIELD.getName(), verbose);
            json.put(FPS_FIELD.getName(), fps);
        }
        catch(Exception e)
        {
            // JSON errors reach the caller as ProtocolException, with the original as its cause.
            throw new ProtocolException(e);
        }
    }

    @Override
    public void fromJson(JSONObject json)
            throws ProtocolException
    {
        try
        {
            // A missing key leaves the field as it was.
            if (json.has(NAME_FIELD.getName())) name = json.optString(NAME_FIELD.getName());
            if (json.has(TAG_FIELD.getName())) tag = json.optString(TAG_FIELD.getName());
            if (json.has(PATH_FIELD.getName())) path = json.optString(PATH_FIELD.getName());
            if (json.has(OUTPUT_PATH_FIELD.getName())) outputPath = json.optString(OUTPUT_PATH_FIELD.getName());
            // The flag is set whenever the key exists, even if optBoolean can't read its value and
            // yields false.
            if (has(json, MUTED_FIELD, 0)) muted = json.optBoolean(MUTED_FIELD.getName());
            if (has(json, AUTO_START_FIELD, 1)) autoStart = json.optBoolean(AUTO_START_FIELD.getName());
            // optInt gives 0 for a value it can't read as a number, and a fractional number is cut
            // down to an int.
            if (has(json, QUALITY_FIELD, 2)) quality = json.optInt(QUALITY_FIELD.getName());
            if (has(json, DURATION_FIELD, 3)) durationMillis = json.optLong(DURATION_FIELD.getName());
            // A value that isn't a number makes optDouble give NaN, which then stands as the
            // scale.
            if (has(json, SCALE_FIELD, 4)) scale = json.optDouble(SCALE_FIELD.getName());
            if (has(json, THRESHOLD_FIELD, 5)) threshold = json.optInt(THRESHOLD_FIELD.getName());
            if (has(json, WIDTH_FIELD, 6)) width = json.optInt(WIDTH_FIELD.getName());
            if (has(json, DEBUG_FIELD, 7)) debug = json.optBoolean(DEBUG_FIELD.getName());
            if (has(json, VERBOSE_FIELD, 8)) verbose = json.optBoolean(VERBOSE_FIELD.getName());
            if (has(json, FPS_FIELD, 9)) fps = json.optInt(FPS_FIELD.getName());
        }
        catch(Exception e)
        {
            throw new ProtocolException(e);
        }
    }

    /** Whether json holds the field; if so its presence flag is set. */
    private boolean has(JSONObject json, FieldInfo field, int flag)
    {
        // Only the key's presence is tested; a JSON null under the key still counts.
        boolean has = json.has(field.getName());
        // Or-ing means a flag, once set, stays set through later calls where the key is missing.
        presenceFlags[flag] |= has;
        return has;
    }

    /**
     * Writes a string field only when it has a value, so a null reads back as absent, while an
     * empty string is written.
     */
    private static void writeString(Protocol out, FieldInfo field, String value)
            throws ProtocolException
    {
        if (value == null) return;
        out.writeFieldBegin(field);
        out.writeString(value);
        out.writeFieldEnd();
    }

    @Override
    public void write(Protocol out)
            throws ProtocolException
    {
        // Fields go out in ascending id order; read accepts them in any order.
        out.writeStructBegin(EMPTY_NAME);
        writeString(out, NAME_FIELD, name);
        writeString(out, TAG_FIELD, tag);
        writeString(out, PATH_FIELD, path);
        writeString(out, OUTPUT_PATH_FIELD, outputPath);
        // Every primitive is written whatever its presence flag, so reading this back flags all
        // ten.
        out.writeFieldBegin(MUTED_FIELD);
        out.writeBool(muted);
        out.writeFieldEnd();
        out.writeFieldBegin(AUTO_START_FIELD);
        out.writeBool(autoStart);
        out.writeFieldEnd();
        out.writeFieldBegin(QUALITY_FIELD);
        out.writeI32(quality);
        out.writeFieldEnd();
        out.writeFieldBegin(DURATION_FIELD);
        out.writeI64(durationMillis);
        out.writeFieldEnd();
        out.writeFieldBegin(SCALE_FIELD);
        out.writeDouble(scale);
        out.writeFieldEnd();
        out.writeFieldBegin(THRESHOLD_FIELD);
        out.writeI32(threshold);
        out.writeFieldEnd();
        out.writeFieldBegin(WIDTH_FIELD);
        out.writeI32(width);
        out.writeFieldEnd();
        out.writeFieldBegin(DEBUG_FIELD);
        out.writeBool(debug);
        out.writeFieldEnd();
        out.writeFieldBegin(VERBOSE_FIELD);
        out.writeBool(verbose);
        out.writeFieldEnd();
        out.writeFieldBegin(FPS_FIELD);
        out.writeI32(fps);
        out.writeFieldEnd();
        // The type-0 stop ends the reader's field loop; it must come before writeStructEnd.
        out.writeFieldStop();
        out.writeStructEnd();
    }

    @Override
    public void read(Protocol in)
            throws ProtocolException
    {
        // A repeated id just overwrites, so the last value of a field wins.
        in.readStructBegin();
        do
        {
            FieldInfo f = in.readFieldBegin();
            // The stop field gets no readFieldEnd, matching ProtocolUtil.skip.
            if (f.type == 0)
                break;
            // A known id with an unexpected type, and an unknown id, is skipped.
            if (f.id == 1 && f.type == 11) name = in.readString();
            else if (f.id == 2 && f.type == 11) tag = in.readString();
            else if (f.id == 3 && f.type == 11) path = in.readString();
            else if (f.id == 4 && f.type == 11) outputPath = in.readString();
            else if (f.id == 5 && f.type == 2) muted = in.readBool();
            else if (f.id == 6 && f.type == 2) autoStart = in.readBool();
            else if (f.id == 7 && f.type == 8) quality = in.readI32();
            else if (f.id == 8 && f.type == 10) durationMillis = in.readI64();
            else if (f.id == 9 && f.type == 4) scale = in.readDouble();
            else if (f.id == 10 && f.type == 8) threshold = in.readI32();
            else if (f.id == 11 && f.type == 8) width = in.readI32();
            else if (f.id == 12 && f.type == 2) debug = in.readBool();
            else if (f.id == 13 && f.type == 2) verbose = in.readBool();
            else if (f.id == 14 && f.type == 8) fps = in.readI32();
            else {
                // Consumes the unwanted value so the next readFieldBegin lands on a field header;
                // for id 7 with type 11 it reads a string, and quality keeps its old value.
                ProtocolUtil.skip(in, f.type);
                in.readFieldEnd();
                // Continue bypasses the flag step, so a skipped field sets no presence flag.
                continue;
            }
            // Ids 5 to 14 are the primitives, flagged from 0.
            if (f.id >= 5) presenceFlags[f.id - 5] = true;
            // Only the matched branches reach this readFieldEnd; skipped fields end theirs before
            // the continue.
            in.readFieldEnd();
        } while(true);
        // Reached only after the stop field breaks the loop.
        in.readStructEnd();
    }
}
