// Stand-in for the GalleryFinal photo picker library (not served by any registry): the gallery screen. It lists
// the image files of the gallery folders (newest first) with thumbnails drawn by the app's ImageLoader; a tap
// picks one photo (single) or marks it (several, up to the allowed number, then OK); "Camera" takes a
// placeholder photo. Leaving without a pick reports a failure to the callback.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PhotoSelectActivity extends Activity {
    private final List<File> photos = new ArrayList<>();
    private final Set<File> chosen = new LinkedHashSet<>();
    private ThemeConfig theme;
    private FunctionConfig function;
    private boolean multi;
    private boolean delivered;
    private TextView title;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreConfig core = GalleryFinal.getCoreConfig();
        theme = core.getThemeConfig() != null ? core.getThemeConfig() : new ThemeConfig.Builder().build();
        function = GalleryFinal.getFunctionConfig();
        multi = GalleryFinal.isMultiSelect();
        loadPhotos();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setBackgroundColor(theme.getTitleBarBgColor());
        title.setPadding(dp(16), dp(12), dp(16), dp(12));
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(this);
        adapter = new PhotoAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onPhotoClick(photos.get(position)));
        TextView empty = new TextView(this);
        empty.setText("No pictures in " + GalleryFinal.galleryDirs());
        empty.setPadding(dp(16), dp(16), dp(16), dp(16));
        LinearLayout listBox = new LinearLayout(this);
        listBox.setOrientation(LinearLayout.VERTICAL);
        listBox.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listBox.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setEmptyView(empty);
        root.addView(listBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.END);
        if (function.isEnableCamera()) bar.addView(button("Camera", v -> onCameraClick()));
        if (multi) bar.addView(button("OK", v -> deliver(new ArrayList<>(chosen))));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateTitle();
    }

    private void loadPhotos() {
        photos.clear();
        // This reads the folders' files directly, whereas GalleryFinal queries the system media
        // store for images across the device and lets the user switch between folders.
        for (File dir : GalleryFinal.galleryDirs()) {
            File[] files = dir.listFiles();
            if (files == null) continue;
            for (File f : files) {
                String name = f.getName().toLowerCase(Locale.US);
                if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                        || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp"))) {
                    photos.add(f);
                }
            }
        }
        Collections.sort(photos, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
    }

    private void onPhotoClick(File photo) {
        // A single pick is delivered at once, whereas GalleryFinal can pass it through its edit
        // and crop screen first when those are enabled.
        if (!multi) {
            deliver(Collections.singletonList(photo));
        } else if (chosen.contains(photo)) {
            chosen.remove(photo);
        } else if (chosen.size() >= function.getMaxSize()) {
            Toast.makeText(this, "At most " + function.getMaxSize() + " photos", Toast.LENGTH_SHORT).show();
        } else {
            chosen.add(photo);
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void onCameraClick() {
        File photo;
        try {
            photo = GalleryFinal.takePhoto();
        } catch (IOException e) {
            Toast.makeText(this, "Camera failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        loadPhotos();
        onPhotoClick(photo);
    }

    private void deliver(List<File> files) {
        List<PhotoInfo> result = new ArrayList<>();
        for (File f : files) result.add(new PhotoInfo(f.getAbsolutePath()));
        delivered = true;
        GalleryFinal.deliverSuccess(result);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!delivered && isFinishing()) GalleryFinal.deliverFailure("cancelled");
    }

    private void updateTitle() {
        title.setText(multi ? "Photos (" + chosen.size() + "/" + function.getMaxSize() + ")" : "Photos");
    }

    private Button button(String text, View.OnClickListener listener) {
        Button b = new Button(this);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setBackgroundTintList(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{theme.getFabPressedColor(), theme.getFabNornalColor()}));
        b.setOnClickListener(listener);
        return b;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(PhotoSelectActivity.this);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(8), dp(4), dp(8), dp(4));
                ImageView image = new ImageView(PhotoSelectActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(image, new LinearLayout.LayoutParams(dp(72), dp(72)));
                TextView name = new TextView(PhotoSelectActivity.this);
                name.setPadding(dp(12), 0, 0, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            File photo = photos.get(position);
            ImageView image = (ImageView) row.getChildAt(0);
            TextView name = (TextView) row.getChildAt(1);
            name.setText(photo.getName());
            boolean marked = chosen.contains(photo);
            name.setTextColor(marked ? theme.getCheckSelectedColor() : Color.DKGRAY);
            row.setBackgroundColor(marked ? (theme.getCheckSelectedColor() & 0x00FFFFFF) | 0x33000000 : Color.TRANSPARENT);
            ImageLoader loader = GalleryFinal.getCoreConfig().getImageLoader();
            if (loader != null) loader.displayImage(PhotoSelectActivity.this, photo.getAbsolutePath(), image, null, dp(72), dp(72));
            return row;
        }
    }
}
