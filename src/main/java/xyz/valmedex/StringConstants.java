package xyz.valmedex;

/**
 * Names used by AdUnit, ProviderRegistry and the ad classes: log tags, the four ad types, the
 * triggers and cap keys of the ad config, the getExtra keys, and the hidden strings that DeviceInfo
 * reads.
 */
public class StringConstants {
    public static final String LOG_TAG = "SymenixAds";
    public static final String VUNGLE_TAG = "SymenixVungle";

    public static final String BANNER_TYPE = "banner";
    public static final String INTERSTITIAL_TYPE = "interstitial";
    public static final String NATIVE_TYPE = "native";
    public static final String REWARDED_TYPE = "rewarded";

    public static final String DEFAULT_KEY = "default";
    public static final String DAILY_CAP_KEY = "total";
    public static final String LAYER_CAP_KEY = "layer";
    public static final String LOWER_LAYER_CAP_KEY = "lower";
    public static final String SAME_AD_CAP_KEY = "same";
    public static final String MIN_PRIORITY_CAP_KEY = "at_least";
    public static final String MAX_PRIORITY_CAP_KEY = "above";
    public static final String EXCLUDE_KEY = "uncapped";
    public static final String SESSION_KEY = "install";

    public static final String PREFS_NAME = AdConstants.CAP_PREFS_NAME;
    public static final String TTL_SUFFIX = "_ttl";
    public static final String COMMON_KEY = AdConstants.NETWORK_DEFAULT_ALT;
    public static final String ALIAS_KEY = AdConstants.NETWORK_DEFAULT;
    public static final String VUNGLE_NETWORK = AdConstants.NETWORK_EXTRA;

    public static final String KEY_EXPIRY_MILLIS = AdConstants.EXTRA_LOADING_DELAY;
    public static final String KEY_START_TIME = AdConstants.EXTRA_LOADING_DELAY;
    public static final String EXPIRY_KEY = AdConstants.EXTRA_LOADING_DELAY;
    public static final String SECRET_KEY = "secret";

