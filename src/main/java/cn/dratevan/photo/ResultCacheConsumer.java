/*
 * Saves each file-server result, failed ones included, into the repository's shared file-server
 * cache under the key given at construction. Map.put replaces any earlier entry for that key.
 */
package cn.dratevan.photo;

import cn.dratevan.model2.FileServer;

import com.calnolor.framework.core.observer.Result;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class ResultCacheConsumer<T> implements Consumer<Result<FileServer>> {
    final String cacheKey;

    ResultCacheConsumer(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public final void accept(Result<FileServer> result) {
        Map fileServerCache = BbysRepository.INSTANCE.getFileServerCache();
        String key = this.cacheKey;
        fileServerCache.put(key, result);
    }
}
