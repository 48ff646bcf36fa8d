/*
 * Counts elapsed time on the elapsedRealtime clock, leaving out paused spans, and calls a listener
 * at each whole multiple of the interval while running. start supplies the interval and listener,
 * pause and resume maintain the paused total, and scheduleTick leaves at most one tick pending.
 */
package com.zaldezo.provider.util;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

public class CountUpTimer {
    private long startTime;
    private long pausedDuration = 0;
    private long lastSwitchTime;
    private boolean running;

    private ArrayList<Long> laps;
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null && running) {
                listener.onTick(getElapsedTime());

                CountUpTimer.this.scheduleTick();
            }
        }
    };
    long intervalMillis;
    OnTickListener listener;
    Handler handler;

    /**
     * startRunning sets the starting state; when true, counting begins at construction. No ticks
     * fire until start() supplies a listener.
     */
    public CountUpTimer( boolean startRunning) {
        running = startRunning;
        // laps must exist before reset runs, because reset clears it.
        laps = new ArrayList<>();

        reset();
    }
    /**
     * Leaves running and pending ticks alone; on a paused timer lastSwitchTime becomes startTime,
     * so elapsed reads 0.
     */
    public void reset() {
        startTime = SystemClock.elapsedRealtime();
        pausedDuration = 0;
        lastSwitchTime = startTime;
        laps.clear();
    }

    public void pause(){
        if(running){
            lastSwitchTime = SystemClock.elapsedRealtime();
            running = false;
            cancelTick();
        }
    }

    public void resume(){
        if(!running){
            long currentTime = SystemClock.elapsedRealtime();

            // Example: paused at 5000 and resumed at 8000 adds 3000, so at 10000 elapsed is 10000
            // - 0 - 3000 = 7000.
            pausedDuration += currentTime - lastSwitchTime;
            running = true;

            scheduleTick();
        }
    }
    public long getElapsedTime(){
        long currentTime;

        if(running){
            currentTime = SystemClock.elapsedRealtime();
        }
        else{
            // While paused, the clock stays frozen at the moment of pausing.
            currentTime = lastSwitchTime;
        }

        return (int) (currentTime - startTime - pausedDuration);
    }



    public CountUpTimer start(int intervalMillis, OnTickListener listener) {
        this.intervalMillis = intervalMillis;
        this.listener = listener;

        if (listener == null) {
            cancelTick();
        } else {
            scheduleTick();
        }

        return this;
    }

    public interface OnTickListener {

        public void onTick(long currentTime);

    }
    void scheduleTick() {
        if (handler == null) {
            // Created lazily on the thread that first schedules a tick, which must have a Looper.
            handler = new Handler();
        }

        handler.removeCallbacksAndMessages(null);

        // Aligns ticks to whole intervals: an interval of 1000 with 2300 elapsed gives a delay of
        // 700. intervalMillis must not be zero, or the modulo throws.
        long diffMillis = intervalMillis - getElapsedTime() % intervalMillis;

        handler.postDelayed(tickRunnable, diffMillis);
    }

    void cancelTick() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        Log.d("CountUpTimer","finalize");
    }


}
