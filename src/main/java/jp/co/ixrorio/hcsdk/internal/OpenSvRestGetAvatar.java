/*
 * Requests avatar data for a list of account ids from avatar/list.nhn and fills the caller's
 * DataAvatar with one response per returned avatar. getAvatar keeps the API and DataAvatar objects
 * and flattens the request fields into name and value pairs for execute. onPostExecute walks the
 * avatar elements, adds each one to that same DataAvatar, and passes its responses to
 * onResultGetAvatar.
 */
package jp.co.ixrorio.hcsdk.internal;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.ixrorio.hcsdk.api.DataAvatar;
import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class OpenSvRestGetAvatar extends OpenSvRest {

	private IxrorioAPI hgApi;

	private DataAvatar avatarData;

    /* (非 Javadoc)
     * @see jp.co.ixrorio.hcsdk.internal.OpenSvRest#getUrl()
     */
    @Override
    protected String getUrl() {
        final OpenSvData store = OpenSvData.getInstance();
        return store.env + "avatar/list.nhn";
    }

	public void getAvatar(IxrorioAPI hgApi,DataAvatar aData) {
		this.hgApi = hgApi;
		this.avatarData = aData;
        final OpenSvData store = OpenSvData.getInstance();

        ArrayList<String> aList = new ArrayList<String>();
        aList.add("p");
        aList.add(store.loginKey);
        aList.add("gid");
        aList.add(store.gId);
        aList.add("tid");
        aList.add(store.tId);
        aList.add("key");
        aList.add(store.apiKey);
        aList.add("v");
        aList.add(store.sdkVersion);

        // The accid name repeats once per id, so accids [a, b] produce accid, a, accid, b.
        for(int iCnt = 0; iCnt < aData.request.accids.size(); iCnt++) {
        	aList.add("accid");
            aList.add( aData.request.accids.get(iCnt) );
        }
        aList.add("size");
        aList.add( aData.request.size );
        aList.add("view");
        aList.add( aData.request.view );
        aList.add("animation");
        // Flags are sent as the literal strings true and false.
        if (aData.request.animation) {
        	aList.add("true");
        } else {
        	aList.add("false");
        }
        aList.add("needitems");
        if (aData.request.needitems) {
        	aList.add("true");
        } else {
        	aList.add("false");
        }
        // toArray copies the entries into a new array, so clearing the list afterwards leaves
        // params intact.
        final String[] params = aList.toArray(new String[0]);
        aList.clear();

        execute(params);
    }

    @Override
    protected void onPostExecute(HashMap<String,Object> resultMap) {
    	ArrayList<String> itemList = new ArrayList<String>();
    	final Document xml = (Document)resultMap.get("xml");
    	try {
        	final List<Node> avatarNodes = XmlUtil.findList(xml, new String[]{"response","avatars","avatar"});
        	Node nodeAvatar;
        	for (int iCnt=0,cntMax=avatarNodes.size(); iCnt < cntMax; iCnt++) {
        		nodeAvatar = avatarNodes.get(iCnt);

        		// Item texts are gathered into itemList, with no-code used for an item that has no
        		// text.
        		final List<Node> itemNodes = XmlUtil.findList(nodeAvatar, new String[]{"avatar","items","item"});
                for (int itemCnt=0,itemMax=itemNodes.size(); itemCnt < itemMax; itemCnt++) {
                    final Node itemNode = itemNodes.get(itemCnt);
                    itemList.add(XmlUtil.getString("no-code", itemNode, "item", "#text"));
                }

        		// Missing avatar fields fall back to no-code.
        		avatarData.addResponse(
        				XmlUtil.getString("no-code", nodeAvatar, "avatar", "id", "#text"),
        				XmlUtil.getString("no-code", nodeAvatar, "avatar", "memberid", "#text"),
        				XmlUtil.getString("no-code", nodeAvatar, "avatar", "avatarid", "#text"),
        				XmlUtil.getString("no-code", nodeAvatar, "avatar", "version", "#text"),
        				XmlUtil.getString("no-code", nodeAvatar, "avatar", "url", "#text"),
        				itemList
                );

        		// A fresh list for each avatar keeps the next avatar's items out of the list just
        		// handed to addResponse.
        		itemList = new ArrayList<String>();
        	}
        }catch(final Exception e){
            // On a parse error, the avatars added so far stay in avatarData and the callback below
            // still runs.
            Log.e("HCSDK", e.getMessage());
        }

        hgApi.onResultGetAvatar(
        		new Integer((String)resultMap.get("result")),
        		(String)resultMap.get("error"),
        		avatarData.responses);
    }

}
