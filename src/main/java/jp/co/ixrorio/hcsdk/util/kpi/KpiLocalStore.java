package jp.co.ixrorio.hcsdk.util.kpi;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import jp.co.ixrorio.hcsdk.util.DLog;

/**
 * Keeps KPI logs in memory and persists them to an app-private file. A null list means nothing is
 * stored, and save() then deletes the file.
 */
public class KpiLocalStore implements InterfaceKpi {
	
	/** Name of the local file holding the KPI logs */
	protected static final String NAME_FILE_LOGS	= "hgKLog";
	
	protected Context context					= null;
	/** Stored KPI log entries */
	protected ArrayList<DataKpiLog> datas	= null;
	//-----------------------------------------------------------------------------------
	
	public KpiLocalStore(final Context context) {
		this.context = context;
		this.datas = null;
	}
	//-----------------------------------------------------------------------------------
	
	/**
	 * Loads the logs from the local file and marks them as offline.
	 * @return true if any data was loaded
	 */
	public boolean load() {
		// The result replaces the list outright. A missing or unreadable file yields null, which
		// discards anything added before load().
		datas = loadFromFile(context, NAME_FILE_LOGS);
		
		// disable entries that are too old to be sent
		removeOldData(datas);
		
		boolean ret_boo	= false;
		if (datas != null) {
			// Every restored entry is marked offline, including entries just disabled as too old.
			for (DataKpiLog unit : datas) unit.setFlagOnline(false);
			ret_boo	= true;
		}
		return ret_boo;
	}
	/**
	 * Saves the logs to the local file, or deletes the file when there is nothing to keep.
	 */
	public boolean save() {
		boolean ret_boo	= false;
		// Null (before any add, or after clear()) deletes the file instead of writing it. A failed
		// delete is ignored and still reports success. An empty non-null list is written out as a
		// file.
		if (datas == null) {
			try {
				context.deleteFile(NAME_FILE_LOGS);
			} catch (Exception e) {
			}
			ret_boo	= true;
		} else {
			ret_boo	= saveToFile(context, NAME_FILE_LOGS, datas);
		}
		return ret_boo;
	}
	/**
	 * @return all stored KPI logs, or null if there are none
	 */
	public ArrayList<DataKpiLog> getAll() { return datas; }
	/**
	 * Appends all given logs.
	 * @param logs
	 */
	public void addAll(final ArrayList<DataKpiLog> logs) {
		if (logs != null) {
			if (datas == null)
				datas	= new ArrayList<DataKpiLog>();
			datas.addAll(logs);
		}
	}
	/**
	 * Appends a single log.
	 * @param data
	 */
	public void add(final DataKpiLog data) {
		if (datas == null)
			datas	= new ArrayList<DataKpiLog>();
		datas.add(data);
	}
	/**
	 * Removes all stored logs.
	 */
	public void clear() {
		// Resetting to null rather than keeping an empty list makes the next save() delete the
		// file.
		if (datas != null) {
			datas.clear();
			datas	= null;
		}
	}
	//-----------------------------------------------------------------------------------
	
	/**
	 * Disables every entry older than 8 days.
	 * @param srcs
	 */
	protected void removeOldData(final ArrayList<DataKpiLog> srcs) {
		// 86,400,000 ms per day × 8 = 691,200,000, computed in int. It fits, but a span above 24
		// days would overflow before being widened to long.
		long date8DaysAgo	= System.currentTimeMillis() - 86400000*8;
		if (srcs != null) {
			for (DataKpiLog unit : srcs) {
				// Old entries are only disabled, not removed, so they stay in the list and are
				// written back on save.
				if (unit.getDateMilles() < date8DaysAgo) {
					unit.setEnable(false);
				}
			}
		}
	}
	//-----------------------------------------------------------------------------------
	
	/**
	 * Serializes the logs into a private file.
	 * @param context
	 * @param fileName
	 * @param logs
	 * @return true on success
	 */
	protected boolean saveToFile(final Context context, final String fileName, final ArrayList<DataKpiLog> logs) {
		boolean ret_boo	= false;
		try {
			// MODE_PRIVATE replaces any previous contents of the file.
			FileOutputStream fos	= context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				ObjectOutputStream outObject= new ObjectOutputStream(fos);
				outObject.writeObject(logs);
				fos.flush();
			} finally {
				fos.close();
			}
			// Reached only when writing and closing succeed. Any IOException leaves the result
			// false.
			ret_boo	= true;
		} catch (IOException e) {
			Log.e("FileWrite:finishDatas", e.getMessage());
		}
		return ret_boo;
	}
	/**
	 * Reads the serialized logs from a private file.
	 * @param context
	 * @param fileName
	 * @return the logs, or null if they could not be read
	 */
	@SuppressWarnings("unchecked")
	protected ArrayList<DataKpiLog> loadFromFile(final Context context, final String fileName) {
		ArrayList<DataKpiLog> ret_array = null;
		
		FileInputStream fis;
		try {
			// A missing file raises FileNotFoundException, which is an IOException. The first run
			// therefore returns null and logs only at debug level.
			fis = context.openFileInput(fileName);
			try {
				ObjectInputStream inObject = new ObjectInputStream(fis);
				ret_array = (ArrayList<DataKpiLog>) inObject.readObject();
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			DLog.d("FileRead:finishDatas", e.getMessage());
		} catch (ClassNotFoundException e) {
			// A class named in the file that cannot be found also yields null.
			Log.e("ClassNotFound", e.getMessage());
		}
		return ret_array;
	}
	
}
