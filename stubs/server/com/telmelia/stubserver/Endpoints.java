/*
 * Part of the replacement REST server (stubs/server): one area's endpoints. Each area of the app writes one
 * class named <Area>Endpoints in this package; StubServer finds it and calls register at start.
 */
package com.telmelia.stubserver;

public interface Endpoints {
    void register(Routes routes);
}
