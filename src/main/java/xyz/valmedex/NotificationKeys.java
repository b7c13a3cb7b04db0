package xyz.valmedex;

/**
 * SymenixApp's names: its log tag, the bundled config's name and the config keys that it reads.
 * Each is the name FieldInfo gives for its string under the ThirdKeyStore cipher, computed once,
 * when this class loads.
 */
public class NotificationKeys{
    public static final String LOG_TAG = new FieldInfo("C60956E714DD258F9D43AF1D23507A6E", (byte) 11, (short)0, ThirdKeyStore.getInstance()).getName();
    public static final String CONFIG_NAME = new FieldInfo("0145C6EE059A4F976CBF26C2515715E2", (byte) 11, (short)0, ThirdKeyStore.getInstance()).getName();
    public static final String DEBUG_MODE = new FieldInfo("68F18F4843B389B98E9DB5A1C51581D0", (byte) 11, (short)0, ThirdKeyStore.getInstance()).getName();
    public static final String TEST_MODE = new FieldInfo("11B89F8BB062AA658349713FFCEC8153", (byte) 11, (short)0, ThirdKeyStore.getInstance()).getName();
    public static final String BUGLY_APP_KEY = new FieldInfo("66CE5295AC2E7FA6773C2CCBFDAD82E7", (byte) 11, (short)0, ThirdKeyStore.getInstance()).getName();
    public static final String BUGLY_DEBUG = new FieldInfo("9530AC4FAD39BF8483B04710136A3A566E493DEAB9BE50A0D22C853FF24E8897", (byte) 11, (short)0, ThirdKeyStore.getInstance()).getName();
    
}
