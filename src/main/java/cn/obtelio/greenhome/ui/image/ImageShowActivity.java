/*
 * Full-screen swipeable image viewer. initData reads the start index, image paths, optional
 * per-image times and areas, and a display type from the launching intent. initView then attaches
 * the pager adapter, which builds one zoomable view per path. A "current/total" title follows the
 * page as the user swipes, and so do the time and area labels when both of those lists were
 * passed. The times and areas lists are read at the same pager positions as the image paths.
 */
package cn.obtelio.greenhome.ui.image;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelio.greenhome.ui.base.BaseActivity;
import cn.obtelio.greenhome.util.ImageUtility;

import com.obtelio.gwh.pro.R;

import java.util.List;
import java.util.Locale;

import unnamed.ExtraKey;
import unnamed.ZoomImageView;

public class ImageShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.image_view_pager)
    public ViewPager imgViewPager;
    @BindView(R.id.image_right)
    public ImageView imageRight;
    @BindView(R.id.text_title)
    public TextView textTitle;
    @BindView(R.id.text_time)
    public TextView textTime;
    @BindView(R.id.text_area)
    public TextView textArea;
    @BindView(R.id.layout_time_area)
    public RelativeLayout layoutTimeArea;

    /**
     * Set only from intent extras; each list stays null, and each int stays 0, when its extra is
     * absent.
     */
    public List<String> imagePaths;
    public List<String> times;
    public List<String> areas;
    /**
     * Passed to ImageUtility.displayImage as its last argument, except that 0 is sent as 1.
     */
    public int type;
    public int currentIndex;

    public int getStatusBarMode() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_show;
    }

    @Override
    public void initData(Bundle extras) {
        // Extras come from getIntent() rather than the extras argument, and each field is assigned
        // only when its key is present, so absent keys keep the defaults.
        if (getIntent().hasExtra(ExtraKey.INDEX.getKey())) {
            currentIndex = getIntent().getIntExtra(ExtraKey.INDEX.getKey(), 0);
        }
        if (getIntent().hasExtra(ExtraKey.IMAGES.getKey())) {
            imagePaths = getIntent().getStringArrayListExtra(ExtraKey.IMAGES.getKey());
        }
        if (getIntent().hasExtra(ExtraKey.TIMES.getKey())) {
            times = getIntent().getStringArrayListExtra(ExtraKey.TIMES.getKey());
        }
        if (getIntent().hasExtra(ExtraKey.AREAS.getKey())) {
            areas = getIntent().getStringArrayListExtra(ExtraKey.AREAS.getKey());
        }
        if (getIntent().hasExtra(ExtraKey.TYPE.getKey())) {
            type = getIntent().getIntExtra(ExtraKey.TYPE.getKey(), 0);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The adapter is attached before setCurrentItem and before the bounds check below, both of
        // which depend on its count.
        imgViewPager.setAdapter(pagerAdapter);
        imgViewPager.addOnPageChangeListener(this);
        if (times != null && areas != null) {
            layoutTimeArea.setVisibility(View.VISIBLE);
        }
        // An out-of-range index is ignored: with 5 images, index 2 shows page 3 and the title
        // "3/5", while index 7 leaves the pager on its first page and shows "1/5".
        if (currentIndex < pagerAdapter.getCount()) {
            imgViewPager.setCurrentItem(currentIndex);
            textTitle.setText(String.format(Locale.getDefault(), "%d/%d", currentIndex + 1, pagerAdapter.getCount()));
            // The starting labels are set here directly; after that, onPageSelected updates them
            // for each new page.
            if( times != null && areas != null) {
                textArea.setText(areas.get(currentIndex));
                textTime.setText(times.get(currentIndex));
            }
        } else {
            textTitle.setText(String.format(Locale.getDefault(), "%d/%d", 1, pagerAdapter.getCount()));
        }
    }

    /**
     * The binding class wires both ids to this method through debounced listeners.
     */
    @OnClick({R.id.image_left, R.id.image_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.image_left:
            onBackPressed();
            break;
        case R.id.image_right:
            String path = imagePaths.get(imgViewPager.getCurrentItem());
            break;
        default:
            break;
        }
    }

    /**
     * Created as a field initializer, so it exists before initView runs; getCount reads imagePaths
     * live, so initData has to fill the list before the adapter is attached.
     */
    public PagerAdapter pagerAdapter = new PagerAdapter() {

        // The pager calls this for each page it creates; the right header image is made visible
        // only when this page's path passes ImageUtility.isHttpUrl.
        @Override public Object instantiateItem(ViewGroup container, int position) {
            String imagePath = imagePaths.get(position);
            if (ImageUtility.isHttpUrl(imagePath)) {
                imageRight.setVisibility(View.VISIBLE);
            } else {
                imageRight.setVisibility(View.INVISIBLE);
            }
            ZoomImageView imageView = new ZoomImageView(ImageShowActivity.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A type of 0, the default when no TYPE extra was passed, is displayed with mode 1;
            // any other value, such as 3, is passed through unchanged.
            if (type == 0){
                ImageUtility.displayImage(imageView,imagePath,1);
            }else {
                ImageUtility.displayImage(imageView, imagePath, type);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override public int getCount() {
            if (imagePaths == null) {
                return 0;
            }
            return imagePaths.size();
        }

        // instantiateItem returns the view itself as the item object, so an identity comparison is
        // enough.
        @Override public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * Runs on every scroll frame and uses the left-most visible page, so while dragging from index
     * 1 to index 2 of five the title reads "2/5" until the new page settles.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        textTitle.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, pagerAdapter.getCount()));
    }

    @Override
    public void onPageSelected(int position) {
        // An empty time or area entry leaves the previous page's text in place rather than
        // clearing it.
        if (times != null && areas != null) {
            if (!TextUtils.isEmpty(times.get(position))) {
                textTime.setText(times.get(position));
            }
            if (!TextUtils.isEmpty(areas.get(position))) {
                textArea.setText(areas.get(position));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
