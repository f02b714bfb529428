/*
 * Writes bytes, or text encoded in UTF-8 by default, to a file, replacing its contents.
 */
package util.io

import java.io.File
import java.nio.charset.Charset

public fun File.writeBytes(array: ByteArray): Unit = outputStream().use { it.write(array) }

public fun File.writeText(text: String, charset: Charset = Charsets.UTF_8): Unit = writeBytes(text.toByteArray(charset))
