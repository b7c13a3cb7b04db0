package xyz.valmedex;

/** Hands out the logger of a tag. */
public class LogFactory {
    public static Log2 getLogger(String tag) {
        return new Log2(tag);
    }
}
