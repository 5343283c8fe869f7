/*
 * Default classpath resource names that Configure falls back on when no stream or name was set.
 */
package org;

public interface Constants {
    public static final String INTEGRATION_DEF = "integration-def.xml";
    public static final String INTEGRATION_REQ = "integration-req.xml";
    public static final String INTEGRATION_RES = "integration-res.xml";
}
