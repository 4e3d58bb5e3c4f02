/*
 * Plays a device video stream URL in an AliPlayer drawn on a SurfaceView, and refreshes the stream
 * before it expires. initData takes the stream, title and device id from the intent. initView
 * builds the player, wires its surface, loading, state and error callbacks, then prepares the
 * first source. Each preparePlayer call sets the source and restarts a 5-second poll that asks for
 * a fresh stream once fewer than 10 seconds remain, and every fresh stream goes back through
 * preparePlayer. Failures show a retry layout whose button runs loadStream, and the inBackground
 * flag, driven by player states and errors, steers onPause, onResume and the poll.
 */
package cn.obtelio.greenhome.ui.community

import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.obtelio.gwh.pro.R.id
import cn.obtelio.greenhome.ui.base.BaseActivity
import cn.obtelio.greenhome.ui.widget.DrawableTextView
import cn.obtelio.greenhomelib.constant.GHErrorCode
import cn.obtelio.greenhomelib.gen.GHVideoStream

import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.source.UrlSource
import com.umeng.analytics.MobclickAgent
import com.obtelio.gwh.pro.R

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import unnamed.ExtraKey
import unnamed.GHError

class MonitorIPCActivity : BaseActivity() {

    /**
     * Handle of the current expiry poll; replaced by each schedulePoll and disposed on the two
     * handled stream errors and in onDestroy.
     */
    private var pollDisposable: Disposable? = null
    // Stream requests still in flight; disposed at destroy so none prepares the released player.
    private val streamRequests = CompositeDisposable()
    private var title: String? = null
    private lateinit var deviceId: String
    private var videoStream: GHVideoStream? = null
    private lateinit var player: AliPlayer
    /**
     * Set true by player state 4 and by any player error, false by state 3; it gates pausing in
     * onPause, the refresh or restart in onResume, and the refresh in checkStreamExpiry.
     */
    private var inBackground = false

    override fun getLayoutId(): Int = R.layout.activity_monitor_ipc
    override fun getMenuId(): Int = 0

    override fun initData(savedInstanceState: Bundle?) {
        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (intent != null) {
            // Casting to the non-null GHVideoStream type throws if the extra is missing, so the
            // caller must always supply it.
            this.videoStream =
                intent.getSerializableExtra(ExtraKey.VALUE.key) as GHVideoStream
            this.title = intent.getStringExtra(ExtraKey.NAME.key)
            // deviceId is lateinit and assigned only here, so a null intent leaves it unset and
            // every later stream request would throw.
            this.deviceId = intent.getStringExtra(ExtraKey.ID.key)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(id.text_title).text = title
        findViewById<DrawableTextView>(id.image_left).setOnClickListener(::onBackClicked)
        findViewById<ImageView>(id.image_retry).setOnClickListener(::onRetryClicked)
        // Created from applicationContext and released in onDestroy, so this activity owns the
        // player for its whole lifetime.
        player = AliPlayerFactory.createAliPlayer(applicationContext)
        findViewById<SurfaceView>(id.texture_view).holder.addCallback(object :
            SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // Rendering is bound to the surface only while it exists; clearing it on destroy
                // keeps the player from drawing into a dead surface.
                player.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                player.redraw()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                player.setDisplay(null)
            }

        })
        player.setOnStateChangedListener(::onPlayerStateChanged)
        player.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() {
                showProgressDialog()
            }

            override fun onLoadingProgress(index: Int, value: Float) {
            }

