/*
 * Adapter base for an embedded NanoHTTPD server. It wraps each NanoHTTPD session in a small
 * Session that exposes only the header map and the URI, then passes it to the subclass's serve.
 */
package com.belneren.samba;

import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Base of the app's web server: NanoHTTPD hands each request to serve(Session).
 */
public abstract class HttpServer extends NanoHTTPD {
    public HttpServer(int port) {
        super(port);
    }

    @Override
    public final Response serve(IHTTPSession session) {
        return serve(new Session(session));
    }

    /** Answers one request. */
    public abstract Response serve(Session session);

    /** The parts of a NanoHTTPD request the servers read. */
    public static final class Session {
        private final IHTTPSession session;

        Session(IHTTPSession session) {
            this.session = session;
        }

        /** Request headers, names in lower case. */
        public Map<String, String> getHeaders() {
            return session.getHeaders();
        }

        public String getUri() {
            return session.getUri();
        }
    }
}
