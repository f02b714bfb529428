/*
 * Abstracts one download result: an optional content type and error message, a stream to read, a
 * success flag, and close when done.
 */
package download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface DownloadResponse extends Closeable {
    @Nullable
    String getContentType();

    @NonNull
    InputStream openStream() throws IOException;

    @Nullable
    String getErrorMessage();

    boolean isSuccessful();
}
