/*
 * Names a struct; SyncConfig passes one with an empty name to writeStructBegin.
 */
package xyz.valmedex;

public class StructDesc {
    public final String name;

    public StructDesc(String name) {
        this.name = name;
    }
}
