/*
 * Fetches the weather for a longitude and latitude from weather/getweather.nhn and returns it as a
 * DataWeather.Response. The coordinates come either from the caller or from the GPS values in
 * OpenSvData. Both paths store them in fields and go through getExec, which sends them with the
 * shared credentials. onPostExecute copies each response element into the result object and
 * reports a parse failure as a request error.
 */
package jp.co.ixrorio.hcsdk.internal;

import android.util.Log;

import java.util.HashMap;

import jp.co.ixrorio.hcsdk.api.DataWeather;
import jp.co.ixrorio.hcsdk.api.IxrorioAPI;
import jp.co.ixrorio.hcsdk.util.XmlUtil;

import org.w3c.dom.Document;

/**
 * 天気情報取得クラス.
 *
 */
public class OpenSvRestGetWeather extends OpenSvRest {

    /** Ixrorio SDK API */
    private IxrorioAPI hgApi;

    /** 緯度 */
    private double lat;

    /** 経度 */
    private double lon;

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
        return store.env + "weather/getweather.nhn";
    }

	/**
	 * 処理開始.
	 *
	 * @param hgApi Ixrorio SDK API
	 * @param lon 経度
	 * @param lat 緯度
	 */
	public void getWeather(IxrorioAPI hgApi, double lon, double lat) {
        // Stored in fields because getExec reads lon and lat instead of taking them as arguments.
        this.lon = lon;
        this.lat = lat;
        getExec(hgApi);
    }

	/**
	 * 処理開始.
	 *
	 * @param hgApi Ixrorio SDK API
	 */
	public void getWeather(IxrorioAPI hgApi) {
        final OpenSvData store = OpenSvData.getInstance();
        this.lon = store.gpsLongitude;
        this.lat = store.gpsLatitude;
        getExec(hgApi);
    }

    /**
     * 処理開始.
     *
     * @param hgApi Ixrorio SDK API
     */
    public void getExec(IxrorioAPI hgApi) {
        // Calling getExec directly sends whatever lon and lat were last stored, which is 0.0 on a
        // fresh instance.
        this.hgApi = hgApi;
        final OpenSvData store = OpenSvData.getInstance();
        final String[] params = new String[] {
                "p", store.loginKey,
                "gid",store.gId,
                "tid", store.tId,
                "key",store.apiKey,
                "v", store.sdkVersion,
                "lon", String.valueOf(lon),
                "lat", String.valueOf(lat)
        };
        execute(params);
    }

    @Override
    protected void onPostExecute(HashMap<String,Object> resultMap) {
        final Document xml = (Document)resultMap.get("xml");
        // Created before the try so that the callback receives it even when parsing stops partway;
        // fields not yet read keep their initial values.
        final DataWeather.Response wData = new DataWeather.Response();
        try {
            // 10分間降水量
            wData.tenminPrecip = XmlUtil.getString("error", xml, "response","tenminPrecip", "#text");
            // 60分間降水量
            wData.sixtyminPrecip = XmlUtil.getString(null, xml, "response","sixtyminPrecip", "#text");
            // 日降水量
            wData.totalPrecip = XmlUtil.getString(null, xml, "response","totalPrecip", "#text");
            // 風向方角
            wData.windDirection = XmlUtil.getString(null, xml, "response","windDirection", "#text");
            // 風速
            wData.windSpeed = XmlUtil.getString(null, xml, "response","windSpeed", "#text");
            // 温度
            wData.decimalTemp = XmlUtil.getString(null, xml, "response","decimalTemp", "#text");
            // 10分間日照時間
            wData.tenminSunshine = XmlUtil.getString(null, xml, "response","tenminSunshine", "#text");
            // 60分日照時間
            wData.sixtyminSunshine = XmlUtil.getString(null, xml, "response","sixtyminSunshine", "#text");
            // 日照時間
            wData.totalSunshine = XmlUtil.getString(null, xml, "response","totalSunshine", "#text");
            // 降雪深
            wData.snowDepth = XmlUtil.getString(null, xml, "response","snowDepth", "#text");
            // アイコンURL
            wData.iconUrl = XmlUtil.getString(null, xml, "response","iconUrl", "#text");
            // 天気
            wData.weather = XmlUtil.getString(null, xml, "response","weather", "#text");
        } catch(final Exception e) {
            // A parse failure replaces the server's result and error with R_REQUESTERR and a fixed
            // message, so callers see a request error.
            Log.e("HCSDK", e.getMessage());
            resultMap.remove("result");
            resultMap.remove("error");
            resultMap.put("result",String.valueOf(R_REQUESTERR));
            resultMap.put("error","xml parse error.");
        }
        int resultInt = R_OK;
        // The parse is guarded so that an unusable result string does not stop the callback; in
        // that case the entry is removed and resultInt keeps its starting value R_OK.
        try{
            resultInt = (new Integer((String)resultMap.get("result"))).intValue();
        }catch(final Exception e){
            resultMap.remove("result");
        }
        hgApi.onResultGetWeather(resultInt,(String)resultMap.get("error"), wData);
    }
}
