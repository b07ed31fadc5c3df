/*
 * Holds one avatar lookup. The constructor fills a Request from its arguments and starts an empty
 * response list, and addResponse appends one Response per avatar returned. getAvatar takes the
 * whole object, and CBSDKGetAvater hands back a list of Response entries. The String constants in
 * Request and Response name the allowed size, view and version values.
 */
package jp.co.ixrorio.hcsdk.api;

import java.util.ArrayList;
import java.util.List;

public class DataAvatar {
	/**
	 * An inner (non-static) class, so a Request can only be built from a DataAvatar instance, as
	 * the constructor does.
	 */
	public class Request {
		//画像サイズ
		public static final String IMG_L = "large";
		public static final String IMG_M = "medium";
		public static final String IMG_S = "small";
		//ビュー
		public static final String VIEW_F = "full";
		public static final String VIEW_H = "half";
		public static final String VIEW_B = "bustup";
		//ID
		public List<String> accids;
		//画像サイズ
		public String size;
		//ビュー
		public String view;
		//フレームアニメ
		public boolean animation;
		//アイテム込み
		public boolean needitems;
	} 
	public class Response {
		//avatarId(accountId)
		public String id;
		public String memberId;
		public String avatarId;
		//色合い
		public static final String VER_PURE = "pure";
		public static final String VER_COOL = "cool";
		public String version;
		public String url;
		//装備中アイテム
		public ArrayList<String> items;
	} 
	public Request request;
	public ArrayList<Response> responses;
	/**
	 * accids is stored as the caller's own list, so later changes to it show through. responses
	 * starts empty so that addResponse can append without a null check.
	 */
	public DataAvatar(
			ArrayList<String> accids,
			String size,
			String view,
			boolean animation,
			boolean needitems) {
		super();
		request = new Request();
		
		request.accids = accids;
		request.size = size;
		request.view = view;
		request.animation = animation;
		request.needitems = needitems;
		responses = new ArrayList<Response>();
	}
	/**
	 * Each call adds one entry, in call order. Repeated ids are not checked, and items is kept as
	 * the caller's list.
	 */
	public void addResponse(
			String id,
			String memberId,
			String avatarId,
			String version,
			String url,
			ArrayList<String> items
			) 
	{
		Response res = new Response();
		res.id = id;
		res.memberId = memberId;
		res.avatarId = avatarId;
		res.version = version;
		res.url = url;
		res.items = items;
		this.responses.add(res);
	}
}
