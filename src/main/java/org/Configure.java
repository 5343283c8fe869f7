/*
 * Holds process-wide settings in static fields that any caller reads and writes through paired
 * static getters and setters, with no instance state. Each of the three stream getters resolves in
 * order: a stream set directly wins, else the classpath resource named by the matching string
 * setter, else the default name from Constants. A setter takes effect for every later get, so a
 * name or stream must be set before the first read that should see it.
 */
package org;

import java.io.InputStream;

public class Configure {

    private static boolean debug = false;
    private static String INTEGRATION_DEF;
    private static String INTEGRATION_REQ;
    private static String INTEGRATION_RES;
    private static InputStream INTEGRATION_DEF_STREAM;
    private static InputStream INTEGRATION_REQ_STREAM;
    private static InputStream INTEGRATION_RES_STREAM;
    /**
     * Left unset, both timeouts read as 0, the default for a static int; no other value is applied
     * here.
     */
    private static int SOCKET_TIMEOUT;
    private static int CONNECTION_TIMEOUT;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        Configure.debug = debug;
    }

    public static String getINTEGRATION_DEF() {
        return INTEGRATION_DEF;
    }

    public static void setINTEGRATION_DEF(String integration_def) {
        Configure.INTEGRATION_DEF = integration_def;
    }

    public static String getINTEGRATION_REQ() {
        return INTEGRATION_REQ;
    }

    public static void setINTEGRATION_REQ(String integration_req) {
        Configure.INTEGRATION_REQ = integration_req;
    }

    public static String getINTEGRATION_RES() {
        return INTEGRATION_RES;
    }

    public static void setINTEGRATION_RES(String integration_res) {
        Configure.INTEGRATION_RES = integration_res;
    }

    /**
     * With no stream set, each call opens a fresh resource stream, which the caller must close; a
     * set stream is the same object on every call, so a second reader sees only what the first
     * left unread.
     */
    public static InputStream getINTEGRATION_DEF_STREAM() {
        return INTEGRATION_DEF_STREAM != null ? INTEGRATION_DEF_STREAM : resource(INTEGRATION_DEF, Constants.INTEGRATION_DEF);
    }

    public static void setINTEGRATION_DEF_STREAM(InputStream integration_def_stream) {
        Configure.INTEGRATION_DEF_STREAM = integration_def_stream;
    }

    public static InputStream getINTEGRATION_REQ_STREAM() {
        return INTEGRATION_REQ_STREAM != null ? INTEGRATION_REQ_STREAM : resource(INTEGRATION_REQ, Constants.INTEGRATION_REQ);
    }

    public static void setINTEGRATION_REQ_STREAM(InputStream integration_req_stream) {
        Configure.INTEGRATION_REQ_STREAM = integration_req_stream;
    }

    public static InputStream getINTEGRATION_RES_STREAM() {
        return INTEGRATION_RES_STREAM != null ? INTEGRATION_RES_STREAM : resource(INTEGRATION_RES, Constants.INTEGRATION_RES);
    }

    public static void setINTEGRATION_RES_STREAM(InputStream integration_res_stream) {
        Configure.INTEGRATION_RES_STREAM = integration_res_stream;
    }

    public static int getSOCKET_TIMEOUT() {
        return SOCKET_TIMEOUT;
    }

    public static void setSOCKET_TIMEOUT(int socket_timeout) {
        Configure.SOCKET_TIMEOUT = socket_timeout;
    }

    public static int getCONNECTION_TIMEOUT() {
        return CONNECTION_TIMEOUT;
    }

    public static void setCONNECTION_TIMEOUT(int connection_timeout) {
        Configure.CONNECTION_TIMEOUT = connection_timeout;
    }

    // the classpath resource of the name that a caller set, else of the name that Constants gives
    private static InputStream resource(String name, String defaultName) {
        // getResourceAsStream yields null when no such resource exists, so every stream getter can
        // return null, e.g. when neither a stream nor a name was set and integration-def.xml is
        // absent from the classpath.
        return Configure.class.getClassLoader().getResourceAsStream(name != null ? name : defaultName);
    }

}
