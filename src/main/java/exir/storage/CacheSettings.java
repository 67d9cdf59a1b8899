/*
 * Holds one static, mutable prefix shared by all code; it is null until assigned.
 */
package exir.storage;

/**
 * Name prefix of the secondary (cache) stores (AppConfig.applyConfig sets it).
 */
public final class CacheSettings {
    public static String prefix;
}
