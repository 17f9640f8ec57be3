/*
 * Presents a dialog preference for choosing a ringtone from device audio, loaded asynchronously by
 * RingtoneQueryTask and shown through RingtoneAdapter. Each selection is held twice: committed
 * fields (ringtonePath, selectedSongText) and pending copies that the open dialog edits;
 * onDialogClosed copies pending into committed on a positive result and back the other way
 * otherwise. Committed values persist in sharedPreferences under the key with "_title" and "_path"
 * suffixes, and sort order and storage under "_sortBy" and "_storage". setMediaPlayerActions and
 * setMediaPlayerSate must be called before the dialog shows, and onViewCreated binds the views
 * that onViewShown later uses.
 */
package com.drabedex.preference.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.Parcelable;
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.drabedex.alarmclock.pro.service.MediaPlayerService;
import app.res.ids.DrawableRes;
import app.res.ids.ViewIds;
import app.res.ids.StringIds;

import app.dialog.DialogViewListener;
import app.media.player.FlagSupplier;
import app.media.player.MediaPlayerActions;
import app.media.player.StreamType;
import app.preference.ui.RingtoneAdapter;

import query.RingtoneQuery;
import query.RingtoneQuery.StorageLocation;

import loader.RingtoneQueryCallback;
import loader.RingtoneQueryTask;

