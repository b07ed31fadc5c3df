/*
 * A process-wide singleton holding login identifiers, server base addresses, position and the
 * queue of pending card and folder notices read by ImakoreUI. save and load copy userId, loginKey
 * and accId to and from private SharedPreferences. A successful save also records a footprint
 * marker and clears the re-login flag.
 */
package jp.co.ixrorio.hcsdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * main context
 */
public class OpenSvData {

	/**
	 * Return codes of save and load; READED and SAVED share the value 0.
	 */
	public static final int SAVED = 0;

	private static final String storeName = "HgIfStored";
	public static final String STOREKEY_UID = "userId";
	public static final String STOREKEY_P = "loginKey";
	public static final String STOREKEY_ACC = "accId";
	public static final String STOREKEY_FP = "footprint";
	
	public static final int READED = 0;
	public static final int FAILED = 1;

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static OpenSvData instance = null;

	public static final String SV_REAL = "https://open.ixrorio.co.jp/";
	public static final String SV_REAL_TOUCH = "http://touch.ixrorio.co.jp/";
	public String gId = null;
	public String gameKey = null;
	public String env = SV_REAL;
	public String envtouch = SV_REAL_TOUCH;

	public double gpsLongitude = 0;
	public double gpsLatitude = 0;
	
	public String loginKey = null;
	public String userId = null;
	public String accId = null;
	public String tId = null;
	public String sdkVersion = null;
	public String apiKey = null;

	/**
	 * A FIFO: addImakore appends at the end, and ImakoreUI reads and removes index 0.
	 */
	public ArrayList<ImakoreCollection> imakoreCollection = new ArrayList<ImakoreCollection>();

	public int finishGameCount = 0;
	
	/**
	 * Once true it is never reset here; both save and a stored marker found by load set it.
	 */
	public boolean footprint = false;

	/**
	 * Starts true and is cleared only by a save; load does not change it.
	 */
	private boolean flagShouldReLogin = true;
	
	public static OpenSvData getInstance() {
		if(OpenSvData.instance == null) {
			OpenSvData.instance = new OpenSvData();
		}
		return OpenSvData.instance;
	}

	public boolean shouldReLogin() {
		return flagShouldReLogin;
	}

	private void clearFlagForReLogin() {
		flagShouldReLogin = false;
	}
	
	public int save(Context con) {
		
		footprint = true;
		SharedPreferences sp = con.getSharedPreferences(storeName, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEdi = sp.edit();
		spEdi.putString(STOREKEY_UID, userId);
		spEdi.putString(STOREKEY_P, loginKey);
		spEdi.putString(STOREKEY_ACC, accId);
		// A fixed marker whose presence, not its value, is checked by load.
		spEdi.putString(STOREKEY_FP, "approval");
		// The boolean result of commit is ignored, so save reports SAVED even if the write fails.
		spEdi.commit();

		clearFlagForReLogin();
		
		return SAVED;
	}

	public int load(Context con) {

		SharedPreferences sp = con.getSharedPreferences(storeName, Context.MODE_PRIVATE);
		userId = sp.getString(STOREKEY_UID, null);
		loginKey = sp.getString(STOREKEY_P, null);
		accId = sp.getString(STOREKEY_ACC, null);

		// The footprint check runs before the credential check, so it is set even when load
		// returns FAILED.
		if(footprint == false) {
			if(sp.getString(STOREKEY_FP, null) != null)
				footprint = true;
		}
		
		// Both userId and loginKey must be present; if either is missing, all three fields are
		// cleared, including a stored accId.
		if(userId == null || loginKey == null) {
			userId = null;
			loginKey = null;
			accId = null;

			return FAILED;
		}
		
		return READED;
	}
	
	public static class ImakoreCard {
		
		public String cardcode;
		public String cardname;
		public int cardnum;

		/**
		 * Used by ImakoreUI as a row index from 0 to 5 into the star sprite.
		 */
		public int rarelevel;
		
		public ImakoreCard(String cardcode, String cardname, int cardnum, int rarelevel) {
			this.rarelevel = rarelevel;
			this.cardcode = cardcode;
			this.cardname = cardname;
			this.cardnum = cardnum;
		}
	}

	public static class ImakoreCFolder {
		
		public String foldercode;
		public String foldername;
		
		public ImakoreCFolder(String foldercode, String foldername) {
			this.foldercode = foldercode;
			this.foldername = foldername;
		}
	}

	public static class ImakoreCollection {
		public ArrayList<ImakoreCard> imakoreCards;
		public ArrayList<ImakoreCFolder> imakoreFolders;
	}

	/**
	 * The collection keeps the caller's list objects rather than copies, so later changes to them
	 * show up when it is displayed.
	 */
	public void addImakore(ArrayList<ImakoreCard> cards, ArrayList<ImakoreCFolder> folders) {
		ImakoreCollection icc = new ImakoreCollection();
		icc.imakoreCards = cards;
		icc.imakoreFolders = folders;

		imakoreCollection.add(icc);
	}
	
	public void removeImakore(int index) {
		imakoreCollection.remove(index);
	}
	
	/**
	 * Returns null only when the queue is empty; on a non-empty queue an index out of range still
	 * throws.
	 */
	public ImakoreCollection getImakore(int index) {
		return imakoreCollection.size() == 0 ? null : imakoreCollection.get(index);
	}
}
