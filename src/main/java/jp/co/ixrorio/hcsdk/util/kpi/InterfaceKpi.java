/*
 * Contract for a persistent KPI event list that is loaded, edited in memory and saved back.
 */
package jp.co.ixrorio.hcsdk.util.kpi;

import java.util.ArrayList;

/**
 * KPIログの保存先
 */
public interface InterfaceKpi {
	public boolean load();
	public boolean save();
	public ArrayList<DataKpiLog> getAll();
	public void addAll(final ArrayList<DataKpiLog> logs);
	public void add(final DataKpiLog data);
	public void clear();
}
