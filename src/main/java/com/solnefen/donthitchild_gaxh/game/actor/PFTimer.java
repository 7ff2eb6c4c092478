/*
 * Keeps a single shared count of lives that refill one at a time on a fixed interval, stored
 * through SharedPref. init() loads the cap, the count and the start of the current refill
 * interval, and credits time that passed while the app was closed. consumeVigor() spends a life,
 * update() is polled to add lives as time passes, getTime() reports what is left of the current
 * interval for display, and saveAll() writes the state back. startTime is shared by all of these
 * as the moment the current interval began.
 */
package com.solnefen.donthitchild_gaxh.game.actor;

import com.badlogic.gdx.Gdx;
import com.solnefen.donthitchild_gaxh.MainActivity;
import com.solnefen.donthitchild_gaxh.customs.PFLog;
import com.solnefen.donthitchild_gaxh.utils.SharedPref;

public class PFTimer {

    public static final String TAG = PFTimer.class.getName();

    static PFTimer instance;

    /**
     * timeDif is refreshed only by init() and update(), so getTime() reflects the most recent of
     * those calls.
     */
    long startTime, curTime, timeDif;

    boolean calculate = false;

    public static int TOTAL_LIVE_NUM = 0;

    public static int curLiveNum = 0;

    /**
     * One life every 23 minutes, that is 1,380,000 ms.
     */
    public static final int LIVE_RESUME_TIME = 1000 * 60 * 23;

    public static PFTimer getInstance() {
        if (instance == null) {
            instance = new PFTimer();
        }
        return instance;
    }


    public void init() {

        TOTAL_LIVE_NUM = SharedPref.getInstance().getInt("energy_pool", 5);

        curLiveNum = SharedPref.getInstance().getInt("live_num", TOTAL_LIVE_NUM);

        // With no saved value this defaults to now, so timeDif starts at 0.
        startTime = SharedPref.getInstance().getLong("last_time", System.currentTimeMillis());

        curTime = System.currentTimeMillis();
        timeDif = curTime - startTime;

        // Offline recovery. E.g. 2 lives missing and 50 minutes elapsed gives resumeNum = 2, and
        // startTime moves forward 46 minutes so the leftover 4 minutes count toward the next life.
        int diffNum = TOTAL_LIVE_NUM - curLiveNum;
        if (diffNum > 0) {
            long resumeNum = timeDif / LIVE_RESUME_TIME;

            curLiveNum += resumeNum;

            curLiveNum = curLiveNum > TOTAL_LIVE_NUM ? TOTAL_LIVE_NUM : curLiveNum;

            if (curLiveNum == TOTAL_LIVE_NUM) {
                startTime = System.currentTimeMillis();
            } else {
                startTime += resumeNum * LIVE_RESUME_TIME;
            }
        }
        if (curLiveNum < TOTAL_LIVE_NUM) {
            calculate = true;
        } else {
            calculate = false;
        }
    }

    public void resetStartTime() {
        startTime = System.currentTimeMillis();
    }

    public void start() {
        calculate = true;
    }

    public void stop() {
        calculate = false;
    }


    /**
     * Returns false and changes nothing at 0 lives. When the count drops from full (for example 5
     * to 4), the interval clock restarts now so the wait counts from the spend and not from a
     * stale time; if lives were already missing, the running interval carries on.
     */
    public boolean consumeVigor() {
        if (curLiveNum > 0) {
            curLiveNum--;
            if (curLiveNum == TOTAL_LIVE_NUM - 1) {
                resetStartTime();
            }
            start();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Adds at most one life per call, once a full interval has passed, and restarts the interval
     * at curTime, so any time beyond 23 minutes is not carried over; the level screen is told only
     * when the app is a MainActivity.
     */
    public void update() {
        if (calculate && curLiveNum < TOTAL_LIVE_NUM) {
            curTime = System.currentTimeMillis();
            timeDif = curTime - startTime;
            if (timeDif >= LIVE_RESUME_TIME) {
                curLiveNum++;
                curLiveNum = curLiveNum > TOTAL_LIVE_NUM ? TOTAL_LIVE_NUM : curLiveNum;
                startTime = curTime;
                timeDif = 0;

                if (Gdx.app instanceof MainActivity) {
                    ((MainActivity) (Gdx.app)).updateLevelScreenVigor();
                }
            }
        }
    }

    /**
     * Milliseconds until the next life; for example, 5 minutes into an interval gives 1,380,000 −
     * 300,000 = 1,080,000, shown as 18:00. Returns 0 when lives are full or counting is off.
     */
    public long getTime() {
        if (calculate && curLiveNum < TOTAL_LIVE_NUM) {
            return LIVE_RESUME_TIME - timeDif;
        } else {
            return 0;
        }
    }

    /**
     * Stores the interval start and the count so the next init() can credit time spent offline;
     * the cap is not written here.
     */
    public void saveAll() {
        SharedPref.getInstance().putLong("last_time", startTime);
        SharedPref.getInstance().putInt("live_num", curLiveNum);
        PFLog.d(TAG, "saveAll curLiveNum" + curLiveNum + "," + "startTime" + startTime);
    }


}
