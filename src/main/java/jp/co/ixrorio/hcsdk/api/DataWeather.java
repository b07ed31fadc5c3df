/*
 * Carries one weather result as text fields. Response is static, so it can be handed to
 * CBSDKGetWeather without an enclosing DataWeather.
 */
package jp.co.ixrorio.hcsdk.api;

public class DataWeather {
	public static class Response {
		public String weather;
		public String iconUrl;
		public String decimalTemp;
		public String tenminPrecip;
		public String sixtyminPrecip;
		public String totalPrecip;
		public String snowDepth;
		public String windDirection;
		public String windSpeed;
		public String tenminSunshine;
		public String sixtyminSunshine;
		public String totalSunshine;
	}
	public Response response;
}
