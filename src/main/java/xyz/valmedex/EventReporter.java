package xyz.valmedex;

import java.util.Map;

/** The in-house event sink: writes each event with its parameters through the project's logger. */
public class EventReporter {
    private static final TagLogger LOG = LogFactory.getLogger(KeyConstants.TAG);

    /** Never throws: a failure here must not keep the event from the other sinks. */
    public static void report(String eventName, String category, String label, Map<String, Object> params) {
        try {
            StringBuilder line = new StringBuilder("event ").append(eventName);
            if (category != null) line.append(" category=").append(category);
            if (label != null) line.append(" label=").append(label);
            LOG.info(line.append(' ').append(params).toString());
        } catch (Throwable e) {
            LOG.error("report " + eventName, e);
        }
    }
}
