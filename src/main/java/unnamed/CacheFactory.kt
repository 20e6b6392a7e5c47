/*
 * Builds one of two caches on demand, chosen by variant: 0 yields a fresh in-memory cache sized
 * from the app's heap class, and any other value yields a disk cache that is created once and then
 * shared through LogBuffer.diskCache. Both branches read the Context from contextHolder. The disk
 * branch holds the LogBuffer lock while it checks and fills that field, so concurrent calls cannot
 * create two disk caches.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.StatFs
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.Lambda
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath

class CacheFactory(private val contextHolder: ImageLoader, private val variant: Int) : Lambda<Any>(0),
    () -> Any {

    override fun invoke(): Any = when (variant) {

        0 -> {
            val context = contextHolder.contextHolder as Context
            // Share of the heap class given to the memory cache: 20%, or 15% on low-RAM devices;
            // if the ActivityManager lookup throws, 20% stays.
            var percent = 0.2
            try {
                val manager = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
                if (manager.isLowRamDevice) {
                    percent = 0.15
                }
            } catch (e: Exception) {
            }
            val weakRefCleaner = PoolHolder(0.toByte(), 4)

            var cacheSizeInBytes = 0
            if (percent > 0.0) {
                // 256 MB is used when the memory class cannot be read.
                var memoryClassMegabytes = 256
                try {
                    val manager = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
                    // 0x100000 is the large heap flag of the application info
                    memoryClassMegabytes = if ((context.applicationInfo.flags and 0x100000) != 0) manager.largeMemoryClass
                    else manager.memoryClass
                } catch (e: Exception) {
                }
                // Converts megabytes to bytes, for example 0.2 × 256 × 1048576 gives 53687091
                // bytes.
                cacheSizeInBytes = (percent * memoryClassMegabytes * 1024.0 * 1024.0).toInt()
            }
            // A non-positive size falls back to DefaultMemoryCache, which gets the same PoolHolder
            // as the LRU path does.
            val cache: MemoryCache = if (cacheSizeInBytes > 0) LruMemoryCache(cacheSizeInBytes, weakRefCleaner)
            else DefaultMemoryCache(weakRefCleaner, 13)
            CacheWrapper(cache, weakRefCleaner)
        }

        else -> {
            val context = contextHolder.contextHolder as Context
            synchronized(LogBuffer) {
                var diskCache = LogBuffer.diskCache
                if (diskCache == null) {
                    val fileSystem = FileSystem.SYSTEM
                    val replicationStrategy = ReplicationStrategy.DEFAULT
                    val metadataStorage = MetadataStorage.DEFAULT

                    val cacheDir = context.cacheDir
                    cacheDir.mkdirs()
                    val path: Path? = cacheDir.resolve("image_cache").toOkioPath()
                    if (path == null) {
                        throw IllegalStateException("directory == null")
                    }

                    // 10 MiB, kept as the size if StatFs throws.
                    var diskCacheSize = 10485760L

                    try {
                        val stat = StatFs(path.toFile().absolutePath)
                        // Takes 2% of the volume's total bytes, clamped to between 10 MiB and 250
                        // MiB; a 64 GB volume gives about 1.28 GB, so 262144000 is used.
                        diskCacheSize = (0.02 * stat.blockCountLong * stat.blockSizeLong).toLong()
                            .coerceIn(10485760L, 262144000L)
                    } catch (e: Exception) {
                    }

                    diskCache = DiskCache(diskCacheSize, metadataStorage, fileSystem, path)
                    LogBuffer.diskCache = diskCache
                }
                diskCache
            }
        }
    }
}
