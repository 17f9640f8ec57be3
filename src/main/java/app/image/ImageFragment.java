/*
 * Shows, inside a dialog, an image from the URL given under the "KEY_Image" argument. loadImage
 * builds a layout holding a spinner and a hidden image view and picks a cache directory. It then
 * either reuses the cached file or hands a FileDownloader.Request to a one-thread executor.
 * onImageDownloaded then swaps the spinner for the decoded bitmap on the UI thread.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.dialog.CustomDialogBuilder;
import u4.FileDownloader;
import u4.ImageCallback;
import commondialogs.BaseDialogFragment;
import persistence.BackendRowMapper;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageFragment extends BaseDialogFragment implements ImageCallback {

    /**
     * Both views are created in loadImage and only touched afterwards from onImageDownloaded.
     */
    public ProgressBar progressBar;
    public ImageView imageView;

    /**
     * Stays null without arguments, and loadImage then adds nothing.
     */
    public String imageUrl;

    @Override
    public final void onCreate(Bundle bundle) {
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            imageUrl = arguments.getString("KEY_Image");
        }
        super.onCreate(bundle);
    }

    @Override
    public final void loadImage(CustomDialogBuilder builder) {

        // A null or empty URL leaves the builder untouched, so no custom view is set.
        if (!TextUtils.isEmpty(imageUrl)) {
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            progressBar = new ProgressBar(getActivity());
            progressBar.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.addView(progressBar);

            imageView = new ImageView(getActivity());
            imageView.setVisibility(View.GONE);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Top padding of 12 dp is converted to pixels for the screen density; for example, it
            // becomes 24 px at a density of 2.0.
            imageView.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                            getResources().getDisplayMetrics()),
                    0, 0);
            linearLayout.addView(imageView);

            builder.customView = linearLayout;

            Context context = getActivity();
            StringBuilder stringBuilder = new StringBuilder();
            String directoryPath = null;
            // Directories are tried in order: the external cache if storage is mounted or not
            // removable, then the internal cache, then a cache path under external storage, then a
            // fixed one under /data/data. Each is used only if the earlier ones left the path
            // empty.
            if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable())
                    && context.getExternalCacheDir() != null && !TextUtils.isEmpty(
                    context.getExternalCacheDir().getPath())) {
                directoryPath = context.getExternalCacheDir().getPath();
            }
            if (TextUtils.isEmpty(directoryPath) && context.getCacheDir() != null && !TextUtils.isEmpty(
                    context.getCacheDir().getPath())) {
                directoryPath = context.getCacheDir().getPath();
            }
            if (TextUtils.isEmpty(directoryPath) && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable())) {
                try {
                    directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    directoryPath +=
                            File.separator + "Android" + File.separator + "data" + File.separator
                                    + context.getPackageName() + File.separator + "cache";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(directoryPath)) {
                directoryPath = File.separator + "data";
                directoryPath += File.separator + "data" + File.separator + context.getPackageName()
                        + File.separator + "cache";
            }
            // The chosen path is passed in the StringBuilder to appendAndGet, whose result is the
            // final directory.
            directoryPath = BackendRowMapper.appendAndGet(File.separator, "exampleNews",
                    stringBuilder.append(directoryPath));

            File file = new File(directoryPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            // One core thread and an unbounded queue run the single download off the calling
            // thread.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());


            // Cached images are stored under the hash of their URL
            String fileName = String.valueOf(imageUrl.hashCode());
            // For example, a URL whose hashCode is -42 is stored in a file named "-42".
            file = new File(file, fileName);

            // A cached file skips the download and calls onImageDownloaded directly on the current
            // thread.
            if (file.exists()) {
                file.getAbsolutePath();
                onImageDownloaded(file);
            } else {
                FileDownloader.Request task = new FileDownloader.Request();
                task.url = imageUrl;
                task.file = file;
                task.callback = this;
                executor.execute(task);
            }
            // shutdown lets the already queued request finish but accepts no new tasks, so the
            // thread ends after this one download.
            executor.shutdown();
        }
    }

    @Override
    public final void onImageDownloaded(File file) {

        // The update is dropped once the activity is gone or finishing, or the fragment is
        // leaving.
        if (getActivity() != null && !getActivity().isFinishing() && !isRemoving() && !isDetached()) {
            // Views may only be changed on the UI thread, and this method can be reached from the
            // executor thread.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        progressBar.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        // decodeFile returns null for a file it cannot decode, which leaves the
                        // image view empty.
                        Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
                        imageView.setImageBitmap(b);
                        imageView.setAdjustViewBounds(true);
                        imageView.requestLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public final void onEmpty() {

    }
}
