package compat.device.network.request;

/**
 * A network request; NetUtils.createRequest names the type only.
 */
public class Request {
}