            override fun onLoadingEnd() {
                dismissProgressDialog()
            }

        })
        player.setOnErrorListener(::onPlayerError)
        // Every successful prepare starts playback, including the re-prepares after a stream
        // refresh.
        player.setOnPreparedListener { player.start() }
        preparePlayer()
        MobclickAgent.onEvent(this, "video_monitoring")
    }

    private fun schedulePoll() {
        // The previous poll is cancelled first so repeated prepares never leave two intervals
        // running at once.
        pollDisposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
        // interval emits first after 5 s and then every 5 s on a background scheduler; ticks move
        // to the main thread because the check touches the player.
        pollDisposable = Observable.interval(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::checkStreamExpiry)
    }

    private fun checkStreamExpiry(tick: Long) {
        // Requires videoStream and its expiredTime to be non-null. Example: with expiry 12 s away
        // the tick is skipped, and the next tick, at 7 s left, requests a refresh; ticks keep
        // firing while the request is in flight.
        if (videoStream?.expiredTime!! - System.currentTimeMillis() <= 10000 && !inBackground) {
            // Asks again for the same streamCode; success goes through onRefreshedStream, which
            // re-prepares and so restarts the poll.
            streamRequests.add(mService.getVideoStream(deviceId, videoStream?.streamCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::onRefreshedStream, ::onRefreshError))
        }
    }

    private fun onRefreshedStream(videoStream: GHVideoStream) {
        this.videoStream = videoStream
        preparePlayer()
    }

    /**
     * Both handled codes stop polling and playback and show the retry layout; any other error only
     * shows the toast, and the poll keeps trying on later ticks.
     */
    private fun onRefreshError(throwable: Throwable) {
        showToastMessage(throwable.message)
        if (throwable is GHError) {
            if (throwable.code === GHErrorCode.WISP_PUBLICS_ACCESS_DEVICE_EXPIRED_TIME) {
                pollDisposable?.apply {
                    if (!isDisposed) {
                        dispose()
                    }
                }
                findViewById<ConstraintLayout>(id.layout_retry).visibility = View.VISIBLE
                findViewById<SurfaceView>(id.texture_view).visibility = View.INVISIBLE
                player.stop()
            }else if(throwable.code === GHErrorCode.WISP_PUBLICS_ACCESS_DEVICE_NOT_FOUND_STREAM) {
                pollDisposable?.apply {
                    if (!isDisposed) {
                        dispose()
                    }
                }
                findViewById<ConstraintLayout>(id.layout_retry).visibility = View.VISIBLE
                findViewById<SurfaceView>(id.texture_view).visibility = View.INVISIBLE
                player.stop()
            }
        }
    }

    private fun loadStream() {
        // The push is sent first, then getVideoStream is called without a streamCode; only the
        // fetched stream reaches onNext.
        mService.pushVideoStream(deviceId, videoStream?.streamCode)
                .flatMap {
                    mService.getVideoStream(deviceId)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<GHVideoStream> {
                    override fun onSubscribe(d: Disposable) {
                        // Tracked so that onDestroy cancels a pending load, and the dialog is
                        // shown before any network work starts.
                        streamRequests.add(d)
                        showProgressDialog()
                    }

                    override fun onNext(t: GHVideoStream) {
                        dismissProgressDialog()
                        videoStream = t
                        preparePlayer()
                    }

                    override fun onError(e: Throwable) {
                        dismissProgressDialog()
                        showToastMessage(e.message)
                        findViewById<ConstraintLayout>(id.layout_retry).visibility = View.VISIBLE
                        findViewById<SurfaceView>(id.texture_view).visibility = View.INVISIBLE
                    }

                    override fun onComplete() {
                        // Runs after onNext on success, hiding the retry layout and bringing the
                        // video surface back.
                        findViewById<ConstraintLayout>(id.layout_retry).visibility = View.INVISIBLE
                        findViewById<SurfaceView>(id.texture_view).visibility = View.VISIBLE
                    }
                })
    }

    private fun preparePlayer() {
        // A new UrlSource for each prepare; prepare then fires the prepared listener, which starts
        // playback.
        val source = UrlSource()
        source.uri = videoStream?.path
        player.setDataSource(source)
        player.prepare()
        schedulePoll()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The poll and in-flight requests are cancelled before the player is released, so no late
        // callback prepares a released player.
        pollDisposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
        streamRequests.dispose()
        // Fire-and-forget push with empty handlers; it is not tracked because streamRequests is
        // already disposed, so it outlives the activity and its errors are ignored.
        mService.pushVideoStream(deviceId, videoStream?.streamCode)
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer { }, Consumer { })
        player.stop()
        player.release()
    }

    override fun onPause() {
        super.onPause()
        // Skips the pause when the flag is already set, for example after a player error.
        if(!inBackground){
            player.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (inBackground) {
            // Same 10 s margin as checkStreamExpiry: a stream close to expiry is fetched again and
            // re-prepared, otherwise playback resumes on the current source.
            if (videoStream?.expiredTime!! - System.currentTimeMillis() <= 10 * 1000) {
                streamRequests.add(mService.getVideoStream(deviceId, videoStream?.streamCode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            this.videoStream = it
                            preparePlayer()
                        }, { onResumeRefreshError(it) }))
            } else {
                player.start()
            }
        }
    }

    /**
     * Handles a failed refresh from onResume the same way onRefreshError handles one from the
     * poll.
     */
    private fun onResumeRefreshError(throwable: Throwable) {
        showToastMessage(throwable.message)
        if (throwable is GHError) {
            if (throwable.code === GHErrorCode.WISP_PUBLICS_ACCESS_DEVICE_EXPIRED_TIME) {
                pollDisposable?.apply {
                    if (!isDisposed) {
                        dispose()
                    }
                }
                findViewById<ConstraintLayout>(id.layout_retry).visibility = View.VISIBLE
                findViewById<SurfaceView>(id.texture_view).visibility = View.INVISIBLE
                player.stop()
            }else if(throwable.code === GHErrorCode.WISP_PUBLICS_ACCESS_DEVICE_NOT_FOUND_STREAM) {
                pollDisposable?.apply {
                    if (!isDisposed) {
                        dispose()
                    }
                }
                findViewById<ConstraintLayout>(id.layout_retry).visibility = View.VISIBLE
                findViewById<SurfaceView>(id.texture_view).visibility = View.INVISIBLE
                player.stop()
            }
        }
    }

    /**
     * Reacts to the numeric states from the player: 1 shows the progress dialog, 2 and 7 hide it,
     * 3 and 4 set inBackground, and other values are ignored.
     */
    private fun onPlayerStateChanged(state: Int) {
        when (state) {
            1 -> {
                showProgressDialog()
            }
            2, 7 -> {
                dismissProgressDialog()
            }
            3 -> {
                inBackground = false
            }
            4 -> {
                inBackground = true
            }
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onRetryClicked(view: View) {
        // Retry runs the full push-and-fetch path instead of re-preparing the old source.
        loadStream()
    }

    private fun onPlayerError(errorInfo: ErrorInfo?) {
        // Setting the flag here also stops expiry refreshes and makes the next onResume check the
        // stream again.
        inBackground = true
        findViewById<ConstraintLayout>(id.layout_retry).visibility = View.VISIBLE
        findViewById<SurfaceView>(id.texture_view).visibility = View.INVISIBLE
        showToastMessage(errorInfo?.msg)
    }
}
