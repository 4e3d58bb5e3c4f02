/*
 * Plays Lottie views on a shared timeline. A 200 ms ticker advances tick while the screen is
 * resumed, and each tick looks up by elapsed milliseconds which views to start, pause or end.
 * Views are scheduled from a comma-separated rule of code:seconds pairs, or to start on the next
 * tick when they have no rule. Each scheduled view is also tracked against every list it sits in.
 * That lets resetAnimations pull it out and schedule it afresh, and stopAnimations halt and forget
 * all of them.
 */
package cn.obtelio.greenhome.ui.base;

import android.os.Bundle;

import cn.obtelio.greenhome.ui.widget.anim.MyLottieAnimationView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class BaseAnimActivity extends BaseActivity {

    /**
     * Counts ticks only while unpaused; the timeline time for a tick is tick times 200 ms, so the
     * timeline stands still while paused.
     */
    public long tick = 0;
    public boolean paused = false;

    public Map<Long, ArrayList<MyLottieAnimationView>> showAnimations = new HashMap<>();
    public Map<Long, ArrayList<MyLottieAnimationView>> pauseAnimations = new HashMap<>();
    public Map<Long, ArrayList<MyLottieAnimationView>> endAnimations = new HashMap<>();
    //we use this keep track view in which animation lists
    public Map<MyLottieAnimationView, ArrayList<ArrayList<MyLottieAnimationView>>> viewAnimationLists = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTicker();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
    }

    public final void startTicker(){
        // bindToLifecycle, started in onCreate, ends the subscription at onDestroy; observeOn
        // moves the handler to the main thread, where tick and the maps are read and changed.
        Observable.interval(200L, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count ->{
                    if(!this.paused){
                        playAnimationsAt(tick*200L);
                        tick++;
                    }
                });
    }

    /**
     * Stops every scheduled view where it is and drops the steps still to come; the ticker goes on,
     * so views scheduled again later play.
     */
    public void stopAnimations() {
        for (MyLottieAnimationView anim : viewAnimationLists.keySet()) {
            anim.pausePlay();
        }
        showAnimations.clear();
        pauseAnimations.clear();
        endAnimations.clear();
        viewAnimationLists.clear();
    }

    public void registerAnimations(MyLottieAnimationView... animes){
        for(MyLottieAnimationView anim: animes){
            scheduleAnimation(anim);
        }
    }

    public void resetAnimations(MyLottieAnimationView... animes){
        boolean lastPause = paused;
        // The tick is held while views are rescheduled, and the earlier paused state is put back
        // afterwards, so a reset while paused stays paused.
        this.paused = true;
        for(MyLottieAnimationView anim: animes){
            //use tracking list to find animationList and remove owner of the target
            if(viewAnimationLists.get(anim) != null){
                for(ArrayList<MyLottieAnimationView> animationViews : viewAnimationLists.get(anim)){
                    // Removes the view from each list it was scheduled in, so its earlier start,
                    // pause and end steps no longer fire.
                    animationViews.remove(anim);
                }
            }

            //schedule animation again
            scheduleAnimation(anim);
        }
        this.paused = lastPause;
    }

    public final void scheduleAnimation(MyLottieAnimationView anim){
        if(anim.getRule() == null){
            addAnimationToTime(showAnimations, (tick + 1)*200L, anim);
        }
        else {
            String[] rules = anim.getRule().split(",");
            for (String rule : rules) {
                // Empty parts and parts without a colon are skipped, so "s:1,,x,p:2" schedules
                // only its two pairs.
                if (rule.length() <= 0 || !rule.contains(":")) continue;
                String[] ruleComponents = rule.split(":");
                parseRuleAndSchedule(ruleComponents, anim);
            }
        }
    }

    public final void parseRuleAndSchedule(String[] ruleComp, MyLottieAnimationView anim){
        // A part must split into exactly two pieces; "s:1:2" is ignored, as is any code other than
        // s, p or e in either case.
        if(ruleComp.length == 2){
            String code = ruleComp[0];
            String time = ruleComp[1];
            try{
                float timef = Float.valueOf(time);
                // Example: at tick 5 the rule "s:2" gives 2000 ms and the key (5 + 1) * 200 + 2000
                // = 3200, which fires when tick reaches 16. A time that does not parse throws, and
                // is only printed.
                long timeInMS = (long)(timef*1000);
                if(code.equalsIgnoreCase("s")){
                    addAnimationToTime(showAnimations, (tick + 1)*200L + timeInMS, anim);
                }else if(code.equalsIgnoreCase("p")){
                    addAnimationToTime(pauseAnimations, (tick + 1)*200L + timeInMS, anim);
                }else if(code.equalsIgnoreCase("e")){
                    addAnimationToTime(endAnimations, (tick + 1)*200L + timeInMS, anim);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The parameter is elapsed milliseconds and shadows the tick field. Steps run show, then
     * pause, then end, so a view in two maps at the same time ends in the later step's state.
     */
    public void playAnimationsAt(long tick){
        if(showAnimations.containsKey(tick)){
            for(MyLottieAnimationView anime : showAnimations.get(tick)){
                anime.startPlay();
            }
        }

        if(pauseAnimations.containsKey(tick)){
            for(MyLottieAnimationView anime : pauseAnimations.get(tick)){
                anime.pausePlay();
            }
        }

        if(endAnimations.containsKey(tick)){
            for(MyLottieAnimationView anime : endAnimations.get(tick)){
                anime.setProgress(anime.getMaxFrame());
            }
        }
    }

    public final void addAnimationToTime(Map<Long, ArrayList<MyLottieAnimationView>> map, Long tick, MyLottieAnimationView anim){
        if(map .containsKey(tick)){
            map.get(tick).add(anim);
            trackAnimationList(anim, map.get(tick));
        }else {
            ArrayList<MyLottieAnimationView> list = new ArrayList<>();
            list.add(anim);
            map.put(tick, list);
            trackAnimationList(anim, list);
        }
    }

    //manual track view and its corresponding list
    public final void trackAnimationList(MyLottieAnimationView anim, ArrayList<MyLottieAnimationView> list){
        // A view scheduled in several lists, or twice in one list, gets one tracking entry per
        // addition.
        if(viewAnimationLists.containsKey(anim)){
            viewAnimationLists.get(anim).add(list);
        }else {
            ArrayList<ArrayList<MyLottieAnimationView>> listList = new ArrayList<>();
            listList.add(list);
            viewAnimationLists.put(anim, listList);
        }
    }
}
