/*
 * Names five constants. Each is the getName result of a FieldInfo built from a hex string, type
 * 11, id 0 and the FirstKeyStore singleton. The values are computed once, when the class
 * initialises.
 */
package xyz.valmedex;

public class KeyNames{
    public static final String OBJECT_NAME = new FieldInfo("49A927572E365B943BDD7D0E466A1D59", (byte) 11, (short)0, FirstKeyStore.getInstance()).getName();
    public static final String DEFAULT_KEY = new FieldInfo("2F1E34B8B3A272BABDC67A1106FAAD12", (byte) 11, (short)0, FirstKeyStore.getInstance()).getName();
    public static final String FIELD_KEY = new FieldInfo("4C8206B5BDF0D06B568B182A9D1F0E2E", (byte) 11, (short)0, FirstKeyStore.getInstance()).getName();
    public static final String FIELD_VALUE = new FieldInfo("FBDEE0AD5383AAA8E86257E0F217154F", (byte) 11, (short)0, FirstKeyStore.getInstance()).getName();
    public static final String CALLBACK_METHOD = new FieldInfo("6944ACCA66FF1ED0A5E7B2420AC12215", (byte) 11, (short)0, FirstKeyStore.getInstance()).getName();
    
}
