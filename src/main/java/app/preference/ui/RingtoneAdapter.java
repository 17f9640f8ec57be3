/*
 * Lists audio items for a ringtone preference dialog, with an optional default sound at position 0
 * ahead of the song list, so positions shift by one whenever defaultSong is set. Binding formats
 * title, artist, album and duration, highlights selectedIndex and marks external-storage songs.
 * Tapping a row records it as the pending choice on the preference and starts the media player
 * service to preview it. Storage permission is read once in the constructor, and a warning dialog
 * offers to request it the first time an external song binds without it.
 */
package app.preference.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.alarmclock.pro.service.MediaPlayerService;
import app.res.ids.DrawableRes;
import app.res.ids.ViewIds;
import com.drabedex.preference.LayoutIds;
import app.res.ids.StringIds;
import com.drabedex.preference.v3.RingtonePreference;

import app.alarms.PermissionMessages;
import app.media.player.FlagSupplier;
import app.media.player.MediaPlayerActions;
import app.ui.rowholder.ItemViewHolder;
import media.ringtone.AudioItem;
import media.ringtone.MediaSourceType;
import androidx.core.content.ContextCompat;
import app.res.ids.AttrIds;
import color.ColorUtils;
import dialog.AlertDialogBuilder;
import app.window.insets.StringFormats;
import time.Duration;

import java.util.ArrayList;
import java.util.List;

public final class RingtoneAdapter extends RecyclerView.Adapter {


  public final FragmentActivity activity;
  public final LayoutInflater   inflater;
  /**
   * Read once at construction, so a permission granted later is not seen by this adapter instance.
   */
  public final boolean        hasStoragePermission;
  public final RingtonePreference preference;
  public AudioItem            defaultSong;
  public List<AudioItem>      songs;
  public MediaPlayerActions   playbackManager;
  public FlagSupplier         playbackState;
  public int                selectedIndex;
  /**
   * Set after the first warning so that binding further external songs does not show the dialog
   * again.
   */
  public boolean            warningShown;

