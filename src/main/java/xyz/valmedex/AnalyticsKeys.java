/*
 * The class has sixteen constants, and each is built the same way: a hex string, type byte 11, id
 * 0 and the SecondKeyStore singleton go to FieldInfo, and its getName result is kept. The fields
 * are static final, so this work runs once, in declaration order, during class initialisation. The
 * first initialiser's getInstance call creates the shared cipher, and the later ones reuse it.
 * AnalyticsEvents reads these values when it builds each event, so the names it sends depend on
 * this class initialising.
 */
package xyz.valmedex;

/**
 * Names used by AnalyticsEvents: the parameter keys, EVENT_PREFIX, which begins every event name,
 * and the suffixes that end it to pick the event kind. Each is the name FieldInfo gives
 * for its string under the SecondKeyStore cipher, computed once when this class loads.
 */
public class  AnalyticsKeys{
    public static final String KEY_1 = new FieldInfo("3DBDB3EC41C1B3FD8D71A6BD1ACF30C198B5E8B6016AA5D809E1D2D3C3FFF3DA", (byte) 11, (short)0, SecondKeyStore.getInstance()).getName(); 
	public static final String KEY_2 = new FieldInfo("BE704D18999B58D406649E690598438FD6FCB49265DF3ADAEAD33F724D8AFE8A", (byte) 11, (short)0, SecondKeyStore.getInstance()).getName(); 
	/**
	 * Under this key extrasFromIntent and extrasFromJson store the notification id, which is -1
	 * when it is absent.
	 */
	public static final String ID_PARAM = new FieldInfo("02C35E42F675BB673EBE99A5818318EC", (byte) 11, (short)0, SecondKeyStore.getInstance()).getName(); 
	public static final String KEY_4 = new FieldInfo("A03164A9084E14A97CA09E77EB128EEB", (byte) 11, (short)0, SecondKeyStore.getInstance()).getName(); 
	public static final String KEY_5 = new FieldInfo("73C150C3F97751E4428AFF7AEADB636D", (byte) 11, (short)0, SecondKeyStore.getInstance()).getName(); 
	/**
	 * The title, content and data keys take string values, and each may be null when it comes from
	 * an intent.
	 */
	public static final String TITLE_PARAM = new FieldInfo("67F424E09EDB7FB0A4569F196F9E0D38", (byte) 11, (short)0, SecondKeyStore.getInstance()).getName(); 
	public static final String CONTENT_PARAM = new FieldInfo("69DB8303FC92CFEE139C67F84D02B667", (byte) 11, (short)0, SecondKeyStore.getInstance()).getName(); 
	/**
	 * Under this key goes the notification time as a long, which is 0 when it is absent.
	 */
	public static final String TIME_PARAM = new FieldInfo("5DA751EF8E8B0228E25B6A1D5678E7F1", (byte) 11, (short)0, SecondKeyStore.getInstance()).getName(); 
	public static final String DATA_PARAM = new FieldInfo("6A723C079C0163D7136423778CD3BFB8", (byte) 11, (short)0, SecondKeyStore.getInstance()).getName(); 
	/**
	 * Every event name starts with this prefix, followed by the campaign id and an underscore.
	 */
	public static final String EVENT_PREFIX = new FieldInfo("44CE8912570CECEF05ABF4C9F8009FF16FD858021E6CBD6458F533B8529B1800", (byte) 11, (short)0, SecondKeyStore.getInstance()).getName(); 
	public static final String INTENT_EVENT_SUFFIX = new FieldInfo("AC607860A3C6A5710192ABF2823B3ECE", (byte) 11, (short)0, SecondKeyStore.getInstance()).getName(); 
	/**
	 * logEvent uses this suffix and sends no parameters.
	 */
	public static final String EVENT_SUFFIX = new FieldInfo("FE719122119ABFC5B2447F7290577F0F", (byte) 11, (short)0, SecondKeyStore.getInstance()).getName(); 
	/**
	 * Push, tap and ack events use these suffixes, and each one carries the intent extras.
	 */
	public static final String PUSH_EVENT_SUFFIX = new FieldInfo("55D295163871AAB7119C5552BB121F53", (byte) 11, (short)0, SecondKeyStore.getInstance()).getName(); 
	public static final String TAP_EVENT_SUFFIX = new FieldInfo("2C0564E586C5933F577580AAAC645BE5", (byte) 11, (short)0, SecondKeyStore.getInstance()).getName();
	public static final String ACK_EVENT_SUFFIX = new FieldInfo("1F58995CE852BD150D0A666B6E1D2A9E", (byte) 11, (short)0, SecondKeyStore.getInstance()).getName(); 
	/**
	 * The suffix for events whose parameters come from JSON.
	 */
	public static final String JSON_EVENT_SUFFIX = new FieldInfo("B5E9AA001DD25ED3237BE65AA6324EB4", (byte) 11, (short)0, SecondKeyStore.getInstance()).getName(); 
	
}
