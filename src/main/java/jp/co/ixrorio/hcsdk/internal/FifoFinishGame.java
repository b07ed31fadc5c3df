/*
 * Keeps a list of finished-game records in a private file, oldest first, and treats it as a
 * per-user FIFO. The constructor reads the file, and add keeps at most 4 distinct non-null
 * accounts and at most 30 records per user. Changes stay in memory until commit writes the whole
 * list back with Java serialization. Every lookup and removal compares user ids through nullMatch,
 * whose flag decides whether records with a null user id also count.
 */
package jp.co.ixrorio.hcsdk.internal;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import jp.co.ixrorio.hcsdk.util.DLog;

public class FifoFinishGame implements Serializable {
	private static final long serialVersionUID = 6629843441821651558L;
	
	/**
	 * All records of all users in insertion order; replaced as a whole by load.
	 */
	private StoredFinishGameData sfgd;
	private final Context context;
	private static final String storeName = "HgFGStored";
	
	/**
	 * When a 31st record is added for one user, that user's oldest record is dropped.
	 */
	private final int maxStoreDatas = 30; // 最大保存数量
	private final int maxStoreAcounts = 4; // 最大アカウント数
	
	public FifoFinishGame(Context context) {
		this.context = context;
		// The boolean result of load is discarded, so a read failure just leaves an empty store.
		load();
	}
	
	// 判定
	public boolean isExist(String uId) {
		// With the flag false, records whose userId is null never match a non-null uId.
		return isExist(uId, false);
	}
	public boolean isExist(String uId, boolean flagNullUser) {
		int limit = sfgd.datas.size();
		for(int cnt = 0;cnt<limit;cnt++) {
			if(nullMatch(uId, sfgd.datas.get(cnt).userId, flagNullUser))
				return true;
		}
		return false;
	}
	// アカウント一覧取得
	public ArrayList<String> getAccountsArray() {

		// Returns the distinct non-null user ids in order of first appearance, so index 0 is the
		// account whose oldest record is earliest; records with a null id do not count as an
		// account.
		int limit = sfgd.datas.size();
		ArrayList<String> accountNames = new ArrayList<String>();
		for(int cnt = 0;cnt<limit;cnt++) {
			String storedName = sfgd.datas.get(cnt).userId;
			if(storedName != null && accountNames.indexOf(storedName) == -1) {
				DLog.d("sizeAccount:new name ="+storedName);
				accountNames.add(storedName);
			}
		}
		return accountNames;
	}
	// サイズ取得
	public int size(String uId, boolean flagNullUser) {
		int limit = sfgd.datas.size();
		int cntSame = 0;
		for(int cnt = 0;cnt<limit;cnt++) {
			if(nullMatch(uId, sfgd.datas.get(cnt).userId, flagNullUser))
				cntSame++;
		}
		DLog.d("FifoFinishGame:size:cnt = "+cntSame);
		return cntSame;
	}
	
