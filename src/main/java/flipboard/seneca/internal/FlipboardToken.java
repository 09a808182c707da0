/*
 * OAuth token body whose init turns expires_in seconds into an absolute expiry time in
 * milliseconds.
 */
package flipboard.seneca.internal;

class FlipboardToken {
    public String access_token;
    public long expiresAt;
    public long expires_in;
    public String refresh_token;

    public void init() {
        this.expiresAt = System.currentTimeMillis() + (this.expires_in * 1000);
    }
}
