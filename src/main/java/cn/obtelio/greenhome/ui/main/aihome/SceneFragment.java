/*
 * Scenes are loaded into the shared scenes list in initView, on resume while visible, and when the
 * tab is shown. Each load replaces the list and makes ScenePagerAdapter rebuild every page. Each
 * page is a RecyclerView whose SceneAdapter holds a copy of its slice. A tap runs or opens a scene
 * depending on editMode. loadReadings runs in initView and on each status poll. It finds the
 * default air detector, takes up to four of its product's properties, and asks for their current
 * values. Hiding the tab sets paused.
 */
package cn.obtelio.greenhome.ui.main.aihome;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.obtelio.greenhome.ui.base.BaseFragment;
import cn.obtelio.greenhome.ui.scene.SceneInfoActivity;
import cn.obtelio.greenhome.ui.scene.SceneInfoReadActivity;
import cn.obtelio.greenhomelib.gen.GHDevice;
import cn.obtelio.greenhomelib.gen.GHDeviceProperty;
import cn.obtelio.greenhomelib.gen.GHProperty;
import cn.obtelio.greenhomelib.gen.GHScene;
import cn.obtelio.greenhomelib.gen.GHSceneProtocol;
import cn.obtelio.greenhomelib.gen.GHSceneType;

import com.google.gson.Gson;
import com.obtelio.gwh.pro.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Scene tab of the smart home: the readings of the home's air detector on top, the home's scenes below as pages of
 * a grid. A tap runs a scene (in edit mode it opens it); a long press opens it: in the editor, or read-only for a
 * scene of the building's bus systems.
 */
public class SceneFragment extends BaseFragment<Object> {
    /**
     * Eight scenes per page fill two rows of the four-column grid.
     */
    public static final int SCENES_PER_PAGE = 8;

    /**
     * Four rows of name, value and unit views. loadReadings groups them into slots by row index.
     */
    @BindView(R.id.text_value1)
    public TextView textValue1;
    @BindView(R.id.text_unit1)
    public TextView textUnit1;
    @BindView(R.id.text_name1)
    public TextView textName1;
    @BindView(R.id.text_value2)
    public TextView textValue2;
    @BindView(R.id.text_unit2)
    public TextView textUnit2;
    @BindView(R.id.text_name2)
    public TextView textName2;
    @BindView(R.id.text_value3)
    public TextView textValue3;
    @BindView(R.id.text_unit3)
    public TextView textUnit3;
    @BindView(R.id.text_name3)
    public TextView textName3;
    @BindView(R.id.text_value4)
    public TextView textValue4;
    @BindView(R.id.text_unit4)
    public TextView textUnit4;
    @BindView(R.id.text_name4)
    public TextView textName4;
    @BindView(R.id.viewPager)
    public ViewPager mViewPager;
    @BindView(R.id.text_empty)
    public TextView mEmptyTextView;

    /**
     * While set, a tap opens the scene instead of running it.
     */
    public boolean editMode = false;

    /**
     * Changed in place by loadScenes only. Live pages hold copies, so they change only when the
     * pager rebuilds them.
     */
    public final List<GHScene> scenes = new ArrayList<>();
    public ScenePagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_scene;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        pagerAdapter = new ScenePagerAdapter();
        // The adapter is set before the first load, so the load's result has an adapter to notify.
        mViewPager.setAdapter(pagerAdapter);
        loadScenes();
        loadReadings();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the scene editor shows what was created, edited or deleted there.
        if (!isHidden() && pagerAdapter != null) {
            loadScenes();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses and showing unpauses; only showing reloads the scenes.
        setPaused(hidden);
        if (!hidden) {
            loadScenes();
        }
    }

