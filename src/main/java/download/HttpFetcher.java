/*
 * Opens a URL with a GET and wraps the connected HttpURLConnection in an HttpDownloadResponse.
 */
package download;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HttpFetcher implements Fetcher {

    @NonNull
    @Override
    public DownloadResponse open(@NonNull String url) throws IOException {
        URL asURL = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) asURL.openConnection();
        urlConnection.setRequestMethod("GET");
        // Connecting here makes an unreachable host throw IOException from open itself.
        urlConnection.connect();
        return new HttpDownloadResponse(urlConnection);
    }
}
