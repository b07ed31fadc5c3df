/*
 * Records the end of a game at game/record.nhn and returns any collection folders and cards from
 * the response to the caller. finishGame keeps the API object, the record and the flag, signs the
 * record fields with a hash that includes the game key, and sends everything through execute.
 * onPostExecute parses the folder and card counts and lists from the XML and passes them to
 * onResultFinishGame, together with the stored record and flag.
 */
package jp.co.ixrorio.hcsdk.internal;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.util.Tools;
import jp.co.ixrorio.hcsdk.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * ゲーム終了時の処理クラス.
 *
 */
public class OpenSvRestFinishGame extends OpenSvRest {

    /** IxrorioAPI */
    private IxrorioAPI hgApi;

    /** フラグ */
    private boolean flagNullUser;

    /** 結果記録用Class */
    private FinishGameData fDataReq;

    /* (非 Javadoc)
     * @see jp.co.ixrorio.hcsdk.internal.OpenSvRest#getUrl()
     */
	/**
	 *
	 * @return 開始URLを返却
	 * */
    @Override
    protected String getUrl() {
        final OpenSvData store = OpenSvData.getInstance();
        return store.env + "game/record.nhn";
    }

    /**
     * ゲーム終了記録処理.
     *
     * @param hgApi IxrorioAPI
     * @param fdata 結果記録用Class
     * @param flag フラグ
     */
    public void finishGame(IxrorioAPI hgApi, FinishGameData fdata, boolean flag) {
        this.hgApi = hgApi;
        // Must be assigned before encryptionMD5 runs, because the hash reads fDataReq. While it is
        // still null that method returns null, and the toLowerCase call would throw.
        fDataReq = fdata;
        // Not sent to the server; it is only echoed back in the result callback.
        flagNullUser = flag;
        final OpenSvData store = OpenSvData.getInstance();
        final String hash = encryptionMD5(store).toLowerCase();
        // The hash covers the same thirteen record fields in the same order as these parameters,
        // plus the game key, which is not sent as a parameter.
        final String[] params = new String[] {
                "p", store.loginKey,
                "gid",store.gId,
                "tid", store.tId,
                "key",store.apiKey,
                "v",store.sdkVersion,
                "mission", fdata.mission,
                "point", fdata.point,
                "win", fdata.win,
                "lose", fdata.lose,
                "draw", fdata.draw,
                "score", fdata.score,
                "rating", fdata.rating,
                "slevel", fdata.slevel,
                "comment", fdata.comment,
                "ranking", fdata.ranking,
                "kind", fdata.kind,
                "lon", fdata.lon,
                "lat", fdata.lat,
                "hash", hash
        };
        execute(params);
    }

