package jp.co.ixrorio.launcher.touchapi;

import android.os.AsyncTask;

import jp.co.ixrorio.alphaconnectapi.Log;

/**
 * {@code AsyncTask} calling HgApi#getCardList(double, double, double, double, int).
 * @see HgApi#getCardList(double, double, double, double, int)
 */
public class AsyncGetCardListTask extends AsyncTask<Void, Void, CardList> {

    /**
     * Captured at construction because the task takes no execute arguments. myLat/myLon is the
     * caller's own position and lat/lon the search centre.
     */
    private final double myLat;
    private final double myLon;

    private final double lat;
    private final double lon;

    private final int radius;

    /**
     * @param myLat own latitude
     * @param myLon own longitude
     * @param lat search latitude
     * @param lon search longitude
     * @param radius search radius
     */
    public AsyncGetCardListTask(
            double myLat,
            double myLon,
            double lat,
            double lon,
            int radius) {
        this.myLat = myLat;
        this.myLon = myLon;
        this.lat = lat;
        this.lon = lon;
        this.radius = radius;
    }

    @Override
    protected CardList doInBackground(Void... params) {
        CardList result = null;
        try {
            HgApi api = HgApi.getInstance();
            // Any exception, including a failed request, is logged and the task yields null.
            result = api.getCardList(myLat, myLon, lat, lon, radius);
        } catch (Exception e) {
            Log.d("Ag1", e.getMessage(), e);
        }
        return result;
    }

}
