/*
 * Initializes each Drive request. The credential first attaches authorization, then connect and
 * read timeouts are set to 60000 ms, which is 60 seconds.
 */
package drive.backup;

import java.io.IOException;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

public final class TimeoutInterceptor implements HttpRequestInitializer
{
    public final GoogleAccountCredential credential;

    public TimeoutInterceptor(GoogleAccountCredential cred)
    {
        this.credential = cred;
    }

    @Override
    public final void initialize(HttpRequest request) throws IOException
    {
        // Needed because this initializer replaces the credential on the Drive builder.
        this.credential.initialize(request);
        request.setConnectTimeout(60000);
        request.setReadTimeout(60000);
    }
}
