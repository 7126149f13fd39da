/*
 * Keeps one shared registry that maps bucket names to CacheBucket objects, creating an invalid,
 * lease-less bucket the first time a name is requested.
 */
package app.cache;

import java.util.HashMap;
import java.util.Map;

public final class CacheRegistry {

    public static CacheRegistry instance;

    static public CacheRegistry getInstance(){
        if (instance == null){
            synchronized (CacheRegistry.class){
                if(instance == null) instance = new CacheRegistry();
            }
        }
        return instance;
    }

    public volatile Map<String, CacheBucket> buckets;

    public CacheRegistry(){
        buckets = new HashMap<>();
    }

    /**
     * Synchronized so the contains-check and the put run under the registry's lock, and two
     * callers asking for a new name get the same bucket.
     */
    final public synchronized CacheBucket getBucket(String bucketName){
        // Make sure the bucket exists... force it to be created if it isn't there.
        if(!buckets.containsKey(bucketName)){
            buckets.put(bucketName, new CacheBucket());
        }
        return buckets.get(bucketName);
    }
}