  public RingtoneAdapter(
      RingtonePreference preference,
      FragmentActivity activity) {
    this.activity = activity;
    songs = new ArrayList<>();
    this.preference = preference;
    inflater = LayoutInflater.from(activity);
    String storagePermission = PermissionMessages.getStoragePermission();
    int res = ContextCompat.checkSelfPermission(activity, storagePermission);
    hasStoragePermission = res == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Null or empty text makes the view INVISIBLE rather than GONE, so the row keeps its layout
   * space.
   */
  public static void setTextOrHide(TextView textView, String text) {
    if (text == null || TextUtils.isEmpty(text)) {
      textView.setVisibility(View.INVISIBLE);
    } else {
      textView.setVisibility(View.VISIBLE);
      textView.setText(text);
    }
  }

  @Override
  public final int getItemCount() {
    // The song count plus one for the default item: three songs with a default gives 4, and a null
    // list with a default gives 1.
    List<AudioItem> songs = this.songs;
    if(songs != null) {
      AudioItem defaultSong = this.defaultSong;
      if(defaultSong != null) {
        return songs.size() + 1;
      } else {
        return songs.size();
      }
    } else {
      AudioItem defaultSong = this.defaultSong;
      if(defaultSong != null) {
        return 1;
      } else {
        return 0;
      }
    }
  }

  @Override
  public final long getItemId(int position) {
    // Ids use the same offset as getSong: with a default item, position 2 maps to songs.get(1).
    List<AudioItem> songs = this.songs;
    if(songs != null) {
      AudioItem defaultSong = this.defaultSong;
      if(defaultSong != null) {
        if(position == 0) {
          return defaultSong.mediaId;
        } else {
          return songs.get(position - 1).mediaId;
        }
      } else {
        return songs.get(position).mediaId;
      }
    } else {
      AudioItem defaultSong = this.defaultSong;
      if(defaultSong != null) {
        return defaultSong.mediaId;
      } else {
        return 0;
      }
    }
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ItemViewHolder vh = (ItemViewHolder) holder;
    final AudioItem song = getSong(position);
    final TextView titleText = vh.titleText;
    final ImageView sdCardIcon = vh.iconImage;
    final View itemView = vh.itemView;
    final String displayTitle = song.getDisplayTitle();

    setTextOrHide(titleText, displayTitle);

    String anArtist = song.artist;
    // The literal "<unknown>" is treated as a missing artist and hidden.
    if(anArtist == null || "<unknown>".equals(anArtist)) {
      anArtist = "";
    } else {
      anArtist = song.artist;
    }
    setTextOrHide(vh.subtitleText, anArtist);

    String anAlbum = song.album;
    // An album named "sdcard" is hidden along with unknown ones.
    if(anAlbum == null || "<unknown>".equals(anAlbum) || "sdcard".equals(song.album)) {
      anAlbum = "";
    } else {
      anAlbum = song.album;
    }
    setTextOrHide(vh.detailText, anAlbum);

    String aDuration;
    // The duration string is parsed as an integer and split by Duration; minutes are zero-padded
    // only when hours show, so 1 hour 5 minutes gives "1:05:" plus seconds, while 0 hours 5
    // minutes gives "5:" plus seconds.
    if(TextUtils.isEmpty(song.duration) || song.duration.equalsIgnoreCase("<unknown>")) {
      aDuration = "-:--";
    } else {
      try {
        int duration = Integer.parseInt(song.duration);
        Duration d = new Duration(duration);
        String seconds;
        if(d.seconds < 10) {
          seconds = StringFormats.appendNumber(d.seconds, "0");
        } else {
          seconds = Integer.toString(d.seconds);
        }

        if(d.hours != 0) {
          aDuration = d.hours + ":" + (d.minutes < 10 ? "0" : "") + d.minutes + ":" + seconds;
        } else {
          aDuration = d.minutes + ":" + seconds;
        }
      } catch(NumberFormatException e) {
        aDuration = "-:--";
        e.printStackTrace();
      }
    }
    setTextOrHide(vh.extraText, aDuration);

    Context context = this.activity;
    // selectedIndex is an adapter position, so it already counts the default item.
    if(position == this.selectedIndex) {
      itemView.setBackgroundColor(
          ColorUtils.resolveColor(AttrIds.colorSurfaceContainerHighest, context));
    } else {
      itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    MediaSourceType sourceType = song.sourceType;
    final FragmentActivity activity = this.activity;
    if (sourceType == MediaSourceType.EXTERNAL) {
      sdCardIcon.setVisibility(View.VISIBLE);
    // This runs during binding, so the dialog appears as soon as the first external song is bound.
    if (!this.hasStoragePermission && !this.warningShown) {
      this.warningShown = true;
      Drawable icon = context.getDrawable(DrawableRes.outline_sd_card_24);
      icon.setTint(Color.RED);
      AlertDialogBuilder alertBuilder = new AlertDialogBuilder(context);
      alertBuilder.setTitle(StringIds.cx_Warning);
      alertBuilder.setIcon(icon);
      alertBuilder.setMessage(
          context.getString(StringIds.cx_filesWontBePlayedNoPermission) + "\n\n" +
              context.getString(StringIds.cx_filesWontBePlayedNoPermission_ReloadView));
      int cx_button_grant = StringIds.cx_button_grant;
      alertBuilder.setPositiveButton(
          cx_button_grant,
          new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
              String storagePermission = PermissionMessages.getStoragePermission();
              // 7363 is passed as the request code that the activity receives in its permission
              // result callback.
              activity.requestPermissions(
                  new String[] { storagePermission },
                  7363);
            }
          });
      alertBuilder.setNegativeButton(
          StringIds.cx_button_close, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });
      alertBuilder.create().show();
    }
    } else {
      sdCardIcon.setVisibility(View.GONE);
    }

