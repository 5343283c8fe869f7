package org.garrilio;

/**
 * Integration constants used across the integration classes
 */
public interface IntegrationConstants {
    /**
     * Request parameter the callback servlet reads to find the registry entry.
     */
    public static final String INTEGERATION_ID_KEY = "IntegerationId";

    public static final String CALLBACK_HANDLER_KEY = "CallbackHandlerClass";

    public static final String SUCCESS_URL_KEY = "SuccessURL";
}
