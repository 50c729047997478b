/*
 * Reads a value from a file through a datastore Serializer, and setting the close flag makes later
 * reads fail. A missing file yields the serializer's default value. If the file exists by the time
 * the failed open is checked, the read is tried once more.
 */
package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.use
import androidx.datastore.core.Closeable
import androidx.datastore.core.Serializer

open class FileDataSource(val file: File, val loader: Serializer<Any?>) : Closeable {
    val closed = AtomicBoolean(false)
    override fun close() {
        closed.set(true)
    }

    companion object {
        suspend fun readFile(source: FileDataSource): Any? =
            if (source.closed.get()) {
                Logger2.fail("This scope has already been closed.")
                null
            } else {

                try {
                    FileInputStream(source.file).use { fis -> source.loader.readFrom(fis) }
                } catch (e: FileNotFoundException) {
                    if (source.file.exists()) {
                        FileInputStream(source.file).use { fis -> source.loader.readFrom(fis) }
                    } else {
                        source.loader.defaultValue
                    }
                }
            }
    }
}
