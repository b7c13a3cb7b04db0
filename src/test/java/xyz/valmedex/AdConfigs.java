/*
 * Builds ad config JSON for the tests, using each struct's own field names so the JSON matches
 * what StructCodec expects. It can also decode that JSON into a RecordBundle or a SyncConfig.
 */
package xyz.valmedex;

import org.json.JSONArray;
import org.json.JSONObject;

/** Ad configs for the tests, in RemoteConfig's JSON form under the names the structs yield. */
class AdConfigs {
    /**
     * One ad item: the network, the ad type and the id, under the AdRequestConfig key names.
     */
    static JSONObject item(String network, String type, String id) throws Exception {
        return new JSONObject().put(AdRequestConfig.networkKey.getName(), network)
                .put(AdRequestConfig.adTypeKey.getName(), type)
                .put(AdRequestConfig.userIdKey.getName(), id);
    }

    /** A unit of one group holding the items. */
    static JSONObject unit(JSONObject... items) throws Exception {
        JSONArray group = new JSONArray();
        for (JSONObject item : items) group.put(item);
        // The groups field holds a list of groups, each a list of items; here there is exactly one
        // group.
        return new JSONObject().put(RecordBundle.GROUPS_KEY.getName(), new JSONArray().put(group));
    }

    static RecordBundle bundle(JSONObject unit) {
        return StructCodec.fromJson(unit.toString(), RecordBundle.class);
    }

    static SyncConfig sync(JSONObject json) {
        return StructCodec.fromJson(json.toString(), SyncConfig.class);
    }

    /**
     * The whole RemoteConfig text: the sync settings, and a map from unit name to unit.
     */
    static String remoteConfig(JSONObject sync, JSONObject units) throws Exception {
        return new JSONObject().put(RemoteConfig.SYNC_CONFIG_FIELD.getName(), sync)
                .put(RemoteConfig.RECORDS_FIELD.getName(), units).toString();
    }
}