    @Override
    public void onStatusPoll() {
        loadReadings();
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setVisibleState(boolean visible) {
        // Visible means not paused.
        setPaused(!visible);
    }

    /**
     * The tab is left: back to running scenes on a tap.
     */
    public void onFragmentHidden() {
        editMode = false;
    }

    public void loadScenes() {
        // Without a service, the list shown so far stays as it is.
        if (service == null) return;
        service.observeSceneList(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(list -> {
                    // A result that arrives after the fragment is detached is dropped, since it
                    // would otherwise write to views no longer in use.
                    if (!isAdded()) return;
                    scenes.clear();
                    // The service returns an array, which replaces the whole list.
                    scenes.addAll(Arrays.asList(list));
                    mEmptyTextView.setVisibility(scenes.isEmpty() ? View.VISIBLE : View.GONE);
                    // Because getItemPosition answers POSITION_NONE, every page is rebuilt. For
                    // example, going from 8 to 9 scenes changes one page into two.
                    pagerAdapter.notifyDataSetChanged();
                }, e -> showToast(e.getMessage()));
    }

    public void runScene(GHScene scene) {
        // Values emitted by controlScene are ignored. The success toast shows on completion and
        // the error's message on failure.
        scene.controlScene()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(unit -> {
                }, e -> showToast(e.getMessage()), () -> showToast(R.string.scene_executed));
    }

    public void openScene(GHScene scene) {
        // The app's own scenes can be edited; those of the building's bus systems (Lon, KNX) can only be viewed.
        boolean own = scene.getProtocol_() == null || scene.getProtocol_() == GHSceneProtocol.Fix;
        Class<?> screen = own ? SceneInfoActivity.class : SceneInfoReadActivity.class;
        Intent intent = new Intent(getActivity(), screen);
        // The scene goes to the next screen as Gson JSON under "Scene" and its icon resource under
        // "Icon". A scene without an icon uses Other.
        intent.putExtra("Scene", new Gson().toJson(scene));
        intent.putExtra("Icon", SceneInfoActivity.Companion.getIconResource(scene.getIcon() != null ? scene.getIcon() : GHSceneType.Other));
        startActivity(intent);
    }

    /**
     * Up to four readings of the home's air detector: the first properties of its product, with their current values.
     */
    public void loadReadings() {
        // Needs both the service and a session. Without a default detector or its address, the
        // method returns and the texts shown so far remain.
        if (service == null || service.getUserSession() == null) return;
        GHDevice detector = service.getDeviceById(service.getUserSession().getDefaultAirDetectorId());
        if (detector == null || detector.getAddress() == null) return;
        String address = detector.getAddress();
        // slots[i] holds row i's name, value and unit views. slots.length, which is 4, caps how
        // many properties are taken.
        TextView[][] slots = {{textName1, textValue1, textUnit1}, {textName2, textValue2, textUnit2},
                {textName3, textValue3, textUnit3}, {textName4, textValue4, textUnit4}};
        // Filled inside the flatMap and read later on the main thread. Entry i describes row i.
        List<GHProperty> shown = new ArrayList<>();
        service.getDeviceProperties(address)
                .flatMap(properties -> {
                    ArrayList<GHDeviceProperty> wanted = new ArrayList<>();
                    for (GHProperty p : properties) {
                        // Stops after four properties. For example, of 6 properties only the first
                        // four get a row.
                        if (shown.size() == slots.length) break;
                        shown.add(p);
                        // The value is left null because the current value is what is being
                        // requested.
                        wanted.add(new GHDeviceProperty(address, p.getIdentifier(), null));
                    }
                    // One request asks for the current values of all chosen properties.
                    return service.getDeviceRealProperties(wanted);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(values -> {
                    // Dropped if the fragment is detached or the answer has no property list.
                    if (!isAdded() || values.getDeviceProperty() == null) return;
                    for (int i = 0; i < shown.size(); i++) {
                        GHProperty p = shown.get(i);
                        // The label is the description's default message, or the identifier when
                        // there is no description.
                        slots[i][0].setText(p.getDesc() != null ? p.getDesc().getDefaultMessage() : p.getIdentifier());
                        for (GHDeviceProperty v : values.getDeviceProperty()) {
                            // Values are matched to rows by identifier. If several values match,
                            // the last one wins. With no match, the value text is left unchanged.
                            if (p.getIdentifier() != null && p.getIdentifier().equals(v.getIdentifier())) {
                                slots[i][1].setText(v.getValue());
                            }
                        }
                    }
                }, e -> { });
    }

    /**
     * One page per SCENES_PER_PAGE scenes, each a four-column grid.
     */
    public class ScenePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Ceiling division: 0 scenes give 0 pages, 8 give 1 page, 9 give 2 pages.
            return (scenes.size() + SCENES_PER_PAGE - 1) / SCENES_PER_PAGE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        // Pages are rebuilt on every data change.
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RecyclerView page = new RecyclerView(container.getContext());
            page.setLayoutManager(new GridLayoutManager(container.getContext(), 4));
            // Example: with 11 scenes, page 1 starts at 8 and ends at min(11, 16) = 11, so it
            // shows 3 scenes.
            int from = position * SCENES_PER_PAGE;
            page.setAdapter(new SceneAdapter(scenes.subList(from, Math.min(scenes.size(), from + SCENES_PER_PAGE))));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the RecyclerView that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }

    public class SceneAdapter extends RecyclerView.Adapter<SceneHolder> {
        private final List<GHScene> items;

        public SceneAdapter(List<GHScene> items) {
            // Copies the subList view. After scenes is changed structurally, the view would throw
            // ConcurrentModificationException when read.
            this.items = new ArrayList<>(items);
        }

        @NonNull
        @Override
        public SceneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SceneHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_scene, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SceneHolder holder, int position) {
            GHScene scene = items.get(position);
            holder.name.setText(scene.getName());
            holder.icon.setImageResource(SceneInfoActivity.Companion.getIconResource(scene.getIcon() != null ? scene.getIcon() : GHSceneType.Other));
            holder.itemView.setOnClickListener(v -> {
                // editMode is read at tap time, so switching modes takes effect without a rebind.
                if (editMode) {
                    openScene(scene);
                } else {
                    runScene(scene);
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                openScene(scene);
                // Returning true consumes the long press, so the tap action does not also run.
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static class SceneHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public SceneHolder(View itemView) {
            super(itemView);
            // The icon and name views are looked up once per created row and reused on each bind.
            icon = itemView.findViewById(R.id.image_icon);
            name = itemView.findViewById(R.id.text_name);
        }
    }
}
