/*
 * Runs the SDK's execRTA repeatedly on a timer: onStart schedules a daemon Timer whose task posts
 * each call through a Handler to the thread that created the scheduler, and onStop cancels it so a
 * later onStart can schedule afresh.
 */
package jp.co.ixrorio.hcsdk.internal;

import android.os.Handler;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.util.DLog;

/**
 * @brief RTA-User機能 スケジューラクラス
 *
 */
public class RTAScheduler
{
	/**
	 * Timer
	 */
	private Timer timer;

	/**
	 * Handler(RTA機能の呼び出しを生成元スレッドで実行する為)
	 */
	private Handler handler = new Handler();

	/**
	 * 実行周期(Defualt 0 Millisecond)
	 */
	private long period = 0;

	/**
	 * IxrorioAPIオブジェクト
	 */
	private IxrorioAPI api;

	/**
	 * Constructor<br>
	 * RTA Schedulerクラスのコンストラクタ
	 * @param api<br>Hangameapiオブジェクト
	 */
	public RTAScheduler(IxrorioAPI api)
	{
		// The Handler field is created along with the object and bound to the Looper of the
		// constructing thread, so construction must happen on a thread that has a Looper.
		this.api = api;
	}

	/**
	 * 停止 <br>
	 * Timerを停止します。
	 */
	public void onStop()
	{
		if (timer != null)
		{
			timer.cancel();
			timer.purge();
			// Clearing the field lets onStart create a new Timer, since a cancelled Timer cannot
			// schedule again.
			timer = null;
			DLog.d("RTAScheduler.onStop:Timer stop..");
		}
		else
		{
			DLog.d("RTAScheduler.onStop:Timer is aleady stoped");
		}
	}

	/**
	 * Timer実行。
	 * @param time<br>時間(Dateタイプ)
	 * @param period<br>実行周期(Millisecond)
	 */
	public void onStart(Date time, long period)
	{
		DLog.d("RTAScheduler onStart..:" + time.toString() + (timer == null ? "timerIsnull" : timer).toString());

		// A call while a timer is running is ignored, together with its new time and period.
		if (timer == null)
		{
			this.period = period;
			//Startタイミング
			onExcute(time, this.period);
		}
	}

	/**
	 * Timer実行内部処理メソッド
	 * @param time<br>時間(Dateタイプ)
	 * @param period<br>実行周期(Millisecond)
	 */
	private void onExcute(Date time, long period)
	{
		DLog.d("RTAScheduler.onExcute:Start..:" + time.toString());

		timer = new Timer(true);
		// Fixed-delay repeats start at time and recur every period ms; Timer rejects a period of
		// zero or less with IllegalArgumentException.
		timer.schedule( new TimerTask(){
			@Override
			public void run()
			{
				handler.post(new Runnable()
				{
					public void run()
					{
						// IxrorioSDKのRTA機能をコールする。
						api.execRTA();
						DLog.d("RTAScheduler.onExcute:Running..: Date " + new Date());
					}
				});
			}
		}, time, period); // 周期
	}

}
