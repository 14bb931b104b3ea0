// Stand-in for Glide's SafeKeyGenerator.PoolableDigestContainer (package-private in com.bumptech.glide.load.engine.cache): a pooled SHA-256 digest.
package app.disklocks;

import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

import java.security.MessageDigest;

/** A message digest kept in a pool so safe keys can be computed without allocating one each time. */
public final class DigestHolder implements FactoryPools.Poolable {
    public final MessageDigest digest;
    private final StateVerifier stateVerifier = StateVerifier.newInstance();

    public DigestHolder(MessageDigest digest) {
        this.digest = digest;
    }

    @Override
    public StateVerifier getVerifier() {
        return stateVerifier;
    }
}
