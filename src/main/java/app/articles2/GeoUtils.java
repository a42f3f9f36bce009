/*
 * Computes the point reached by travelling a given distance in meters along a starting bearing
 * over a spherical Earth.
 */
package app.articles2;

import com.google.android.gms.maps.model.LatLng;

public abstract class GeoUtils {
	public static LatLng destinationPoint(LatLng original, double distance,
			double bearing) {
		// distance in meters
		double radiusEarth = 6371009;
		// Angular distance in radians. Example: 111195 m at bearing 0 from (0, 0) gives about
		// 0.01745 rad, which is latitude about 1 degree and longitude 0.
		double distRatio = distance / radiusEarth;
		double distRatioSine = Math.sin(distRatio);
		double distRatioCosine = Math.cos(distRatio);
		// Bearing is in degrees clockwise from north, so 90 moves east.
		double bearingRad = Math.toRadians(bearing);
		double destinationLatRad, originLatRad = Math
				.toRadians(original.latitude), originLngRad = Math
				.toRadians(original.longitude);
		double latFunc = distRatioCosine * Math.sin(originLatRad)
				+ distRatioSine * Math.cos(originLatRad)
				* Math.cos(bearingRad);
		destinationLatRad = Math.asin(latFunc);
		double lngFunc = Math.atan2(
				Math.sin(bearingRad) * distRatioSine
						* Math.cos(originLatRad), distRatioCosine
						- Math.sin(originLatRad)
						* latFunc);
		// Longitude is not wrapped, so results can fall outside -180 to 180.
		double destinationLngRad = originLngRad + lngFunc;

		return new LatLng(Math.toDegrees(destinationLatRad),
				Math.toDegrees(destinationLngRad));
	}
}
