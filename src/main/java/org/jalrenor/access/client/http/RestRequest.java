/*
 * Describes one HTTP request as an immutable value that is assembled through a mutable Builder.
 * Callers start with request or a verb shortcut such as get or post, chain setters on the Builder,
 * and then call build. Construction copies the body array and the query-parameter and header
 * lists, so the finished RestRequest does not change when its Builder is used further.
 */
package org.jalrenor.access.client.http;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RestRequest {

    private final String method;
    private final String path;
    private final byte[] body;
    private final List<StringPair> queryParams;
    private final List<StringPair> headers;
    private final Integer socketTimeout;

    private RestRequest(@Nonnull String method, @Nonnull String path, @Nullable byte[] body, @Nonnull List<StringPair> queryParams, @Nonnull List<StringPair> headers, Integer socketTimeout) {
        this.method = Objects.requireNonNull(method, "method is required");
        this.path = Objects.requireNonNull(path, "path is required");
        // The copy detaches the request from the Builder's array, so a later body call or edit to
        // that array leaves this request unchanged; a null body stays null.
        this.body = body == null ? null : Arrays.copyOf(body, body.length);
        // Snapshots wrapped as unmodifiable, so pairs added to the Builder after build never
        // appear here and callers cannot add or remove entries.
        this.queryParams = Collections.unmodifiableList(new ArrayList<StringPair>(queryParams));
        this.headers = Collections.unmodifiableList(new ArrayList<StringPair>(headers));
        this.socketTimeout = socketTimeout;
    }

    public static Builder request(@Nonnull String method, @Nonnull String path) {
        return new Builder(method, path);
    }

    public static Builder get(@Nonnull String path) {
        return request("GET", path);
    }

    public static Builder post(@Nonnull String path) {
        return request("POST", path);
    }

    public static Builder put(@Nonnull String path) {
        return request("PUT", path);
    }

    public static Builder patch(@Nonnull String path) {
        return request("PATCH", path);
    }

    public static Builder delete(@Nonnull String path) {
        return request("DELETE", path);
    }

    public static Builder head(@Nonnull String path) {
        return request("HEAD", path);
    }

    @Nonnull
    public String getMethod() {
        return method;
    }

    @Nonnull
    public String getPath() {
        return path;
    }

    @Nullable
    public byte[] getBody() {
        return body;
    }

    @Nonnull
    public List<StringPair> getQueryParams() {
        return queryParams;
    }

    @Nonnull
    public List<StringPair> getHeaders() {
        return headers;
    }

    @Nullable
    public Integer getSocketTimeout() {
        return socketTimeout;
    }

    public static class Builder {

        private final String method;
        private final String path;
        private byte[] body;
        private final List<StringPair> queryParams = new ArrayList<>();
        private final List<StringPair> headers = new ArrayList<>();
        /**
         * Defaults to 0 when socketTimeout is never called; passing null explicitly makes
         * getSocketTimeout return null instead.
         */
        private Integer socketTimeout = 0;

        private Builder(@Nonnull String method, @Nonnull String path) {
            this.method = Objects.requireNonNull(method, "method is required");
            this.path = Objects.requireNonNull(path, "path is required");
        }

        @Nonnull
        public Builder body(byte[] body) {
            // Stored by reference until build copies it.
            this.body = body;
            return this;
        }

        @Nonnull
        public Builder body(String body, Charset charset) {
            // A null charset falls back to UTF-8, where "é" becomes two bytes; a null string
            // clears any body set earlier.
            charset = charset == null ? Charset.forName("UTF-8") : charset;
            this.body = body == null ? null : body.getBytes(charset);
            return this;
        }

        @Nonnull
        public Builder queryParam(@Nonnull String key, String value) {
            // Entries accumulate in call order and repeated keys are kept, so queryParam("a","1")
            // then queryParam("a","2") yields two pairs.
            queryParams.add(new StringPair(key, value));
            return this;
        }


        @Nonnull
        public Builder header(@Nonnull String name, String value) {
            headers.add(new StringPair(name, value));
            return this;
        }

        @Nonnull
        public Builder contentType(@Nonnull String contentType) {
            // Adds a header rather than replacing one, so calling it twice leaves two Content-Type
            // entries.
            return header("Content-Type", contentType);
        }

        public Builder socketTimeout(Integer socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }

        /**
         * May be called repeatedly; each call produces an independent snapshot of the current
         * Builder state.
         */
        public RestRequest build() {
            return new RestRequest(method, path, body, queryParams, headers, socketTimeout);
        }
    }
}
