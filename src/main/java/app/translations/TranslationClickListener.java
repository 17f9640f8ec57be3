/*
 * Click handler for one row that opens the translation's web page with an ACTION_VIEW intent
 * started from the fragment's context.
 */
package app.translations;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class TranslationClickListener implements View.OnClickListener
{

    public final TranslationAdapter adapter;
    public final Translation translation;

    public TranslationClickListener(TranslationAdapter adapter, Translation translation)
    {
        this.adapter = adapter;
        this.translation = translation;
    }

    @Override
    public final void onClick(View view)
    {
        TranslationAdapter.Listener translationFragment = adapter.listener;
        Translation translation = this.translation;

        // The cast relies on the adapter's listener being an AdapterListener, which the adapter
        // constructor's parameter type ensures.
        TranslationFragment.AdapterListener fragmentListener = (TranslationFragment.AdapterListener) translationFragment;
        try {
            // The page address is a fixed base followed by the translation's URL path.
            String url = "https://translator.example" + translation.getUrlPath();
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            fragmentListener.fragment.requireContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }
}
