/*
 * Runs the same 200 ms animation timeline as BaseAnimActivity on top of BaseTopActivity: the
 * ticker advances tick and acts on the views keyed at tick * 200 in the show, pause and end maps.
 * This class has no scheduling methods and never changes paused, so the maps must be filled, and
 * paused set, from outside it.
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

public abstract class BaseAnimTopActivity extends BaseTopActivity {

    public long tick = 0;
    public boolean paused = false;

    public Map<Long, ArrayList<MyLottieAnimationView>> showAnimations = new HashMap<>();
    public Map<Long, ArrayList<MyLottieAnimationView>> pauseAnimations = new HashMap<>();
    public Map<Long, ArrayList<MyLottieAnimationView>> endAnimations = new HashMap<>();

    public BaseAnimTopActivity() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTicker();
    }

    public final void startTicker(){
        // Bound in onCreate, so the subscription ends at onDestroy; the handler runs on the main
        // thread.
        Observable.interval(200L, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count ->{
                    if(!this.paused){
                        // Example: a view keyed at 1000 in showAnimations starts when tick reaches
                        // 5, because 5 * 200 = 1000.
                        playAnimationsAt(tick*200L);
                        tick++;
                    }
                });
    }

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
}
