/*
 * Process-wide busy flag guarded by the class lock. Kpi checks it and holds new events in memory
 * while it is set.
 */
package jp.co.ixrorio.hcsdk.util.kpi;

/**
 * KPI計測の排他フラグ。作業中の間、KPIイベントは保留される。
 */
public class Exclusive {
	private static boolean working = false;

	public static synchronized boolean isWorking() { return working; }
	public static synchronized void setWork() { working = true; }
	public static synchronized void unsetWork() { working = false; }
}
