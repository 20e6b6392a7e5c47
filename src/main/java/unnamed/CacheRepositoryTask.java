/*
 * Supplies a value from the cache repository on demand, chosen by kind, so the work runs only when
 * invoke is called and again on each call.
 */
package unnamed;

import com.unity3d.ads.core.data.repository.AndroidCacheRepository;

public final class CacheRepositoryTask implements ValueProvider {
    public final int kind;
    public final AndroidCacheRepository repository;

    public CacheRepositoryTask(AndroidCacheRepository androidCacheRepository, int i) {
        this.kind = i;
        this.repository = androidCacheRepository;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        AndroidCacheRepository androidCacheRepository = this.repository;
        // Kind 0 returns the result of the static a; every other kind returns the result of b,
        // both given the same repository.
        switch (i) {
            case 0:
                return AndroidCacheRepository.a(androidCacheRepository);
            default:
                return AndroidCacheRepository.b(androidCacheRepository);
        }
    }
}
