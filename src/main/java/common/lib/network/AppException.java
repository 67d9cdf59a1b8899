package common.lib.network;

/**
 * The error AppConfig.throwAppError aborts with.
 */
public class AppException extends Exception {
}
