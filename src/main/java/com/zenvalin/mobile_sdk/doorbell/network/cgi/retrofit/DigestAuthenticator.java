/*
 * Answers an OkHttp authentication challenge by building a retried copy of the request with an
 * Authorization header. The first Digest challenge is parsed with a regex into a map with
 * lower-case keys. HA1 is hashed from user, realm and password, and HA2 from method and URI, then
 * both are combined into the response hash. Returning null tells OkHttp to give up. The nonce
 * counter is shared by every call on one instance, so authenticate is synchronized.
 */
package com.zenvalin.mobile_sdk.doorbell.network.cgi.retrofit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers an HTTP Digest challenge (RFC 2617, MD5, qop "auth" when offered) with the camera's
 * user name and password. A challenge that was already answered once is given up on.
 */
public class DigestAuthenticator implements Authenticator {

    private static final String WWW_AUTHENTICATE = "WWW-Authenticate";
    private static final String AUTHORIZATION = "Authorization";
    /**
     * A parameter is a word, an equals sign, then either a quoted value (group 2, which may
     * contain commas) or a bare token up to a comma or space (group 3); nonce="abc", qop=auth
     * gives nonce to abc and qop to auth.
     */
    private static final Pattern PARAMETER = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))");

    private final String _username;
    private final String _password;
    private final SecureRandom _random = new SecureRandom();
    private int _nonceCount;

    public DigestAuthenticator(String username, String password) {
        _username = username;
        _password = password;
    }

    @Nullable
    @Override
    public synchronized Request authenticate(@Nullable Route route, @NonNull Response response) {
        // A challenge to a request that already carried an Authorization header means that answer
        // was refused; returning null here stops an endless retry loop.
        if (response.request().header(AUTHORIZATION) != null) {
            return null;
        }
        String challenge = null;
        for (String header : response.headers(WWW_AUTHENTICATE)) {
            // The scheme name is matched without regard to case and only the first Digest header
            // is used; substring(6) drops the word "Digest" and leaves the parameter list.
            if (header.regionMatches(true, 0, "Digest", 0, 6)) {
                challenge = header.substring(6);
                break;
            }
        }
        if (challenge == null) {
            return null;
        }

        Map<String, String> parameters = new HashMap<>();
        Matcher matcher = PARAMETER.matcher(challenge);
        while (matcher.find()) {
            String value = matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
            parameters.put(matcher.group(1).toLowerCase(Locale.US), value);
        }
        String realm = parameters.get("realm");
        String nonce = parameters.get("nonce");
        if (realm == null || nonce == null) {
            return null;
        }
        String opaque = parameters.get("opaque");
        String qopOptions = parameters.get("qop");
        // A list of options such as "auth,auth-int" also selects auth, because only containment of
        // "auth" is tested.
        boolean qopAuth = qopOptions != null && qopOptions.toLowerCase(Locale.US).contains("auth");

        Request request = response.request();
        // The digest URI is the encoded path plus any encoded query, for example /cgi-bin/x?a=1,
        // the same target the request line sends.
        String uri = request.url().encodedPath()
                + (request.url().encodedQuery() != null ? "?" + request.url().encodedQuery() : "");
        String ha1 = md5(_username + ":" + realm + ":" + _password);
        String ha2 = md5(request.method() + ":" + uri);

        StringBuilder header = new StringBuilder("Digest ");
        header.append("username=\"").append(_username).append("\", ");
        header.append("realm=\"").append(realm).append("\", ");
        header.append("nonce=\"").append(nonce).append("\", ");
        header.append("uri=\"").append(uri).append("\", ");
        String digest;
        if (qopAuth) {
            // nc is the instance counter in eight lower-case hex digits, so the first use gives
            // 00000001; cnonce is a random 64-bit value printed as 16 hex digits.
            String nc = String.format(Locale.US, "%08x", ++_nonceCount);
            String cnonce = String.format(Locale.US, "%016x", _random.nextLong());
            digest = md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2);
            header.append("qop=auth, nc=").append(nc).append(", cnonce=\"").append(cnonce).append("\", ");
        } else {
            digest = md5(ha1 + ":" + nonce + ":" + ha2);
        }
        header.append("response=\"").append(digest).append("\"");
        if (opaque != null) {
            header.append(", opaque=\"").append(opaque).append("\"");
        }
        header.append(", algorithm=MD5");

        return request.newBuilder().header(AUTHORIZATION, header.toString()).build();
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, so each byte prints
                // as exactly two hex digits, here "ff".
                hex.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
