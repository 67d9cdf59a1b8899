/*
 * Holds one static, mutable prefix shared by all code; null until assigned.
 */
package exir.storage;

/**
 * Name prefix of the record stores the program keeps (AppConfig.applyConfig sets it).
 */
public final class StorageSettings {
    public static String prefix;
}
