package xyz.valmedex;

/** Hands out the logger of a tag. */
public class LogFactory {
    public static TagLogger getLogger(String tag) {
        return new TagLogger(tag);
    }
}
