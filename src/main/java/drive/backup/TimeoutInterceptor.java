package drive.backup;

import java.io.IOException;

import drive.auth.AccountCredential;
import drive.http.CallInitializer;
import drive.http.HttpCall;

public final class TimeoutInterceptor implements CallInitializer
{
    public final AccountCredential credential;

    public TimeoutInterceptor(AccountCredential cred)
    {
        this.credential = cred;
    }

    @Override
    public final void initialize(HttpCall request) throws IOException
    {
        // Credential setup runs first, then every Drive request gets 60-second (60000 ms) connect
        // and read timeouts.
        this.credential.initialize(request);
        request.connectTimeout = 60000;
        request.readTimeout = 60000;
    }
}
