/*
 * Records welcome, run and single-play KPI events into a singleton's pending list. While Exclusive
 * is not working, each event is flushed to KpiLocalStore at once. While it is working, events
 * accumulate until someone calls pop. Recording and flushing share the class lock, so the list is
 * never modified concurrently. Each flush loads the store, appends all pending events, saves it
 * and clears the list.
 */
package jp.co.ixrorio.hcsdk.util.kpi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import jp.co.ixrorio.hcsdk.internal.OpenSvData;
import jp.co.ixrorio.hcsdk.util.Tools;

/**
 * KPIイベント(ようこそ、起動、シングルプレイ)を KpiLocalStore に記録する。
 * Exclusive が作業中の間は保留し、pop() で書き込む。
 */
public class Kpi {
	public static final String KIND_WELCOME		= "welcome";
	public static final String KIND_RUN			= "run";
	public static final String KIND_SINGLEPLAY	= "singleplay";

	private static Kpi instance = null;

	private final Context context;
	private String gameId = null;
	private final ArrayList<DataKpiLog> pendings = new ArrayList<DataKpiLog>();

	private Kpi(final Context context) {
		this.context = context;
	}

	public static void createInstance(final Activity activity, final Handler handler) {
		// The application context is kept so the singleton does not hold the Activity alive. Each
		// call replaces the previous instance and its pending events.
		instance = new Kpi(activity.getApplicationContext());
	}

	public static Kpi getInstance() { return instance; }

	/** レポートに使うgameId。未設定ならSDKのgameId */
	public void setGameId(final String gameId) { this.gameId = gameId; }

	public static void setWelcom() { record(KIND_WELCOME); }
	public static void setRun() { record(KIND_RUN); }
	public static void setSinglePlay() { record(KIND_SINGLEPLAY); }

	private static synchronized void record(final String kind) {
		// Events recorded before createInstance are dropped.
		if (instance == null) return;
		// A gameId set through setGameId overrides the SDK's gId for every later event.
		final String gid = instance.gameId != null ? instance.gameId : OpenSvData.getInstance().gId;
		instance.pendings.add(new DataKpiLog(kind, gid, Tools.toHexString(PUDID.get(instance.context)), System.currentTimeMillis()));
		if (!Exclusive.isWorking()) pop();
	}

	/**
	 * 保留中のイベントを KpiLocalStore に書き込む。
	 */
	public static synchronized void pop() {
		// Returning here skips creating and loading a store when there is nothing to write.
		if (instance == null || instance.pendings.isEmpty()) return;
		final KpiLocalStore store = new KpiLocalStore(instance.context);
		store.load();
		store.addAll(instance.pendings);
		store.save();
		// Cleared only after save returns, so events added during the write wait for the next pop.
		instance.pendings.clear();
	}
}