import media.ringtone.AudioItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RingtonePreference extends DialogPreference implements DialogViewListener, TextView.OnEditorActionListener
{
	public static final int ZERO_VALUE = 0;

	public ProgressBar                           loadingBar;
	public boolean                               repeating;
	public boolean                               increasing;
	/**
	 * Committed path; besides file paths it may hold "CODE_default_alarm", "CODE_default" or
	 * "CODE_default_notification", which setRingtoneAndTitle maps to localized names.
	 */
	public String                                ringtonePath;
	public String                                selectedSongText;
	/**
	 * Pending copies are what the open dialog shows and edits; they become committed only on a
	 * positive close.
	 */
	public String                                pendingSelectedSongText;
	public String                                pendingRingtonePath;
	public int                                   volume;
	/**
	 * Starts at -1 and is passed unchanged into the search and cleared-search queries.
	 */
	public long                                  maxDuration;
	public int                                   increasingStartValue;
	public int                                   increasingTime;
	/**
	 * Sort key: "title", "artist", "duration" or "" for the default order, restored by setKey.
	 */
	public String                                sortBy;
	public StorageLocation                       storage;
	public RecyclerView                          songsRecyclerView;
	public final View.OnClickListener            loadClickListener;
	public final RingtoneQueryCallback           loadCallback;
	public       ImageView                       sortButton;
	public final RingtonePreference$SortMenuClickListener    sortClickListener               = new RingtonePreference$SortMenuClickListener(this);
	public       ImageView                       storageButton;
	public final RingtonePreference$StorageMenuClickListener storageClickListener            = new RingtonePreference$StorageMenuClickListener(this);
	public final RingtoneQueryCallback           songsListCallback;
	public       EditText                        searchEditText;
	public final View.OnClickListener            cancelCloseClickListener;
	public       View                            searchContainer;
	public       View                            buttonsContainer;
	/**
	 * Swaps the button row for the search row and opens the keyboard on the search field; 8 and 0
	 * are View.GONE and View.VISIBLE, and flag 1 requests an implicit keyboard show.
	 */
	public final View.OnClickListener            searchClickListener                   = view ->
	{
		RingtonePreference.this.buttonsContainer.setVisibility(8);
		RingtonePreference.this.searchContainer.setVisibility(0);
		RingtonePreference.this.searchEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) RingtonePreference.this.getContext().getSystemService("input_method");
		imm.showSoftInput(RingtonePreference.this.searchEditText, 1);
	};
	public final TextWatcher                     searchTextWatcher;
	public ImageView                             cancelCloseButton;
	public StreamType mediaPlayerStreamType = StreamType.STREAM_TYPE_PERCENTAGE;
	public    Fragment                 fragment;                  // Will be used for "load ringtone" button.
	public    List<AudioItem>          songsList;
	/**
	 * When set, loadRingtones adds it as an extra item to each full list load; searches don't
	 * include it.
	 */
	public    AudioItem                defaultSound;
	public final RingtoneQueryCallback ringtoneNameCallback;
	public    MediaPlayerActions        mediaPlayerActions;
	public final RingtoneAdapter       ringtoneAdapter;

	public RingtonePreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		volume = 100;
		increasing = false;
		repeating = false;
		maxDuration = -1L;
		increasingStartValue = 0;
		increasingTime = 60000;
		// Closes the dialog, then opens the system chooser for an audio document; the result comes
		// back under request code 3333 to the fragment if setFragment was called, otherwise to the
		// hosting Activity, which the cast requires the context to be.
		loadClickListener = view ->
		{
			RingtonePreference.this.dialog.dialog.dismiss();
			if(RingtonePreference.this.fragment != null)
			{
				RingtonePreference.this.fragment.startActivityForResult(Intent.createChooser(this.getSelectAudioIntent(), RingtonePreference.this.getResources().getString(StringIds.ringtonePreference_selectFile)), 3333);
			}
			else
			{
				((Activity) RingtonePreference.this.getContext()).startActivityForResult(Intent.createChooser(this.getSelectAudioIntent(), RingtonePreference.this.getResources().getString(StringIds.ringtonePreference_selectFile)), 3333);
			}

		};
		// Receives full list loads; the null check covers results that arrive while no dialog view
		// has been bound.
		loadCallback = new RingtoneQueryCallback()
		{
			@Override
			public void onQueryFinished(ArrayList songList)
			{
				if(RingtonePreference.this.songsRecyclerView != null)
				{
					RingtonePreference.this.songsRecyclerView.setVisibility(0);
					RingtonePreference.this.loadingBar.setVisibility(8);
				}

				RingtonePreference.this.setControlStateAfterAllRingtonesWereLoaded(songList);
			}
		};
		// Receives search results and only swaps the list, leaving the selection as it is.
		songsListCallback = new RingtoneQueryCallback()
		{
			@Override
			public void onQueryFinished(ArrayList songs)
			{
				RingtonePreference.this.setSongsList(songs);
			}
		};
		cancelCloseClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The icon is chosen from the text before it is cleared: non-empty text gives the
				// close icon, empty text the remove icon.
				if(RingtonePreference.this.searchEditText.getText() != null && RingtonePreference.this.searchEditText.getText().length() > 0)
				{
					RingtonePreference.this.cancelCloseButton.setImageResource(DrawableRes.close_24px);
				}
				else
				{
					RingtonePreference.this.cancelCloseButton.setImageResource(DrawableRes.remove_24px);
				}

				if(RingtonePreference.this.searchEditText.getText() != null && RingtonePreference.this.searchEditText.getText().length() > 0)
				{
					// Clearing the text also fires searchTextWatcher, so a "%%" search starts
					// alongside the query below, and whichever task finishes last sets the list.
					RingtonePreference.this.searchEditText.setText("");
					// Reloads the unfiltered list with the default filter, keeping sort order,
					// storage and maxDuration.
					RingtoneQuery query = new RingtoneQuery("title != ? AND album != ?", RingtoneQuery.DEFAULT_ARGS, RingtonePreference.this.maxDuration);
					query.sortBy = RingtonePreference.this.sortBy;
					query.storage = RingtonePreference.this.storage;
					RingtoneQueryTask task = new RingtoneQueryTask(query, RingtonePreference.this.getContext());
					task.callbacks.add(RingtonePreference.this.songsListCallback);
					task.execute(new Integer[0]);
				}
				else
				{
					// With nothing typed, the click leaves search mode; flag 2 is HIDE_NOT_ALWAYS.
					RingtonePreference.this.buttonsContainer.setVisibility(0);
					RingtonePreference.this.searchContainer.setVisibility(8);
					InputMethodManager imm = (InputMethodManager) RingtonePreference.this.getContext().getSystemService("input_method");
					imm.hideSoftInputFromWindow(RingtonePreference.this.searchEditText.getWindowToken(), 2);
				}

			}
		};
		searchTextWatcher = new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable paramArgs)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence query, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence query, int start, int before, int count)
			{
				// Each text change starts a new search task.
				RingtonePreference.this.searchSongs();
			}
		};
		// Used by setRingtoneAndTitle when no list is loaded yet, to fill in a name once a query
		// over both storages finishes.
		ringtoneNameCallback = new RingtoneQueryCallback()
		{
			@Override
			public void onQueryFinished(ArrayList ringtones)
			{
				RingtonePreference.this.setRingtoneNameFromRingtonePath(ringtones);
			}
		};
		// The cast requires the context to be a FragmentActivity.
		this.ringtoneAdapter = new RingtoneAdapter(this, (FragmentActivity) this.getContext());
		setDialogLayoutResource(com.drabedex.preference.LayoutIds.preference_dialog_ringtone);
		// Registers this object so the dialog calls back into its DialogViewListener methods.
		setDialogBuildListener(this);
		dialog.ringtoneDialog = true;
	}

	/**
	 * Builds an OPEN_DOCUMENT request limited to openable items of any audio MIME type.
	 */
	private Intent getSelectAudioIntent()
	{
		Intent pickAudioIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
		pickAudioIntent.addCategory("android.intent.category.OPENABLE");
		pickAudioIntent.setType("audio/*");
		return pickAudioIntent;
	}

	/**
	 * Runs when a full load finishes: installs the list, then resolves and selects the pending
	 * path if it is non-empty and differs from a non-empty committed path, otherwise the committed
	 * one. Example: pending "/m/a.mp3" and committed "/m/b.mp3" select a.mp3; an empty pending
	 * path selects the committed one. With no committed title yet, the name is then derived from
	 * the new list.
	 */
	private void setControlStateAfterAllRingtonesWereLoaded(List<AudioItem> songs)
	{
		this.setSongsList(songs);
		if(!TextUtils.isEmpty(this.pendingRingtonePath) && !TextUtils.isEmpty(this.ringtonePath) && !this.pendingRingtonePath.equals(this.ringtonePath))
		{
			this.resolveRingtone(this.pendingRingtonePath, this.pendingSelectedSongText);
			this.ringtoneAdapter.selectSong(this.pendingRingtonePath);
		}
		else
		{
			this.resolveRingtone(this.ringtonePath, this.selectedSongText);
			this.ringtoneAdapter.selectSong(this.ringtonePath);
		}

		if(TextUtils.isEmpty(this.selectedSongText))
		{
			this.setRingtoneNameFromRingtonePath(this.songsList);
		}

	}

	/**
	 * Derives a title for the committed path, from the matching item's title or else the last path
	 * segment, then updates both title fields, the subtitle, prefs and summary. Does nothing when
	 * the path is empty.
	 */
	private void setRingtoneNameFromRingtonePath(List<AudioItem> ringtones)
	{
		if(!TextUtils.isEmpty(this.ringtonePath))
		{
			AudioItem ringtone = findRingtoneByPath(this.ringtonePath, ringtones);
			String ringtoneName = "";
			if(ringtone != null)
			{
				ringtoneName = ringtone.title;
			}

			if(!TextUtils.isEmpty(ringtoneName))
			{
				this.pendingSelectedSongText = ringtoneName;
				this.selectedSongText = ringtoneName;
			}
			else
			{
				// Example: "/sdcard/Music/song.mp3" yields "song.mp3"; "/" splits into an empty
				// array, so the whole path is used.
				String[] parts = this.ringtonePath.split(File.separator);
				if(parts.length > 0)
				{
					this.selectedSongText = this.pendingSelectedSongText = parts[parts.length - 1];
				}
				else
				{
					this.selectedSongText = this.pendingSelectedSongText = this.ringtonePath;
				}
			}

			this.setSelectedSongText(this.selectedSongText);
			this.saveRingtoneToPrefs(this.selectedSongText, this.ringtonePath);
			this.setSummary(this.selectedSongText);
		}

	}

	/**
	 * Stores the list, hands the same list to the adapter and refreshes it, then rescrolls to the
	 * committed path via refreshSongsList.
	 */
	private void setSongsList(List<AudioItem> songsList)
	{
		this.songsList = songsList;
		if(this.ringtoneAdapter != null)
		{
			this.ringtoneAdapter.songs = songsList;
			this.ringtoneAdapter.notifyDataSetChanged();
		}
		this.refreshSongsList();
	}

	/**
	 * A positive close commits and persists the pending choice and notifies changeListener with
	 * the key; any other close discards pending edits by copying the committed values back.
	 */
	@Override
	public final void onDialogClosed(boolean positiveResult)
	{
		if(positiveResult)
		{
			this.ringtonePath = this.pendingRingtonePath;
			this.selectedSongText = this.pendingSelectedSongText;
			this.saveRingtoneToPrefs(this.selectedSongText, this.ringtonePath);
			this.setSummary(this.selectedSongText);
			if(this.changeListener != null)
			{
				this.changeListener.onSharedPreferenceChanged(this.sharedPreferences, this.key);
			}
		}
		else
		{
			this.pendingRingtonePath = this.ringtonePath;
			this.pendingSelectedSongText = this.selectedSongText;
		}

		// On either outcome preview playback ends by stopping MediaPlayerService; getClass()
		// throws NullPointerException if mediaPlayerActions was never set.
		Context context = this.getContext();
		this.mediaPlayerActions.getClass();
		Intent mediaPlayerServiceIntent = new Intent(context, MediaPlayerService.class);
		this.getContext().stopService(mediaPlayerServiceIntent);
	}

	public int getIncreasingStartValue()
	{
		return this.increasingStartValue;
	}

	public int getIncreasingTime()
	{
		return this.increasingTime;
	}

	public StreamType getMediaPlayerStreamType()
	{
		return this.mediaPlayerStreamType;
	}

	public String getRingtonePath()
	{
		return this.ringtonePath;
	}

	/**
	 * Returns the same field as getRingtonePath.
	 */
	@Deprecated
	public String getRingtoneUri()
	{
		return this.ringtonePath;
	}

	public String getSelectedSongText()
	{
		return this.selectedSongText;
	}

	public String getSortBy()
	{
		return this.sortBy;
	}

	public StorageLocation getStorage()
	{
		return this.storage;
	}

	public int getVolume()
	{
		return this.volume;
	}

	/**
	 * Returns null for an empty path, the loaded item with that path if one exists, or else a new
	 * AudioItem for the path. Several callers ignore the result; what they rely on is that a path
	 * missing from the list becomes the adapter's defaultSong, so it can still appear selected.
	 */
	public final AudioItem resolveRingtone(String ringtonePath, String displayTitle)
	{
		if(TextUtils.isEmpty(ringtonePath))
		{
			return null;
		}
		else
		{
			AudioItem ringtone = findRingtoneByPath(ringtonePath, this.songsList);
			if(ringtone != null)
			{
				if(TextUtils.isEmpty(displayTitle))
				{
					ringtone.getDisplayTitle();
				}

				return ringtone;
			}
			else
			{
				ringtone = new AudioItem();
				ringtone.path = ringtonePath;
				if(TextUtils.isEmpty(displayTitle))
				{
					// Without a display title, the last path segment is used, as in
					// setRingtoneNameFromRingtonePath.
					String[] parts = ringtonePath.split(File.separator);
					if(parts.length > 0)
					{
						ringtone.title = parts[parts.length - 1];
					}
					else
					{
						ringtone.title = ringtonePath;
					}
				}
				else
				{
					ringtone.title = displayTitle;
				}

				this.ringtoneAdapter.defaultSong = ringtone;
				MediaPlayer mediaPlayer = null;

				// Opening the file once fills in its duration; a failure to open is printed, not
				// rethrown.
				try
				{
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(ringtonePath);
					mediaPlayer.prepare();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				if(mediaPlayer == null)
				{
					return ringtone;
				}
				else
				{
					// getDuration reports milliseconds, stored here as a string; the player is
					// released straight after.
					ringtone.duration = Integer.toString(mediaPlayer.getDuration());
					mediaPlayer.release();
					return ringtone;
				}
			}
		}
	}

	/**
	 * Linear scan returning the first item whose path equals the given one; null for a null list,
	 * an empty path or no match.
	 */
	public static AudioItem findRingtoneByPath(String path, List<AudioItem> ringtoneList)
	{
		if(ringtoneList != null && !TextUtils.isEmpty(path))
		{
			for(int i = 0; i < ringtoneList.size(); ++i)
			{
				if(path.equals(ringtoneList.get(i).path))
				{
					return ringtoneList.get(i);
				}
			}

			return null;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Starts an asynchronous full load; results go to loadCallback, which installs the list and
	 * restores the selection.
	 */
	public final void loadRingtones(RingtoneQuery storageQuery)
	{
		RingtoneQueryTask task = new RingtoneQueryTask(storageQuery, this.getContext());
		if(this.defaultSound != null)
		{
			task.extraItems.add(this.defaultSound);
		}

		task.callbacks.add(this.loadCallback);
		task.execute(new Integer[0]);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(event == null)
		{
			return super.onKeyDown(keyCode, event);
		}
		else
		{
			mediaKeys:
			{
				event.getAction();
				// Key code 4 is Back: it stops MediaPlayerService.
				if(event.getKeyCode() == 4)
				{
					Context context = this.getContext();
					this.mediaPlayerActions.getClass();
					Intent mediaPlayerServiceIntent = new Intent(context, MediaPlayerService.class);
					this.getContext().stopService(mediaPlayerServiceIntent);
				}

				// Only the listed key codes reach the pause request; every other key, Back
				// included, breaks out of the labeled block.
				if(event.getKeyCode() != 5 && event.getKeyCode() != 6 && event.getKeyCode() != 3 && event.getKeyCode() != 27 && event.getKeyCode() != 80)
				{
					break mediaKeys;
				}

				this.mediaPlayerActions.getClass();
				Intent bringMediaPlayerIntent = new Intent("com.drabedex.alarmclock.pro.ACTION_PAUSESONG");
				Context intentContext = this.getContext();
				this.mediaPlayerActions.getClass();
				bringMediaPlayerIntent.setClass(intentContext, MediaPlayerService.class);
				this.getContext().startService(bringMediaPlayerIntent);
			}

			// The event is always passed on to the parent after handling.
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public final void onRestoreInstanceState(Parcelable state)
	{
		// An exact class comparison, so state of any other class goes to the parent unchanged.
		if(state != null && state.getClass().equals(RingtonePreference.SavedState.class))
		{
			RingtonePreference.SavedState savedState = (RingtonePreference.SavedState) state;
			Parcelable superState = savedState.getSuperState();
			super.onRestoreInstanceState(superState);
			this.selectedSongText = savedState.selectedSongText;
			this.pendingSelectedSongText = savedState.pendingSelectedSongText;
			this.ringtonePath = savedState.ringtonePath;
			this.pendingRingtonePath = savedState.pendingRingtonePath;
			this.setSummary(this.selectedSongText);
			// If the parent recorded an open dialog, it is reopened with its state and
			// restoringDialogState makes onViewShown select the pending path instead of the
			// committed one.
			if(superState != null && superState.getClass().equals(DialogPreference.SavedState.class))
			{
				DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState) superState;
				if(dialogSavedState != null && dialogSavedState.dialogShowing)
				{
					restoringDialogState = true;
					this.dialog.show(dialogSavedState.dialogState);
				}
			}
		}
		else
		{
			super.onRestoreInstanceState(state);
		}
	}

	/**
	 * Wraps the parent's state and adds both committed and pending path and title, so an open
	 * dialog survives recreation with its unconfirmed choice.
	 */
	@Override
	public final Parcelable onSaveInstanceState()
	{
		Parcelable parcelable = super.onSaveInstanceState();
		RingtonePreference.SavedState savedState = new RingtonePreference.SavedState(parcelable);
		savedState.selectedSongText = this.selectedSongText;
		savedState.pendingSelectedSongText = this.pendingSelectedSongText;
		savedState.ringtonePath = this.ringtonePath;
		savedState.pendingRingtonePath = this.pendingRingtonePath;
		return savedState;
	}

	/**
	 * Binds the dialog's views and wires their listeners; it must run before onViewShown, which
	 * uses songsRecyclerView and loadingBar.
	 */
	@Override
	public final void onViewCreated(View view)
	{
		this.loadingBar = (ProgressBar) view.findViewById(ViewIds.ringtones_barLoading);
		this.songsRecyclerView = (RecyclerView) view.findViewById(ViewIds.ringtones_list);
		this.songsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// 1 is DividerItemDecoration.VERTICAL, matching the vertical LinearLayoutManager.
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.songsRecyclerView.getContext(), 1);
		this.songsRecyclerView.addItemDecoration(dividerItemDecoration);
		this.searchEditText = (EditText) view.findViewById(ViewIds.cxPrefRingtones_edtSearch);
		this.searchEditText.setHint(this.getContext().getString(StringIds.cx_preferences_ringtone_search));
		this.searchEditText.setOnEditorActionListener(this);
		this.searchEditText.addTextChangedListener(this.searchTextWatcher);
		ImageView loadButton = (ImageView) view.findViewById(ViewIds.ringtones_btnLoad);
		loadButton.setOnClickListener(this.loadClickListener);
		this.sortButton = (ImageView) view.findViewById(ViewIds.ringtones_btnSort);
		this.sortButton.setOnClickListener(this.sortClickListener);
		this.storageButton = (ImageView) view.findViewById(ViewIds.ringtones_btnStorage);
		this.storageButton.setOnClickListener(this.storageClickListener);
		ImageView searchButton = (ImageView) view.findViewById(ViewIds.ringtones_btnSearch);
		searchButton.setOnClickListener(this.searchClickListener);
		this.cancelCloseButton = (ImageView) view.findViewById(ViewIds.ringtones_btnCancelCloseSearch);
		this.cancelCloseButton.setOnClickListener(this.cancelCloseClickListener);
		this.searchContainer = view.findViewById(ViewIds.ringtones_laySearchContainer);
		this.buttonsContainer = view.findViewById(ViewIds.ringtones_layButtonsContainer);
	}

	/**
	 * Reattaches the adapter and scrolls to the first row whose path equals the committed path,
	 * then refreshes the subtitle with the pending title, falling back to the committed one.
	 */
	public final void refreshSongsList()
	{
		if(this.songsRecyclerView != null)
		{
			RingtoneAdapter adapter = this.ringtoneAdapter;
			this.songsRecyclerView.setAdapter(adapter);
			RingtonePreference pref = adapter.preference;
			int songCount = adapter.getItemCount();
			int i;
			if(adapter.songs != null && songCount != 0 && !TextUtils.isEmpty(pref.getRingtonePath()))
			{
				for(i = 0; i < songCount; ++i)
				{
					String ringtonePath = pref.getRingtonePath();
					String songPath = adapter.getSong(i).path;
					if(songPath == null)
					{
						// An item without a path is compared as "CODE_default_alarm", so that
						// sentinel path scrolls to it.
						songPath = "CODE_default_alarm";
					}

					if(ringtonePath.equals(songPath))
					{
						this.songsRecyclerView.scrollToPosition(i);
						break;
					}
				}
			}

		}
		this.setSelectedSongText(TextUtils.isEmpty(this.pendingSelectedSongText) ? this.selectedSongText : this.pendingSelectedSongText);
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Key code 66 is Enter; the search runs only on ACTION_DOWN (0), while both down and up
		// are consumed, so one press searches once.
		if(event != null && event.getKeyCode() == 66)
		{
			if(event.getAction() == 0)
			{
				this.searchSongs();
			}

			return true;
		}
		else if(actionId == EditorInfo.IME_ACTION_DONE)
		{
			this.searchSongs();
			InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService("input_method");
			imm.hideSoftInputFromWindow(this.searchEditText.getWindowToken(), 2);
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Writes nothing when the preference has no key.
	 */
	public final void saveRingtoneToPrefs(String ringtoneTitle, String ringtonePath)
	{
		if(this.hasKey())
		{
			SharedPreferences.Editor settingsEdit = this.sharedPreferences.edit();
			// The key itself holds the save time in milliseconds; title and path go under suffixed
			// keys, e.g. "alarm_title" and "alarm_path".
			settingsEdit.putLong(this.getKey(), System.currentTimeMillis());
			settingsEdit.putString(this.getKey() + "_title", ringtoneTitle);
			settingsEdit.putString(this.getKey() + "_path", ringtonePath);
			settingsEdit.apply();
		}

	}

	public final void searchSongs()
	{
		// Wrapping in % makes a substring LIKE match: "rock" becomes "%rock%", and empty text
		// gives "%%", which matches any non-null value.
		String sfx = "%" + this.searchEditText.getText().toString() + "%";
		RingtoneQuery query = new RingtoneQuery("artist like ? OR _display_name like ? OR title like ? OR album like ?", new String[]{sfx, sfx, sfx, sfx}, this.maxDuration);
		query.sortBy = this.sortBy;
		query.storage = this.storage;
		RingtoneQueryTask task = new RingtoneQueryTask(query, this.getContext());
		// Results go to songsListCallback, which swaps the list without reselecting.
		task.callbacks.add(this.songsListCallback);
		task.execute(new Integer[0]);
	}

	public void setDefaultSound(AudioItem defaultSound)
	{
		this.defaultSound = defaultSound;
	}

	public void setFragment(Fragment fragment)
	{
		this.fragment = fragment;
	}

	public void setIncreasing(boolean increasing)
	{
		this.increasing = increasing;
	}

	public void setIncreasingStartValue(int increasingStartValue)
	{
		this.increasingStartValue = increasingStartValue;
	}

	public void setIncreasingTime(int increasingTime)
	{
		this.increasingTime = increasingTime;
	}

	/**
	 * Reloads the persisted title, path, sort order and storage for the new key, so
	 * sharedPreferences must already be set when this runs.
	 */
	@Override
	public void setKey(String key)
	{
		super.setKey(key);
		this.selectedSongText = this.sharedPreferences.getString(this.getKey() + "_title", null);
		this.setSummary(this.selectedSongText);
		this.ringtonePath = this.sharedPreferences.getString(this.getKey() + "_path", null);
		this.sortBy = this.sharedPreferences.getString(this.getKey() + "_sortBy", "");
		// valueOf throws IllegalArgumentException for a stored name that isn't a StorageLocation
		// constant; with nothing stored, INTERNAL is used.
		this.storage = StorageLocation.valueOf(this.sharedPreferences.getString(this.getKey() + "_storage", "INTERNAL"));
	}

	/**
	 * The adapter gets the same object; onViewShown throws while this or the playback state is
	 * unset.
	 */
	public void setMediaPlayerActions(MediaPlayerActions mediaPlayerActions)
	{
		this.mediaPlayerActions = mediaPlayerActions;
		this.ringtoneAdapter.playbackManager = mediaPlayerActions;
	}

	public void setMediaPlayerSate(FlagSupplier mediaPlayerState)
	{
		this.ringtoneAdapter.playbackState = mediaPlayerState;
	}

	public void setMediaPlayerStreamType(StreamType streamType)
	{
		this.mediaPlayerStreamType = streamType;
	}

	public void setRepeating(boolean repeat)
	{
		this.repeating = repeat;
	}

	public void setRingtone(String ringtone)
	{
		this.setRingtoneAndTitle(ringtone, "");
	}

	/**
	 * Sets committed and pending path and title together. An empty title is filled in from the
	 * sentinels, from the loaded list, or later by an asynchronous lookup; a non-empty title is
	 * persisted as given.
	 */
	public final void setRingtoneAndTitle(String ringtone, String title)
	{
		this.ringtonePath = ringtone;
		this.pendingRingtonePath = ringtone;
		this.selectedSongText = title;
		this.pendingSelectedSongText = title;
		if(TextUtils.isEmpty(title))
		{
			// Sentinel paths only set the localized name and summary; nothing is written to prefs
			// here.
			if("CODE_default_alarm".equals(ringtone) || "CODE_default".equals(ringtone))
			{
				this.selectedSongText = this.pendingSelectedSongText = this.getContext().getString(StringIds.cx_preferences_ringtone_alarmclock);
				this.setSummary(this.getContext().getString(StringIds.cx_preferences_ringtone_alarmclock));
			}
			else if("CODE_default_notification".equals(ringtone))
			{
				this.selectedSongText = this.pendingSelectedSongText = this.getContext().getString(StringIds.cx_preferences_ringtone_notification);
				this.setSummary(this.getContext().getString(StringIds.cx_preferences_ringtone_notification));
			}
			else if(this.songsList != null)
			{
				String ringtoneName = "";
				AudioItem ringtone2 = findRingtoneByPath(this.ringtonePath, this.songsList);
				if(ringtone2 != null)
				{
					ringtoneName = ringtone2.title;
				}

				this.selectedSongText = this.pendingSelectedSongText = ringtoneName;
				if(TextUtils.isEmpty(title))
				{
					AudioItem songItem = this.resolveRingtone(this.ringtonePath, this.selectedSongText);
					ringtoneName = "";
					if(songItem != null)
					{
						ringtoneName = songItem.title;
					}

					this.selectedSongText = this.pendingSelectedSongText = ringtoneName;
				}

				this.setSelectedSongText(this.selectedSongText);
				this.saveRingtoneToPrefs(this.selectedSongText, ringtone);
				this.setSummary(this.selectedSongText);
			}
			else
			{
				this.setSummary(this.getContext().getString(StringIds.cx_preferences_ringtone_gettingRingtoneName));
				RingtoneQuery storageQuery = new RingtoneQuery();
				storageQuery.storage = StorageLocation.BOTH;
				RingtoneQueryTask task = new RingtoneQueryTask(storageQuery, this.getContext());
				task.callbacks.add(this.ringtoneNameCallback);
				task.execute(new Integer[0]);
			}
		}
		else
		{
			this.setSelectedSongText(this.selectedSongText);
			this.saveRingtoneToPrefs(this.selectedSongText, ringtone);
			this.setSummary(this.selectedSongText);
		}

		// Selection is only pushed to the adapter once it holds items.
		if(this.ringtoneAdapter.songs != null && this.ringtoneAdapter.getItemCount() != 0)
		{
			this.ringtoneAdapter.selectSong(this.ringtonePath);
		}

	}

	public void setRingtoneMaxDuration(long maxDuration)
	{
		this.maxDuration = maxDuration;
	}

	/**
	 * Despite its parameter name, takes a display title; it updates only the pending title, and an
	 * empty value leaves the dialog subtitle unchanged.
	 */
	public void setSelectedSongText(String selectedSongPath)
	{
		this.pendingSelectedSongText = selectedSongPath;
		if(!TextUtils.isEmpty(this.pendingSelectedSongText))
		{
			this.dialog.setSubtitle(this.pendingSelectedSongText);
		}

	}

	@Override
	public void setSummary(String summary)
	{
		super.setSummary(summary);
	}

	public void setVolume(int volume)
	{
		this.volume = volume;
	}

	/**
	 * Throws IllegalStateException unless both mediaPlayerActions and the adapter's playback state
	 * are set. With a non-empty list already in place it shows the list and reselects at once;
	 * otherwise it shows the loading bar and starts a full load.
	 */
	@Override
	public final void onViewShown(View screen)
	{
		boolean mediaPlayerStateEmpty = this.mediaPlayerActions == null || this.ringtoneAdapter.playbackState == null;
		if(mediaPlayerStateEmpty)
		{
			throw new IllegalStateException("Preference " + this.getClass().getName() + " has empty MediaPlayerActions (" + (this.mediaPlayerActions == null) + ") and/or MediaPlayerState objects (" + (this.ringtoneAdapter.playbackState == null) + ").");
		}
		else
		{
			if(this.ringtoneAdapter.songs != null && this.ringtoneAdapter.getItemCount() != 0 && this.songsList != null && this.songsList.size() != 0)
			{
				this.songsRecyclerView.setVisibility(0);
				this.loadingBar.setVisibility(8);
				if(this.ringtoneAdapter != null)
				{
					this.ringtoneAdapter.songs = this.songsList;
					this.ringtoneAdapter.notifyDataSetChanged();
				}
				this.refreshSongsList();
				// After a restore, the pending choice is selected instead of the committed one.
				if(restoringDialogState)
				{
					this.resolveRingtone(this.pendingRingtonePath, this.pendingSelectedSongText);
					this.ringtoneAdapter.selectSong(this.pendingRingtonePath);
				}
				else
				{
					this.resolveRingtone(this.ringtonePath, this.selectedSongText);
					this.ringtoneAdapter.selectSong(this.ringtonePath);
				}
			}
			else
			{
				this.songsRecyclerView.setVisibility(8);
				this.loadingBar.setVisibility(0);
				RingtoneQuery storageQuery = new RingtoneQuery();
				storageQuery.sortBy = this.sortBy;
				storageQuery.storage = this.storage;
				this.loadRingtones(storageQuery);
			}

			// Hardware volume keys adjust the audio stream that matches the configured stream
			// type.
			this.dialog.dialog.setVolumeControlStream(StreamType.toAudioStream(this.mediaPlayerStreamType));
			// Cleared on each show, so only the first show after a restore uses the pending
			// values.
			restoringDialogState = false;
		}
	}

	/**
	 * Carries committed and pending path and title across recreation on top of the parent's state.
	 */
	public static class SavedState extends AbsSavedState
	{
		public static final ClassLoaderCreator<RingtonePreference.SavedState> CREATOR = new ClassLoaderCreator<RingtonePreference.SavedState>()
		{
			public RingtonePreference.SavedState createFromParcel(Parcel in)
			{
				return new RingtonePreference.SavedState(in, RingtonePreference.SavedState.class.getClassLoader());
			}

			// Both creator methods read with this class's own loader.
			public RingtonePreference.SavedState createFromParcel(Parcel in, ClassLoader loader)
			{
				return new RingtonePreference.SavedState(in, RingtonePreference.SavedState.class.getClassLoader());
			}

			public RingtonePreference.SavedState[] newArray(int size)
			{
				return new RingtonePreference.SavedState[size];
			}
		};

		public String selectedSongText;

		public String pendingSelectedSongText;

		public String ringtonePath;

		public String pendingRingtonePath;

		public SavedState(Parcel source, ClassLoader loader)
		{
			super(source, loader);
			// Reads must keep the order in which writeToParcel writes: selected title, pending
			// title, path, pending path.
			this.selectedSongText = source.readString();
			this.pendingSelectedSongText = source.readString();
			this.ringtonePath = source.readString();
			this.pendingRingtonePath = source.readString();
		}

		public SavedState(Parcelable superState)
		{
			super(superState);
		}

		@Override
		public final void writeToParcel(Parcel dest, int flags)
		{
			super.writeToParcel(dest, flags);
			dest.writeString(this.selectedSongText);
			dest.writeString(this.pendingSelectedSongText);
			dest.writeString(this.ringtonePath);
			dest.writeString(this.pendingRingtonePath);
		}
	}
}
