/*
 * Hands callers a non-null File through one getter.
 */
package download;

import androidx.annotation.NonNull;

import java.io.File;

public interface FileSource {
    @NonNull
    File getFile();
}
