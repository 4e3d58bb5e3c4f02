// Stand-in for the Aliyun player SDK (not served by any registry): a live-stream player with a plain
// renderer. prepare() "connects" to the source URL (a URL with a scheme and host; anything else is an
// error), start() shows it: the display surface gets a frame naming the stream. Listeners are called on
// the main thread.
package com.aliyun.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {

    /** How long connecting to a stream takes. */
    public static final long CONNECT_MS = 300;

    private final Handler main = new Handler(Looper.getMainLooper());
    private SurfaceHolder display;
    private OnStateChangedListener stateListener;
    private OnLoadingStatusListener loadingListener;
    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private String uri;
    private int state = idle;
    private int preparing;

    AliPlayer(Context context) {
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        redraw();
    }

    public void redraw() {
        SurfaceHolder holder = display;
        Canvas canvas = holder == null ? null : holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        // A black frame with the URL drawn as white text is all this stub shows, unlike the Aliyun
        // player, which decodes the stream and renders its video pictures.
        canvas.drawColor(Color.BLACK);
        if (state == started || state == paused) {
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setTextSize(24);
            canvas.drawText(uri, 16, 40, paint);
        }
        holder.unlockCanvasAndPost(canvas);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateListener = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        loadingListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setDataSource(UrlSource source) {
        uri = source.getUri();
        setState(initalized);
    }

    public void prepare() {
        int attempt = ++preparing;
        if (loadingListener != null) {
            loadingListener.onLoadingBegin();
        }
        // No connection is made: after CONNECT_MS this stub only checks that the URL has a scheme
        // and a host and reports the fixed code 4001 otherwise, unlike the Aliyun player, which
        // opens the stream and reports its own error codes.
        main.postDelayed(() -> {
            if (attempt != preparing || state == idle) {
                return;
            }
            if (loadingListener != null) {
                loadingListener.onLoadingEnd();
            }
            Uri parsed = TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
            if (parsed == null || TextUtils.isEmpty(parsed.getScheme()) || TextUtils.isEmpty(parsed.getHost())) {
                setState(error);
                if (errorListener != null) {
                    errorListener.onError(new ErrorInfo(4001, "cannot open the source: " + uri));
                }
                return;
            }
            setState(prepared);
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        }, CONNECT_MS);
    }

    public void start() {
        if (state == prepared || state == paused || state == started) {
            setState(started);
            redraw();
        }
    }

    public void pause() {
        if (state == started) {
            setState(paused);
        }
    }

    public void stop() {
        preparing++;
        if (state != idle) {
            setState(stopped);
            redraw();
        }
    }

    public void release() {
        stop();
        state = idle;
        display = null;
    }

    /** The stream now set (null before any). */
    public String getUri() {
        return uri;
    }

    /** The state number now (see IPlayer). */
    public int getState() {
        return state;
    }

    private void setState(int newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChanged(newState);
        }
    }
}
