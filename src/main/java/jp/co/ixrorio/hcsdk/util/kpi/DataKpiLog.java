/*
 * Holds one KPI event: its kind, game id, hex device ID and creation time in milliseconds. It also
 * holds online and enabled flags that start true. It is Serializable so a store can persist it.
 */
package jp.co.ixrorio.hcsdk.util.kpi;

import java.io.Serializable;

/**
 * KPIイベント1件
 */
public class DataKpiLog implements Serializable {
	/**
	 * Fixed so previously saved events still deserialize while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public final String kind;
	public final String gameId;
	/** 端末のPUDID(16進) */
	public final String pudid;
	/**
	 * Kpi fills this from System.currentTimeMillis at recording time.
	 */
	private final long dateMilles;
	private boolean flagOnline = true;
	private boolean enable = true;

	public DataKpiLog(final String kind, final String gameId, final String pudid, final long dateMilles) {
		this.kind = kind;
		this.gameId = gameId;
		this.pudid = pudid;
		this.dateMilles = dateMilles;
	}

	public long getDateMilles() { return dateMilles; }
	public void setFlagOnline(final boolean flagOnline) { this.flagOnline = flagOnline; }
	public boolean isEnable() { return enable; }
	public void setEnable(final boolean enable) { this.enable = enable; }
}
