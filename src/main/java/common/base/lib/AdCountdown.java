package common.base.lib;

import android.os.CountDownTimer;

import godw.allp.aper.AnalyticToolAct;

/**
 * Times an ad task. When the time is up, the task's result is sent: the view result for a view
 * task, the click result for a click task.
 */
public class AdCountdown extends CountDownTimer {
    public AnalyticToolAct act;

    public AdCountdown(AnalyticToolAct act, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.act = act;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (act.shinShow) {
            act.sendWatchRequest();
        } else if (act.ckinShow) {
            act.sendMatchRequest();
        }
    }
}
