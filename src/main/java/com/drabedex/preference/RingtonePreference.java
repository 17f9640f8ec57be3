/*
 * A ringtone-picking dialog preference: it loads the device's songs in the background into a
 * RingtoneAdapter list, lets the user search that list, and can hand off to the system document
 * picker. Two sets of values are kept: committed (ringtonePath, selectedSongText) and pending
 * (pendingRingtonePath, pendingSongText). onDialogClosed copies pending to committed and persists
 * them on a positive result, and copies committed back to pending otherwise. Every SongLoadTask
 * here reports to a callback that pushes its list into the adapter and then calls refreshList.
 * setMediaPlayerActions and setMediaPlayerSate must both run before the dialog view is bound, or
 * onBindDialogView throws. SavedState carries the four strings across recreation.
 */
package com.drabedex.preference;

import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import h4.RingtoneAdapter;
import i5.SongItem;
import j5.SongQuery;
import k5.MediaPlayerActions;
import k5.MediaPlayerState;
import k5.StreamType;
import m5.SongLoadListener;
import m5.SongLoadTask;
import n6.BindDialogViewListener;

@Deprecated
public class RingtonePreference extends DialogPreference
    implements EditText.OnEditorActionListener, BindDialogViewListener, SongLoadListener
{
    public static final int ZERO_INDEX = 0;

    public RecyclerView recyclerView;
    public ProgressBar loadingBar;
    public RingtoneAdapter adapter;
    public EditText searchEdit;
    public View searchContainer, buttonsContainer;
    /**
     * Holds SongItem objects (see the cast in onBindDialogView) that are added to the initial load
     * task's songs list before it runs.
     */
    public ArrayList preloadedSongs;
    public MediaPlayerActions mediaPlayerActions;
    public Fragment fragment;

    /**
     * currentSongs is what the list shows and may be search results; allSongs is the full list
     * from the last setSongList, and onDialogClosed resets currentSongs to it.
     */
    public List<SongItem> currentSongs;
    public List<SongItem> allSongs;
    /**
     * The committed path, read from preferences in the constructor and replaced in applyRingtone,
     * onDialogClosed and state restore.
     */
    public String ringtonePath;
    /**
     * Candidate path; setSongList and a restored dialog select it in the adapter instead of
     * ringtonePath when the two differ.
     */
    public String pendingRingtonePath;
    public String selectedSongText;
    /**
     * Candidate title, written by setSelectedSongText; onDialogClosed promotes it to
     * selectedSongText on a positive result.
     */
    public String pendingSongText;

    /**
     * volume, increasing, repeating, increasingStartValue, increasingTime and defaultSoundType are
     * only stored and exposed through setters and getters in this class.
     */
    public int volume = 100;
    public boolean increasing = false;
    public boolean repeating = false;
    /**
     * Passed into the SongQuery built by searchSongs and by clearSearchListener.
     */
    public long ringtoneMaxDuration = -1;

    public int increasingStartValue = 0;
    public int increasingTime = 60000;
    public StreamType mediaPlayerStreamType = StreamType.STREAM_TYPE_PERCENTAGE;
    public String defaultSoundType = "CODE_default_alarm";

    public RingtonePreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The keys getKey()+"_title" and getKey()+"_path" match those written by saveRingtone, so
        // the summary and path survive restarts before any dialog opens.
        this.setSummary(sharedPreferences.getString(getKey() + "_title", null));
        ringtonePath = sharedPreferences.getString(getKey() + "_path", null);
        adapter = new RingtoneAdapter(this, getContext());
        preloadedSongs = new ArrayList<>();

        setDialogLayoutResource(LayoutIds.preference_dialog_ringtone);
        // Registers this object so onBindDialogView runs when the dialog layout is bound.
        setOnBindDialogViewListener(this);
    }

    /**
     * Swaps the button row for the search row, focuses the field and asks for the soft keyboard;
     * clearSearchListener reverses this on its second press.
     */
    public View.OnClickListener showSearchListener = new View.OnClickListener()
    {
        @Override

        public final void onClick(View v)
        {
            buttonsContainer.setVisibility(View.GONE);
            searchContainer.setVisibility(View.VISIBLE);
            searchEdit.requestFocus();
            InputMethodManager imm =
                (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    };

    /**
     * Asks for any openable document with an audio MIME type; callers reach it through
     * createAudioPickIntent.
     */
    private Intent getSelectAudioIntent()
    {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("audio/*");
        return intent;
    }


    public View.OnClickListener loadFileListener = new View.OnClickListener()
    {
        @Override
        public final void onClick(View v)
        {
            // The dialog is dismissed before the picker starts, so the picked file arrives through
            // onActivityResult rather than through this dialog.
            dialogController.dialog.dismiss();

            // The result, tagged with request code 3333, goes back to whichever of the fragment or
            // activity started it. Without a fragment the context must be an Activity, or the cast
            // throws ClassCastException.
            if(fragment != null)
            {
                fragment.startActivityForResult(Intent.createChooser(
                    createAudioPickIntent(RingtonePreference.this),
                    getResources().getString(StringIds.ringtonePreference_selectFile)),
                    3333);
            }
            else
            {
                ((Activity)getContext())
                    .startActivityForResult(Intent.createChooser(
                        createAudioPickIntent(RingtonePreference.this),
                        getResources().getString(StringIds.ringtonePreference_selectFile)),
                        3333);
            }
        }
    };

    public SongLoadListener searchResultCallback = new SongLoadListener()
    {
        @Override
        public final void onLoadFinished(ArrayList songItems, ArrayList playlistItems)
        {
            // Only currentSongs is replaced; allSongs keeps the full list, so onDialogClosed can
            // restore it. The current selection is not touched.
            currentSongs = songItems;
            if(adapter != null)
            {
                adapter.songs = currentSongs;
                adapter.refresh();
            }
            refreshList();
        }
    };

    public SongLoadListener initialLoadCallback = new SongLoadListener()
    {
        @Override
        public final void onLoadFinished(ArrayList songItems, ArrayList playlistItems)
        {
            // Shows the list and hides the spinner before setSongList, which fills both lists and
            // selects the pending or committed path.
            recyclerView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            setSongList(songItems);
        }
    };


    public TextWatcher searchTextWatcher = new TextWatcher()
    {
        @Override
        public final void afterTextChanged(Editable s)
        {

        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Each change starts a new SongLoadTask, so typing "rain" starts four searches, each
            // reporting to searchResultCallback.
            searchSongs();
        }
    };

    public View.OnClickListener clearSearchListener = new View.OnClickListener()
    {
        @Override
        public final void onClick(View v)
        {
            // The first press with text empties the field and reloads; a press on an empty field
            // closes the search row.
            boolean hasText = searchEdit.getText() != null && searchEdit.getText().length() > 0;
            if(hasText)
            {
                // setText("") also fires searchTextWatcher, so searchSongs runs with the pattern
                // "%%" as well as the query below.
                searchEdit.setText("");

                SongQuery query = new SongQuery(MediaStore.Audio.Media.TITLE + " != ? AND " +
                                                MediaStore.Audio.Media.ALBUM + " != ?",
                                                SongQuery.selectionArgs, ringtoneMaxDuration);

                SongLoadTask task = new SongLoadTask(query, getContext());
                task.setListener(searchResultCallback);
                task.execute();
            }
            else
            {
                buttonsContainer.setVisibility(View.VISIBLE);
                searchContainer.setVisibility(View.GONE);
                InputMethodManager imm =
                    (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };

    public final void searchSongs()
    {
        // Wrapping in % makes LIKE match a substring: "rain" becomes "%rain%", which matches a
        // title such as "Purple Rain". A % or _ typed by the user also acts as a wildcard.
        String preparedQueryText = "%" + searchEdit.getText().toString() + "%";

        // The same pattern is bound four times, once for each ? in the selection, in order:
        // artist, display name, title, album.
        final String[] queryParams = {preparedQueryText, preparedQueryText, preparedQueryText,
                                      preparedQueryText};

        String selection = MediaStore.Audio.Media.ARTIST + " like ? OR " +
                           MediaStore.Audio.Media.DISPLAY_NAME + " like ? OR " +
                           MediaStore.Audio.Media.TITLE + " like ? OR " +
                           MediaStore.Audio.Media.ALBUM + " like ?";


        SongQuery query = new SongQuery(selection, queryParams, ringtoneMaxDuration);
        SongLoadTask task = new SongLoadTask(query, getContext());
        task.setListener(searchResultCallback);
        task.execute();
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // A hardware Enter is consumed on both key down and key up, but the search runs only on
        // down, so one press gives one search.
        if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        {
            if(event.getAction() == KeyEvent.ACTION_DOWN)
            {
                searchSongs();
            }
            return true;
        }
        else if(actionId == EditorInfo.IME_ACTION_DONE)
        {
            searchSongs();
            InputMethodManager inm =
                (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 2 is the value of InputMethodManager.HIDE_NOT_ALWAYS, the constant used by name
            // in clearSearchListener.
            inm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 2);
            return true;
        }
        else
        {
            // Returning false leaves other editor actions to the default handling.
            return false;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A null event goes straight to the superclass; mediaPlayerActions must be set for the
        // other branches.
        if(event == null)
        {
            return super.onKeyDown(keyCode, event);
        }
        else
        {
            // Back stops the player service, while call, end call, home, camera and focus keys
            // start it with the action from mediaPlayerActions. Both checks run, and
            // super.onKeyDown still gets the event afterwards.
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            {
                final Intent intent =
                    new Intent(getContext(), mediaPlayerActions.getMediaPlayerService());
                getContext().stopService(intent);
            }
            if(event.getKeyCode() == KeyEvent.KEYCODE_CALL ||
               event.getKeyCode() == KeyEvent.KEYCODE_ENDCALL ||
               event.getKeyCode() == KeyEvent.KEYCODE_HOME ||
               event.getKeyCode() == KeyEvent.KEYCODE_CAMERA ||
               event.getKeyCode() == KeyEvent.KEYCODE_FOCUS)
            {

                Intent intent = new Intent(mediaPlayerActions.getMediaPlayerAction());
                intent.setClass(getContext(), mediaPlayerActions.getMediaPlayerService());
                getContext().startService(intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state)
    {
        // Only an exact SavedState instance is unpacked; anything else, including null, is passed
        // to the superclass unchanged.
        if(state != null && state.getClass().equals(SavedState.class))
        {
            final SavedState myState = (SavedState)state;
            // The superclass state is restored first, then the four strings and the summary.
            super.onRestoreInstanceState(myState.getSuperState());
            selectedSongText = myState.selectedSongText;
            pendingSongText = myState.pendingSongText;
            ringtonePath = myState.ringtonePath;
            pendingRingtonePath = myState.pendingRingtonePath;

            setSummary(selectedSongText);
            final Parcelable superState = myState.getSuperState();
            if(superState != null && superState.getClass().equals(DialogPreference.SavedState.class))
            {
                final DialogPreference.SavedState state2 =
                    (DialogPreference.SavedState)myState.getSuperState();
                // restoringState makes the next onBindDialogView select pendingRingtonePath rather
                // than the committed path; onBindDialogView clears the flag at its end.
                if(state2 != null && state2.isDialogShowing)
                {
                    restoringState = true;
                    dialogController.restoreState(state2.dialogState);
                    return;
                }
            }
        }
        else
        {
            super.onRestoreInstanceState(state);
        }
    }


    /**
     * Wraps the superclass state so both dialog state and the four strings are written together.
     */
    @Override
    public final Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        final SavedState myState = new SavedState(superState);
        myState.selectedSongText = selectedSongText;
        myState.pendingSongText = pendingSongText;
        myState.ringtonePath = ringtonePath;
        myState.pendingRingtonePath = pendingRingtonePath;
        return myState;
    }

    /**
     * Linear search of currentSongs for an exact path match. It returns "" when the list is null,
     * the path is empty or nothing matches, so callers test the result with TextUtils.isEmpty.
     * During a search only the filtered songs are checked.
     */
    public final String findSongTitle(String ringtonePath)
    {
        String title = "";
        if(currentSongs != null)
        {
            if(!TextUtils.isEmpty(ringtonePath))
            {
                for(int i = 0; i < currentSongs.size(); ++i)
                {
                    if(ringtonePath.equals(currentSongs.get(i).path))
                    {
                        title = currentSongs.get(i).getTitle();
                        break;
                    }
                }
            }
        }
        return title;
    }

    /**
     * Called after a full load, so both lists are replaced by the same list.
     */
    public final void setSongList(ArrayList songItems)
    {
        allSongs = songItems;
        currentSongs = songItems;

        if(adapter != null)
        {
            adapter.songs = currentSongs;
            adapter.refresh();
        }
        refreshList();
        // The pending path wins only when both paths are set and differ. Example: committed
        // "a.mp3" and pending "b.mp3" selects "b.mp3"; an empty pending path selects "a.mp3".
        if(!TextUtils.isEmpty(pendingRingtonePath) && !TextUtils.isEmpty(ringtonePath) &&
           !pendingRingtonePath.equals(ringtonePath))
        {
            adapter.selectRingtone(pendingRingtonePath);
        }
        else
        {
            adapter.selectRingtone(ringtonePath);
        }
        // The first time a title is found for the committed path, it becomes the committed and
        // pending text, is persisted and shown as the summary.
        if(TextUtils.isEmpty(selectedSongText))
        {
            String songTitle = findSongTitle(ringtonePath);

            if(!TextUtils.isEmpty(songTitle))
            {
                selectedSongText = songTitle;
                setSelectedSongText(songTitle);
                saveRingtone(songTitle, ringtonePath);
                setSummary(songTitle);
            }
        }
    }

    /**
     * Reattaches the adapter, then looks for the song whose path equals the ringtone path from
     * adapter.preference and hands its index to recyclerView.c0, stopping at the first match.
     */
    public final void refreshList()
    {
        if(recyclerView != null)
        {
            recyclerView.setAdapter(adapter);

            if(adapter.songs != null && adapter.songs.size() != 0 &&
               !TextUtils.isEmpty(adapter.preference.getRingtonePath()))
            {
                for(int i = 0; i < adapter.songs.size(); i++)
                {
                    // Songs without a path stand for the default alarm sound
                    String songPath = adapter.songs.get(i).path;
                    if(songPath == null)
                    {
                        songPath = "CODE_default_alarm";
                    }
                    if(adapter.preference.getRingtonePath().equals(songPath))
                    {
                        recyclerView.c0(i);
                        break;
                    }
                }
            }
        }
        // This copies the committed text into pendingSongText and the dialog title on every
        // refresh.
        setSelectedSongText(selectedSongText);
    }

    /**
     * Sets the committed and pending paths together, so they agree after the call.
     */
    public final void applyRingtone(final String path, final String title)
    {
        ringtonePath = path;
        pendingRingtonePath = path;

        // With no title, the special codes map to string resources without writing preferences.
        // Any other path is looked up in currentSongs and persisted only if a title is found; if
        // no list is loaded yet, a placeholder summary is shown. Example:
        // setRingtone("CODE_default_notification") shows the notification text and writes nothing.
        if(TextUtils.isEmpty(title))
        {
            if("CODE_default_alarm".equals(path) ||
               "CODE_default".equals(path))
            {
                this.setSummary(getContext().getString(
                    StringIds.cx_preferences_ringtone_alarmclock));
            }
            else if("CODE_default_notification".equals(path))
            {
                this.setSummary(getContext().getString(
                    StringIds.cx_preferences_ringtone_notification));
            }
            else
            {
                if(currentSongs != null)
                {
                    final String songTitle = findSongTitle(this.ringtonePath);
                    if(!TextUtils.isEmpty(songTitle))
                    {
                        selectedSongText = songTitle;
                        setSelectedSongText(songTitle);
                        saveRingtone(songTitle, path);
                        this.setSummary(songTitle);
                    }
                }
                else
                {
                    this.setSummary(getContext().getString(
                        StringIds.cx_preferences_ringtone_gettingRingtoneName));
                }
            }
        }
        else
        {
            // A given title is taken as is, persisted and shown without any lookup.
            selectedSongText = title;
            setSelectedSongText(title);
            saveRingtone(title, path);
            this.setSummary(title);
        }

        // With an empty adapter no selection is made here; the later setSongList selects this
        // path, since both paths now hold it.
        if(adapter.songs == null || adapter.songs.size() == 0)
        {
            return;
        }

        adapter.selectRingtone(this.ringtonePath);
    }

    public final void saveRingtone(String selectedSongText, String path)
    {
        // Nothing is written when shouldPersist() is false.
        if(shouldPersist())
        {
            final SharedPreferences.Editor edit =
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            // The bare key gets the current time, so its value changes on every save even when the
            // path stays the same; title and path go under the suffixed keys. apply() writes
            // asynchronously.
            edit.putLong(getKey(), System.currentTimeMillis());
            edit.putString(getKey() + "_title", selectedSongText);
            edit.putString(getKey() + "_path", path);
            edit.apply();
        }
    }

    /**
     * Sets pendingSongText, not selectedSongText. The dialog title changes only for non-empty
     * text, so an empty value leaves the previous title.
     */
    public void setSelectedSongText(String selectedSongText)
    {
        this.pendingSongText = selectedSongText;

        if(!TextUtils.isEmpty(this.pendingSongText))
        {
            dialogController.setTitle(this.pendingSongText);
        }
    }


    @Override
    public final void onBindDialogView(View dialogViewControl)
    {
        // Fails fast unless both setMediaPlayerActions and setMediaPlayerSate were called; the
        // message reports which one is missing.
        if(mediaPlayerActions == null || adapter.playerState == null)
        {
            throw new IllegalStateException("Preference " + getClass().getName() +
                                            " has empty MediaPlayerActions (" +
                                            (mediaPlayerActions == null) +
                                            ") and/or MediaPlayerState objects (" +
                                            (adapter.playerState == null) + ").");
        }

        dialogController.scrollable = true;
        dialogController.keepOnRotate = true;
        dialogController.showSearch = true;
        dialogController.disableButtons = true;

        loadingBar = (ProgressBar)dialogViewControl.findViewById(ViewIds.ringtones_barLoading);
        recyclerView =
            (RecyclerView)dialogViewControl.findViewById(ViewIds.ringtones_list);

        getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        androidx.recyclerview.widget.l_2 dividerItemDecoration = new androidx.recyclerview.widget.l_2(
            this.recyclerView.getContext());
        recyclerView.g(dividerItemDecoration);

        searchEdit = (EditText)dialogViewControl.findViewById(ViewIds.cxPrefRingtones_edtSearch);
        searchEdit.setHint(getContext().getString(StringIds.cx_preferences_ringtone_search));

        ImageView btnLoad = (ImageView)dialogViewControl.findViewById(ViewIds.ringtones_btnLoad);
        btnLoad.setOnClickListener(loadFileListener);

        ImageView btnSearch = (ImageView)dialogViewControl.findViewById(ViewIds.ringtones_btnSearch);
        btnSearch.setOnClickListener(showSearchListener);

        ImageView btnClearSearch =
            (ImageView)dialogViewControl.findViewById(ViewIds.ringtones_btnCancelCloseSearch);
        btnClearSearch.setOnClickListener(clearSearchListener);

        searchContainer = dialogViewControl.findViewById(ViewIds.ringtones_laySearchContainer);
        buttonsContainer = dialogViewControl.findViewById(ViewIds.ringtones_layButtonsContainer);

        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(searchTextWatcher);

        // If songs are already loaded, the existing list is reused with no new query;
        // restoringState decides whether the pending or committed path is selected.
        if(adapter.songs != null && adapter.songs.size() != 0 && currentSongs != null &&
           currentSongs.size() != 0)
        {
            recyclerView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            if(adapter != null)
            {
                adapter.songs = currentSongs;
                adapter.refresh();
            }
            refreshList();
            if(restoringState)
            {
                adapter.selectRingtone(pendingRingtonePath);
            }
            else
            {
                adapter.selectRingtone(ringtonePath);
            }
        }
        else
        {
            // Otherwise the spinner shows while a new load runs; initialLoadCallback then swaps it
            // for the list.
            recyclerView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            SongQuery query = new SongQuery();

            SongLoadTask task = new SongLoadTask(query, getContext());
            // preloadedSongs are added to the task's songs list before it runs.
            Iterator iterator = preloadedSongs.iterator();

            while(iterator.hasNext())
            {
                SongItem song = (SongItem)iterator.next();
                task.songs.add(song);
            }

            task.setListener(initialLoadCallback);
            task.execute();
        }
        // While the dialog has focus, the hardware volume keys adjust the stream mapped from
        // mediaPlayerStreamType.
        dialogController.dialog.setVolumeControlStream(StreamType.getStreamValue(this.mediaPlayerStreamType));
        // Cleared here so the restore flag affects only the first bind after a restore.
        restoringState = false;
    }


    @Override
    public final void onDialogClosed(boolean positiveResult)
    {
        // A positive result commits the pending values, persists them, updates the summary and
        // notifies the listener with the inherited preferences and key.
        if(positiveResult)
        {
            ringtonePath = pendingRingtonePath;
            selectedSongText = pendingSongText;
            saveRingtone(selectedSongText, ringtonePath);
            this.setSummary(selectedSongText);

            if(listener != null)
            {
                listener.onSharedPreferenceChanged(sharedPreferences, key);
            }
        }
        else
        {
            // Any other close discards the candidate by copying the committed values back.
            pendingRingtonePath = ringtonePath;
            pendingSongText = selectedSongText;
        }
        // Runs in both cases: the full list replaces any search results, and the player service is
        // stopped, which needs mediaPlayerActions.
        currentSongs = allSongs;

        final Intent intent = new Intent(getContext(), mediaPlayerActions.getMediaPlayerService());
        getContext().stopService(intent);
    }


    /**
     * Works like initialLoadCallback but checks recyclerView first, so a load can finish before
     * the dialog view is bound and still fill both lists.
     */
    @Override
    public final void onLoadFinished(ArrayList songItems, ArrayList playlistItems)
    {
        if(recyclerView != null)
        {
            recyclerView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
        setSongList(songItems);
    }


    public void setIncreasingTime(int increasingTime)
    {
        this.increasingTime = increasingTime;
    }

    public void setIncreasingStartValue(int increasingStartValue)
    {
        this.increasingStartValue = increasingStartValue;
    }

    public void setIncreasing(boolean increasing)
    {
        this.increasing = increasing;
    }

    public void setRepeating(boolean repeating)
    {
        this.repeating = repeating;
    }

    public void setFragment(Fragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Stored only on the adapter.
     */
    public void setSdCardResId(int sdCardResId)
    {
        adapter.sdCardResId = sdCardResId;
    }

    /**
     * Static access to the private picker intent, used by loadFileListener.
     */
    public static Intent createAudioPickIntent(RingtonePreference ringtonePreference)
    {
        return ringtonePreference.getSelectAudioIntent();
    }

    @Deprecated
    public String getRingtoneUri()
    {
        // Returns the same path string as getRingtonePath.
        return getRingtonePath();
    }

    public String getRingtonePath()
    {
        return ringtonePath;
    }

    public void setRingtone(String ringtone)
    {
        // The empty title sends applyRingtone down its lookup branch.
        applyRingtone(ringtone, "");
    }

    @Override
    public void setSummary(String summary)
    {
        super.setSummary(summary);
    }

    public void setDefaultSoundType(String defaultSoundType)
    {
        this.defaultSoundType = defaultSoundType;
    }

    public void setVolume(int volume)
    {
        this.volume = volume;
    }

    public void setRingtoneMaxDuration(long ringtoneMaxDuration)
    {
        this.ringtoneMaxDuration = ringtoneMaxDuration;
    }

    public void setMediaPlayerStreamType(StreamType mediaPlayerStreamType)
    {
        this.mediaPlayerStreamType = mediaPlayerStreamType;
    }

    public void setMediaPlayerActions(MediaPlayerActions mediaPlayerActions)
    {
        this.mediaPlayerActions = mediaPlayerActions;
        // The adapter gets the same instance; onBindDialogView checks this field.
        adapter.mediaPlayerActions = mediaPlayerActions;
    }

    public void setMediaPlayerSate(MediaPlayerState mediaPlayerSate)
    {
        // Stored only on the adapter, where onBindDialogView checks it.
        adapter.playerState = mediaPlayerSate;
    }

    public int getVolume()
    {
        return volume;
    }

    public int getIncreasingTime()
    {
        return increasingTime;
    }

    public int getIncreasingStartValue()
    {
        return increasingStartValue;
    }

    public StreamType getMediaPlayerStreamType()
    {
        return mediaPlayerStreamType;
    }

    public String getDefaultSoundType()
    {
        return defaultSoundType;
    }

    public String getSelectedSongText()
    {
        return this.selectedSongText;
    }

    /**
     * The four strings are written and read in a fixed order: selected text, pending text, path,
     * pending path. writeToParcel and the Parcel constructor must keep that order in step.
     */
    public static class SavedState extends AbsSavedState
    {
        public String selectedSongText;
        public String pendingSongText;
        public String ringtonePath;
        public String pendingRingtonePath;


        /**
         * Both createFromParcel variants use SavedState's own class loader.
         */
        public static final Parcelable.ClassLoaderCreator<RingtonePreference.SavedState> CREATOR =
            new Parcelable.ClassLoaderCreator()
            {
                @Override
                public final Object createFromParcel(Parcel in)
                {
                    return new RingtonePreference.SavedState(in,
                        RingtonePreference.SavedState.class.getClassLoader());
                }

                @Override
                public final Object createFromParcel(Parcel in, ClassLoader loader)
                {
                    return new RingtonePreference.SavedState(in,
                        RingtonePreference.SavedState.class.getClassLoader());
                }

                @Override
                public final Object[] newArray(int size)
                {
                    return new RingtonePreference.SavedState[size];
                }
            };


        public SavedState(Parcelable superState)
        {
            super(superState);
        }

        @TargetApi(24)
        public SavedState(Parcel source, ClassLoader loader)
        {
            // The superclass constructor reads the super-state first, matching the writeParcelable
            // call that comes first in writeToParcel.
            super(source, loader);
            this.selectedSongText = source.readString();
            this.pendingSongText = source.readString();
            this.ringtonePath = source.readString();
            this.pendingRingtonePath = source.readString();
        }


        @Override
        public final void writeToParcel(Parcel dest, int flags)
        {
            dest.writeParcelable(super.getSuperState(), flags);
            dest.writeString(selectedSongText);
            dest.writeString(pendingSongText);
            dest.writeString(ringtonePath);
            dest.writeString(pendingRingtonePath);
        }
    }
}
