package com.zenvalin.mobile_sdk.api.server.model;

/**
 * Reply of the server's ping endpoint. Callers only need to know that one arrived.
 */
public class Pong {
}