	public void add(FinishGameData unitData) {

		// データ保存処理
		sfgd.datas.add(unitData);

		// ユーザ数を数えて、最大を超えていたら、削除する
		ArrayList<String> accountNames = getAccountsArray();
		// The check runs after the record is added. Example: with accounts [a, b, c, d] stored,
		// adding a record for e makes five, so every record of a is removed.
		if(accountNames.size() > maxStoreAcounts) {
			// トップデータのユーザID削除
			removeByUserId(accountNames.get(0));
		}
		
		// ユーザデータ数が上限を超えていないか調べる
		if(size(unitData.userId, false) > maxStoreDatas) {
			// 上限を超えたので削除
			removeFirst(unitData.userId, false);
		}
	}
	/**
	 * Returns the oldest matching record without removing it, or null if none matches.
	 */
	public FinishGameData getFirst(String uId, boolean flagNullUser) {
		FinishGameData data = null;

		int limit = sfgd.datas.size();
		for(int cnt = 0;cnt<limit;cnt++) {
			if(nullMatch(uId, sfgd.datas.get(cnt).userId, flagNullUser)) {
				DLog.d("FifoFinishGame:getFirst:cnt"+cnt);
				data = sfgd.datas.get(cnt);
				break;
			}
		}
		return data;
	}
	public void removeFirst(String uId, boolean flagNullUser) {
		
		int limit = sfgd.datas.size();
		// The loop stops right after the single removal, so the shifted indexes are never read.
		for(int cnt = 0;cnt<limit;cnt++) {
			if(nullMatch(uId, sfgd.datas.get(cnt).userId, flagNullUser)) {
				DLog.d("FifoFinishGame:removeFirst:remove"+cnt);
				sfgd.datas.remove(cnt);
				break;
			}
		}
	}
	public void removeLast(String uId, boolean flagNullUser) {

		int limit = sfgd.datas.size() -1;
		// Walks from the end, so the newest matching record is the one removed.
		for(int cnt = limit;cnt>=0;cnt--) {
			if(nullMatch(uId, sfgd.datas.get(cnt).userId, flagNullUser)) {
				DLog.d("FifoFinishGame:removeLast:remove"+cnt);
				sfgd.datas.remove(cnt);
				break;
			}
		}
	}
	
	public void removeByUserId(String uId) {
		
		int limit = sfgd.datas.size() -1;
		// Walks backwards, so removing an entry never shifts an index not yet visited.
		for(int cnt = limit;cnt>=0;cnt--) {
			// ユーザIDがあるものをすべて削除する
			if(nullMatch(uId, sfgd.datas.get(cnt).userId, false))
				sfgd.datas.remove(cnt);
		}
	}
	
	/**
	 * A null key matches only null values. A non-null key matches equal strings, and it matches
	 * null values only when the flag is true.
	 */
	private static boolean nullMatch(String key, String value, boolean nullMatch) {
		if(key == null) {
			if(value == null)
				return true;
			else
				return false;
		} else {
			if(value == null) {
				if(nullMatch)
					return true;
				else
					return false;
			}
			else {
				if(value.equals(key) == true)
					return true;
				else
					return false;
			}
		}
	}
	
	// データコミット
	public boolean commit() {

		DLog.d("finishGameStore:commit()");

		// False only when opening or writing the file throws an IOException, which is logged.
		boolean flagResult = true;
		
		// ファイルに保存
		try {
			FileOutputStream fos = context.openFileOutput(storeName, Context.MODE_PRIVATE);
			try {
				ObjectOutputStream outObject = new ObjectOutputStream(fos);
				outObject.writeObject(sfgd);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			flagResult = false;
			Log.e("FileWrite:finishDatas", e.getMessage());
		}

		return flagResult;
	}
	
	// データ取得
	private boolean load(){

		DLog.d("finishGameStore:load()");

		boolean flagResult = true;
		
		// キーデータの読み込み
		try {
			// A missing file arrives as an IOException, which leaves an empty store while still
			// returning true.
			FileInputStream fis = context.openFileInput(storeName);
			try {
				ObjectInputStream inObject = new ObjectInputStream(fis);
				sfgd = (StoredFinishGameData)inObject.readObject();
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			DLog.d("FileRead:finishDatas", e.getMessage());
			sfgd = new StoredFinishGameData();
		} catch (ClassNotFoundException e) {
			// A class that cannot be resolved also leaves an empty store, but returns false.
			flagResult = false;
			Log.e("ClassNotFound", e.getMessage());
			sfgd = new StoredFinishGameData();
		}
		
		return flagResult;
	}
	
	/**
	 * The single object written to the file; changing its serialVersionUID or that of
	 * FinishGameData makes old files fail to read, and the IOException branch of load then starts
	 * empty.
	 */
	private static class StoredFinishGameData implements Serializable {
		private static final long serialVersionUID = -7766501703264115408L;
		
		ArrayList<FinishGameData> datas = new ArrayList<FinishGameData>();
	}
}
