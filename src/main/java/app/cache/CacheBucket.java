/*
 * Tracks whether a cache bucket is valid and which lease it holds. Creating a Lease marks its
 * enclosing bucket invalid, while renewing a lease only replaces its token and timestamp.
 */
package app.cache;

import java.util.UUID;

public class CacheBucket {
    public volatile boolean valid;
    public Lease mLease;

    public CacheBucket(){
        valid = false;
        mLease = null;
    }

    public class Lease{
        public String token;
        public long timestamp;
        public boolean active;

        public Lease(long currentTimestamp){
            // The token is the UUID with dashes removed, then "_" and the timestamp; at timestamp
            // 1000 it ends in "_1000".
            this.token = UUID.randomUUID().toString().replace("-", "");
            this.token = this.token + "_" + currentTimestamp;
            this.timestamp = currentTimestamp;
            this.active = true;

            CacheBucket.this.valid = false;
        }

        public final void renew(long currentTimestamp){
            this.token = UUID.randomUUID().toString();
            this.token = this.token.replace("-", "");
            this.token = this.token + "_" + currentTimestamp;
            this.timestamp = currentTimestamp;
            this.active = true;
        }

    }
}
