/*
 * Holds one generated credential set, the Base64 nonce, the UTC creation timestamp and the Base64
 * digest, as public final fields.
 */
package com.zenvalin.mobile_sdk.doorbell.network.onvif.digest;

public final class DigestAuthInfo {

    public DigestAuthInfo(String nonce, String created, String password) {
        this._nonce = nonce;
        this._created = created;
        this._password = password;
    }

    public final String _nonce;
    public final String _created;
    public final String _password;
}
