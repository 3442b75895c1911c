/*
 * Builds a URL string by appending to one StringBuilder in call order: the base, then path
 * segments, then query parameters. Nothing is reordered, so segments must be added before the
 * first parameter or they land inside the query. hasQuery picks the separator, giving ? to the
 * first parameter and & to later ones.
 */
package app.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.logging.LogUtil;

/**
 * Builds URLs from a base URL, path segments and query parameters.
 *
 */
public class UrlBuilder
{
    public static final String LOG_TAG = "UrlMapper";
    public static final String CHARSET_NAME = "UTF-8";

    public boolean hasQuery;
    public StringBuilder url;

    public UrlBuilder(String baseURL)
    {
        if (baseURL.endsWith("/")) {
            url = new StringBuilder(baseURL.substring(0, baseURL.length() - 1));
        } else {
            url = new StringBuilder(baseURL);
        }
    }

    public UrlBuilder addIntParam(String key, int value)
    {
        return addParam(key, String.valueOf(value));
    }

    public UrlBuilder addParam(String key, String value)
    {
        // A null value skips the parameter entirely; the key is appended as is while the value is
        // form-encoded, so "a b" becomes a+b.
        if (value == null) {
            return this;
        }

        try {
            if (!hasQuery) {
                url.append("?");
                hasQuery = true;
            } else {
                url.append("&");
            }

            url.append(key).append("=").append(URLEncoder.encode(value, CHARSET_NAME));
        } catch (UnsupportedEncodingException e) {
            LogUtil.logDebug(LOG_TAG, e.toString());
        }

        return this;
    }

    public UrlBuilder addPathSegment(int pathSegment)
    {
        return appendPathSegment("" + pathSegment);
    }

    public UrlBuilder appendPathSegment(String pathSegment)
    {
        url.append("/").append(encodePathSegment(pathSegment));
        return this;
    }

    /**
     * Strips one leading slash, then form-encodes the rest, so inner slashes become %2F and spaces
     * become %20.
     */
    public final String encodePathSegment(String segment)
    {
        if (segment == null) {
            return null;
        }

        if (segment.length() == 0) {
            return segment;
        }

        if (segment.startsWith("/")) {
            segment = segment.substring(1);
        }

        try {
            // Form encoding writes spaces as +, so + is swapped for %20; a literal + was already
            // encoded as %2B and survives.
            segment = URLEncoder.encode(segment, CHARSET_NAME).replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            LogUtil.logError(LOG_TAG, "Couldn't encode: ", e);
        }

        return segment;
    }

    public String build()
    {
        return url.toString();
    }
}