    /*
     * Holds 72 strings that exist only at run time. Each one is made by building a FieldInfo from a
     * hex literal and reading getName(). The initializers are method calls, so none of these fields is
     * a compile-time constant, and javac does not inline them into callers. Every reader goes through
     * this class and sees the computed value. The fields are public, so renaming or renumbering one
     * breaks any code that reads it by name.
     */
    /**
     * All fields are set during static initialization, in the order written, the first time the
     * class is used. If the FieldInfo constructor, getName or FieldMetadataFactory.getMetadata
     * throws on this or any later line, the class fails to initialize. The first access then
     * throws ExceptionInInitializerError and every later access throws NoClassDefFoundError, so
     * one bad literal makes all 72 values unreachable, not just its own.
     */
    public static final String encodedString01 = new FieldInfo("25FF028EEE30637AAD6F8D29A1782E49C605039B649DCC6B8514B7A08DAD82B0", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    /**
     * Every entry passes (byte) 11 and (short) 0 along with the hex text, and only the literal
     * differs from field to field. A new entry should keep that argument pattern unless the
     * FieldInfo code shows that other values are accepted.
     */
    public static final String encodedString02 = new FieldInfo("F760294456AC8F852DAB6AED5459989AD1FAC0BEBA0AC19B3DE74BD60565CC51", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    /**
     * getMetadata is called once per field rather than once for the class, so it runs 72 times
     * during initialization. Whether each call returns the same object depends on
     * FieldMetadataFactory, not on this class.
     */
    public static final String encodedString03 = new FieldInfo("8686B55315AE863EB4429D7AA294D577", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString04 = new FieldInfo("B6B330819E603673D8A4BC1841C12680", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString05 = new FieldInfo("5394A9AB44F3584E9CA46ED5E938E2D1", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString06 = new FieldInfo("A5A9BEF3FC45A77D1B248E56765B7EEE", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString07 = new FieldInfo("4A220A35CF021E71374C5F99E8A17D34", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString08 = new FieldInfo("AFF55BED177BD2CBB0D099B623C7762C", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString09 = new FieldInfo("8C6152E48FFEAABCFB2ED46A4613DD4208F02F69D239447B93BFF2E1F2448BCE", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString10 = new FieldInfo("A596966F0D335A660F675ADA97038AC87C72DED58876CBA6F1B3FC0E6141FE34", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString11 = new FieldInfo("E493A3ED8F1A9153FDB0B0DAEE9B563CD7B6B0312247A02E3CE8B9A352979FA8", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString12 = new FieldInfo("04F9D823B715BC82932F1954EB9F9F5F146C6E5D3AE13A437284FF32FBF142B8", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString13 = new FieldInfo("853431C8B78DF183B4904F108C9F0DA2", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString14 = new FieldInfo("B4927EE116322A10B7E8426F4A9479EB", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString15 = new FieldInfo("DF491E71B32AD074803C5EB7730BCA4A", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    /**
     * Literal lengths vary: 32, 64 and 96 hex characters, and longer on some lines. Nothing in
     * this file checks length or hex format, so any such check can only happen inside FieldInfo.
     */
    public static final String encodedString16 = new FieldInfo("800987BF691DDD49008C7D6EC7543F6FDB392BDE963724B6BEFD3C3D5C2F133A75B01FA223CBD0087E8E2A7E7331B16F", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString17 = new FieldInfo("1B89BD4683ED7215DCFBF2C12E76A162EDB6FA2BD3E90702C26B418CBAB7C071356A7BAA955886AD7002313F6BC0F618", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString18 = new FieldInfo("5EFE5967C65EB8C5B0D81F30C5A4EE3346E3C02F19885A8ACD24ED9A3C6FFB823659533B9DBC4F909FFF02E260108D1B23A7E78278416F32FD742DEA9D02C6A6674FACB0847E69A81F40FB1AAD865A7FA7C52EEDF2D8D9DF16C165BEB8212844BF3A8AE2F379260F8CB522979072E8A811B0F1591F64B26A1A3691C77E0CB552C12F24771BE677676438E3FF813DC54A44C09C94279AD898D0A7BF5C771C4EEB", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString19 = new FieldInfo("145A9C51E9E7BB4B9E52B2C66BAC5498", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString20 = new FieldInfo("EBB3C6F4925DFA50BD6CACDD6A5AEE2C", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString21 = new FieldInfo("4CC16962BA778750A69BE596935F5E367E69128446D4D8A9848F5B2D8701290C", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    /**
     * This literal begins with the same 32 hex characters as the one above and differs only after
     * them. The two are independent strings, so editing the shared part of one leaves the other
     * unchanged.
     */
    public static final String encodedString22 = new FieldInfo("4CC16962BA778750A69BE596935F5E36319D870972FFFE79625D177C1C71FFF0", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString23 = new FieldInfo("BFD8B1C6C27DB30FB51B39505F7D65F6", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString24 = new FieldInfo("B6649732B3CDDCF120C63B4282D62CDBD7E11DE915851F07B80CF89B7F82198B", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString25 = new FieldInfo("B9837A309D2D57F0532678E32A66615AAEF68D1282666AC1E2C0A9E99C3F7736", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString26 = new FieldInfo("E763C0DB92BAC6246B205FDB67BAD547D13210851DE5EE94534BDBD2FE170987", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString27 = new FieldInfo("CDA873845DE09F1413E172B6DDDAA192", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString28 = new FieldInfo("39EBB39F7BBA2D5810879B534611E95A", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString29 = new FieldInfo("C623381660AB3200E6418ED70B475227", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString30 = new FieldInfo("2ECC5F47DC79188D8FC6F3CF56245820", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString31 = new FieldInfo("C9E1AEE42DB9DE532CB8977090E651B3", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString32 = new FieldInfo("65C61B88633D5B4B685007CAD6F557CC", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString33 = new FieldInfo("7B14F8221FFF8A0E11ABABCAD4720633", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString34 = new FieldInfo("5658E7971D01A54BAD9D51FCAB9E97E1", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString35 = new FieldInfo("EED26F46C1DC8A4D1B8C3AE3DE61D4AC", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString36 = new FieldInfo("AE3DC7D7145DAFF0414CE06E0923D16B", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString37 = new FieldInfo("873F93C58A787FD56B4D50A85BFA889E", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString38 = new FieldInfo("AE370BE9B2F48D6191B00A9C4E60D68E", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString39 = new FieldInfo("0F270882663B268E52977752A78AFFA9", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString40 = new FieldInfo("7C4D7E6EE4D77C52E34D3D090DAC56C8", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString41 = new FieldInfo("6A0756895079C41A1852C820A9EF47B6", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString42 = new FieldInfo("F9335D03A2FDC286BBE6CC8042C4E8CD", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString43 = new FieldInfo("3A4E41212BFBE8CBC6C9D827F6BD45BB", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString44 = new FieldInfo("320CE56DB670A7F6731531620AE5C4EA", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString45 = new FieldInfo("F72B19D17B89FB41895429A2198E1F12", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString46 = new FieldInfo("F530AAA6FC587E728240A0C718475E02", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString47 = new FieldInfo("1D8D54753533779E60B8B3A83F536F0E", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString48 = new FieldInfo("3784D6C63D91D6ED9356B5705BABE416", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString49 = new FieldInfo("5E764164909CB0521B3B99E7B2D53A86", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString50 = new FieldInfo("45A0EEBCF545306F8164FF60129EFB6353680D3994DF8C19D5E73347DABFE895", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString51 = new FieldInfo("F2D704222D5269F52B7EB3C369665A77", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString52 = new FieldInfo("97A62E31869ADDBE244115CE193A70E1", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString53 = new FieldInfo("9AF6BA2ED30609A76305E21D4D9810A2", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString54 = new FieldInfo("BC91551D8152FFFE2CD1CD5E0C4710E2", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString55 = new FieldInfo("8DE999EFA67FE6191DF38E659B289489", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString56 = new FieldInfo("24DB19845CDD1B744F906AD5199E8BA9", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString57 = new FieldInfo("9E1D56DF0E9C063D04BCE938187C8CB1", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString58 = new FieldInfo("4E226D3A804DD7A979B6EA91C8BFE4F3", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString59 = new FieldInfo("72CAF9C9FD183C1A51E68AEEE40CA851", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString60 = new FieldInfo("4655733619A87AA3E87A13E390AE6AD1", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString61 = new FieldInfo("9D0A05D556808FBC6A190024ED54C876", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString62 = new FieldInfo("446706FD45B921CE00A2390AB4361A4E9A705240A2662A7475C3B1C92CBD4C8C75DF85AB00CD16CA05F06AE5FB730FF6893382540AEB04F5BAB4644F7397AD5BEA344AACFFFBA56644195F16617B8ED5", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString63 = new FieldInfo("320F5E916AEA969E93EF7A64AA16A97DEF081E99A94135BC6A0403770A3B02F8", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString64 = new FieldInfo("CA611965259DF5461AB1F68DF6E81FE5", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString65 = new FieldInfo("3B3E16E6B692AEF8C6C8F471F1A30EA0", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString66 = new FieldInfo("9396E1484B386DFC4D35DCB13CEC1E6662711122324D76121FDCB66915E5953E", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString67 = new FieldInfo("92E0EC74D081415F22300C750CE779F3FB5B670DE99AC8384B9CF0D744766FAC", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString68 = new FieldInfo("8303CA2240F56F124105ED0EE3983C048290AA93EA1713C1F0B287AA0BCFFD33", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString69 = new FieldInfo("7BE3D0FF52CD6821D1136ADA96097068BD812E5F9C5A2F80B9797EE94163254D", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString70 = new FieldInfo("7A6B9F1BF88B0B3F66E26FED8D1629E3", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    public static final String encodedString71 = new FieldInfo("0B7EAF88090A384A52AF4308406AC324D0A0899B2F9A64447DD8F008104CB6C263CF6B62D45F030A3585939E9E6D2D02", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
    /**
     * The numbering is only a naming sequence and is not read by this class. Appending at the end
     * keeps every existing name and the initialization order of the earlier fields unchanged.
     */
    public static final String encodedString72 = new FieldInfo("C02548BF7CA4DCC2EEA6763493C55EE0", (byte) 11, (short) 0, FieldMetadataFactory.getMetadata()).getName();
}
