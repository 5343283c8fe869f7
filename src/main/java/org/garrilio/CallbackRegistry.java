/*
 * Keeps a process-wide table of pending asynchronous calls keyed by random string IDs. register
 * takes the client address from the current JSF request, records it with the request time,
 * integration name and handler class name, and returns the entry. A later callback finds the entry
 * with getEntry and removes it with deregister. Every map access locks on the shared static map,
 * and the singleton is created lazily under a class lock.
 */
package org.garrilio;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.garrilio.impl.DefaultAsyncCallbackHandler;

/**
 * 
 * Maintains a collection of call back entries
 * which contains
 * 1. CallBackEntry
 */
public final class CallbackRegistry {
    private static final Log LOGGER = LogFactory.getLog(CallbackRegistry.class);
    /**
     * Created lazily by getInstance; the entry table itself is static, so every instance would see
     * the same map.
     */
    private static CallbackRegistry instance = null;
    /**
     * Raw map from ID string to CallbackEntry shared by all callers; each read and write below
     * locks on this map object, so replacing it would break that mutual exclusion.
     */
    private static Map entryMap = new HashMap();
    /**
     * SecureRandom source for entry IDs, so an ID is hard to predict from earlier ones.
     */
    private static final SecureRandom ID_RANDOM = new SecureRandom();

    /**
         * Private Contructor
         */
    private CallbackRegistry() {
        LOGGER.info("CallbackEntry ctor");
    }

    /**
     * The null check and creation both happen inside the class lock, so two concurrent first calls
     * cannot build two instances.
     */
    public static CallbackRegistry getInstance() {
        synchronized (CallbackRegistry.class) {
            if (instance == null) {
                instance = new CallbackRegistry();
            }
        }

        return instance;
    }

    /**
     * Uses DefaultAsyncCallbackHandler's class name as the handler to instantiate later; the
     * created entry is not returned.
     */
    public void register(String integerationName) {
        register(integerationName, DefaultAsyncCallbackHandler.class.getName());
    }

    /**
     * Must run on a thread with an active FacesContext, because the client address comes from its
     * servlet request. The ID is drawn and the entry inserted under the same map lock, so no other
     * registration can claim that ID in between.
     */
    public CallbackRegistry.CallbackEntry register(String integerationName,
        String callbackClass) {
        CallbackRegistry.CallbackEntry entry;

        synchronized (entryMap) {
            entry = new CallbackRegistry.CallbackEntry();

            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance()
                                                                          .getExternalContext()
                                                                          .getRequest();

            String remoteAddr = request.getRemoteAddr();
            LOGGER.info("Client Address : [" + remoteAddr + "]");
            entry.setClientAddress(remoteAddr);

            entry.setId(assignId());
            
            entry.setIntegerationName(integerationName);
            // Overwrites the construction-time default so the timestamp marks registration.
            entry.setRequestTime(new Date());
            entry.setCallbackClass(callbackClass);
            entryMap.put(entry.getId(), entry);
            LOGGER.info("Asynchronous entry added in CallbackRegistry [" +
                entry.getId() + "]");
        }

        return entry;
    }

    /**
     * Returns the removed entry, or null when the ID is unknown; a second call with the same ID
     * returns null.
     */
    public CallbackEntry deregister(String id) {
        CallbackEntry entry;

        synchronized (entryMap) {
            entry = (CallbackEntry) entryMap.remove(id);
        }

        return entry;
    }

    /**
     * Looks up without removing; returns null for an unknown ID.
     */
    public CallbackEntry getEntry(String id) {
        synchronized (entryMap) {
            return (CallbackEntry) entryMap.get(id);
        }
    }

    /**
     * Caller must hold the entryMap lock, as register does, or the uniqueness check could race
     * with another insertion.
     */
    private String assignId() {
        String id;

        // Redraws whenever the candidate collides with an ID still pending in the map.
        do {
            // Masking with Long.MAX_VALUE clears the sign bit so the ID is never negative: a draw
            // of -5 becomes 9223372036854775803.
            id = Long.toString(ID_RANDOM.nextLong() & Long.MAX_VALUE);
        } while (entryMap.containsKey(id));

        return id;
    }

    /**
     * Mutable record of one pending call. register fills the ID, client address, integration name,
     * request time and handler class; irlRfNum and idmRefnum stay null until a caller sets them.
     */
    public static class CallbackEntry {
        private String integerationName = null;
        /**
         * Defaults to construction time; register replaces it with the registration time.
         */
        private Date requestTime = new Date();
        private String callbackClass = null;
        private String id;
        private String clientAddress = null;
        private Long irlRfNum = null;
        private Long idmRefnum = null;

        public Long getIdmRefnum() {
			return idmRefnum;
		}

		public void setIdmRefnum(Long idmRefnum) {
			this.idmRefnum = idmRefnum;
		}

		public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCallbackClass() {
            return callbackClass;
        }

        public void setCallbackClass(String callbackClass) {
            this.callbackClass = callbackClass;
        }

        public String getIntegerationName() {
            return integerationName;
        }

        public void setIntegerationName(String integerationName) {
            this.integerationName = integerationName;
        }

        public Date getRequestTime() {
            return requestTime;
        }

        public void setRequestTime(Date requestTime) {
            this.requestTime = requestTime;
        }

        public String getClientAddress() {
            return clientAddress;
        }

        public void setClientAddress(String clientAddress) {
            this.clientAddress = clientAddress;
        }

        public Long getIrlRfNum() {
            return irlRfNum;
        }

        public void setIrlRfNum(Long irlRfNum) {
            this.irlRfNum = irlRfNum;
        }
    }
}