    final int clickedPosition = position;
    // Position and song are captured at bind time; the notifyDataSetChanged at the end rebinds
    // every row, refreshing the captured values and the highlight.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        RingtoneAdapter.this.selectedIndex = clickedPosition;
        // The preview intent carries the song path and the preference's volume, looping, ramp-up
        // and stream settings to the player service.
        Intent intent = new Intent();
        intent.setAction("com.drabedex.alarmclock.pro.ACTION_PLAYSONG");
        intent.setClass(activity, MediaPlayerService.class);
        intent.putExtra("INTENT_SongPath", song.path);
        intent.putExtra("INTENT_SongVolume", preference.getVolume());
        intent.putExtra("INTENT_Looping", preference.repeating);
        intent.putExtra("INTENT_Increasing", preference.increasing);
        intent.putExtra("INTENT_IncreasingStartValue", preference.getIncreasingStartValue());
        intent.putExtra("INTENT_IncreasingTime", preference.getIncreasingTime());
        intent.putExtra("INTENT_StreamType", preference.getMediaPlayerStreamType().audioStreamId);
        activity.startService(intent);
        String songTitle = song.getDisplayTitle();
        String songPath = song.path;
        // The choice is only stored as pending on the preference; the dialog subtitle changes only
        // when the title is non-empty.
        RingtoneAdapter.this.preference.pendingSelectedSongText = songTitle;
        RingtoneAdapter.this.preference.pendingRingtonePath = songPath;
        if (!TextUtils.isEmpty(songTitle)) {
          RingtoneAdapter.this.preference.dialog.setSubtitle(
              RingtoneAdapter.this.preference.pendingSelectedSongText);
        }
        RingtoneAdapter.this.notifyDataSetChanged();
      }
    });
  }

  @Override
  public final @NonNull RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull ViewGroup parent,
      int viewType) {
    int preference_row_ringtone = LayoutIds.preference_row_ringtone;
    View view = inflater.inflate(preference_row_ringtone, parent, false);
    ItemViewHolder itemViewHolder = new ItemViewHolder(view);
    itemViewHolder.titleText = (TextView) view.findViewById(ViewIds.ringtone_title);
    itemViewHolder.subtitleText = (TextView) view.findViewById(ViewIds.ringtone_artist);
    itemViewHolder.detailText = (TextView) view.findViewById(ViewIds.ringtone_album);
    itemViewHolder.extraText = (TextView) view.findViewById(ViewIds.ringtone_duration);
    ImageView sdcardIcon = (ImageView) view.findViewById(ViewIds.ringtone_sdcard);
    itemViewHolder.iconImage = sdcardIcon;
    boolean hasPermission = this.hasStoragePermission;
    // Without storage permission each row's icon is replaced by a tinted drawable; -65536 equals
    // Color.RED, the same tint the warning dialog uses.
    if(!hasPermission) {
      int outline_sd_card_24 = DrawableRes.outline_sd_card_24;
      Drawable drawable = activity.getDrawable(outline_sd_card_24);
      drawable.setTint(-65536);
      sdcardIcon.setImageDrawable(drawable);
    }
    return itemViewHolder;
  }

  /**
   * With a default set, position 0 is the default and the rest read songs at position minus one;
   * without one, positions map straight onto the list.
   */
  public final AudioItem getSong(int position) {
    AudioItem defaultSong = this.defaultSong;
    if(defaultSong != null) {
      if(position == 0) {
        return defaultSong;
      } else {
        return songs.get(position - 1);
      }
    } else {
      return songs.get(position);
    }
  }

  public final void selectSong(String path) {
    List<AudioItem> songs = this.songs;
    // Every adapter position is checked, the default item included; paths must match exactly, the
    // first match wins, and with no match selectedIndex and the preference text stay as they were.
    if(songs != null && this.getItemCount() != 0) {
      int itemCount = getItemCount();

      for(int index = 0; index < itemCount; ++index) {
        String soundPath = this.getSong(index).path;
        // A song without a path is matched as the default alarm sound.
        String defaultPath = "CODE_default_alarm";
        if(soundPath == null) {
          soundPath = defaultPath;
        }

        if(soundPath.equals(path)) {
          AudioItem song = this.getSong(index);
          this.selectedIndex = index;
          preference.setSelectedSongText(song.getDisplayTitle());
          break;
        }
      }
    }
  }
}