    @Override
    protected void onPostExecute(HashMap<String,Object> resultMap) {

        final Document xml = (Document)resultMap.get("xml");
        // For anything not parsed before an exception, the counts stay 0 and the lists stay empty.
        int folderNum = 0;
        int cardNum = 0;
        final ArrayList<OpenSvData.ImakoreCard> cards = new ArrayList<OpenSvData.ImakoreCard>();
        final ArrayList<OpenSvData.ImakoreCFolder> folders = new ArrayList<OpenSvData.ImakoreCFolder>();
        // A parse failure, such as a non-numeric count, is logged, and the callback below still
        // runs with whatever was collected so far.
        try{
            folderNum = Integer.parseInt(XmlUtil.getString("0",xml,"response","foldernum","#text"));
            cardNum = Integer.parseInt(XmlUtil.getString("0",xml,"response","cardnum", "#text"));

            // イマコレフォルダコードを格納
            final List<Node> fCordList = XmlUtil.findList(xml, new String[]{"response","foldercord"});
            Node nodeFolder;
            // Each foldercord element becomes one folder, and a missing code or name falls back to
            // no-code or no-name.
            for (int iCnt=0,cntMax=fCordList.size(); iCnt < cntMax; iCnt++) {
                nodeFolder = fCordList.get(iCnt);
                folders.add(new OpenSvData.ImakoreCFolder(
                        XmlUtil.getString("no-code", nodeFolder, "foldercord", "foldercode", "#text"),
                        XmlUtil.getString("no-name", nodeFolder, "foldercord", "foldername", "#text")
                ));
            }

            // イマコレカードコードを格納
            final List<Node> cCordList = XmlUtil.findList(xml, new String[]{"response","cardcord"});
            Node nodeCard;
            // Each cardcord element yields a card with its code, name, count and rare level. A
            // missing number falls back to the string 0, but a non-numeric one throws and ends the
            // loop.
            for (int iCnt=0,cntMax=cCordList.size(); iCnt < cntMax; iCnt++) {
                nodeCard = cCordList.get(iCnt);
                cards.add(new OpenSvData.ImakoreCard(
                        XmlUtil.getString("no-code", nodeCard, "cardcord", "cardcode", "#text"),
                        XmlUtil.getString("no-name", nodeCard, "cardcord", "cardname", "#text"),
                        Integer.parseInt(XmlUtil.getString("0", nodeCard, "cardcord", "cardnum", "#text")),
                        Integer.parseInt(XmlUtil.getString("0", nodeCard, "cardcord", "rarelevel", "#text")))
                );
            }

        }catch(final Exception e){
            Log.e("HCSDK", e.getMessage());
        }

        // The result entry is parsed outside the try, so a missing or non-numeric value throws
        // here instead of being logged.
        hgApi.onResultFinishGame(
                new Integer((String)resultMap.get("result")),
                (String)resultMap.get("error"),
                fDataReq,flagNullUser,folderNum,cardNum,folders,cards);
    }



	/**
	 * MD5(暗号化)生成.
	 *
	 * @param store
	 *            OpenSvData
	 * @return MD5
	 */
    private String encryptionMD5(OpenSvData store) {
        // Returns null when no record is set. Otherwise it builds a query-style string from the
        // fields, with null turned into empty. For example, mission 3 and point 100 with every
        // other field null give
        // mission=3&point=100&win=&lose=&draw=&score=&rating=&slevel=&comment=&ranking=&kind=&lon=&lat=&key=
        // followed by the game key.
        String md5 = null;
        if (fDataReq != null) {
            final StringBuilder sb = new StringBuilder();
            sb.append("mission=").append((fDataReq.mission==null)?"":fDataReq.mission).append("&");
            sb.append("point=").append((fDataReq.point==null)?"":fDataReq.point).append("&");
            sb.append("win=").append((fDataReq.win==null)?"":fDataReq.win).append("&");
            sb.append("lose=").append((fDataReq.lose==null)?"":fDataReq.lose).append("&");
            sb.append("draw=").append((fDataReq.draw==null)?"":fDataReq.draw).append("&");
            sb.append("score=").append((fDataReq.score==null)?"":fDataReq.score).append("&");
            sb.append("rating=").append((fDataReq.rating==null)?"":fDataReq.rating).append("&");
            sb.append("slevel=").append((fDataReq.slevel==null)?"":fDataReq.slevel).append("&");
            sb.append("comment=").append((fDataReq.comment==null)?"":fDataReq.comment).append("&");
            sb.append("ranking=").append((fDataReq.ranking==null)?"":fDataReq.ranking).append("&");
            sb.append("kind=").append((fDataReq.kind==null)?"":fDataReq.kind).append("&");
            sb.append("lon=").append((fDataReq.lon==null)?"":fDataReq.lon).append("&");
            sb.append("lat=").append((fDataReq.lat==null)?"":fDataReq.lat).append("&");
            sb.append("key=").append(store.gameKey);
            // Preset to empty so that a failing digest yields an empty hash instead of null.
            md5 = "";
            try{
                md5 = Tools.digestToHex(sb.toString());
            }
            catch(final Exception e){
                // 生成失敗時は空文字のまま
            }
        }
        return md5;
    }
}
