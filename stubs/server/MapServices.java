/*
 * Stand-in for Mapbox's geocoding and directions web services, part of the stub server
 * (StubServer): places of the data file found by name, in the JSON that mapbox-java-services
 * 2.2.9's GeocodingResponse reads; driving routes computed from the two points (great circle
 * distances, polyline6 geometry), in the JSON that mapbox-sdk-services 5.8.0's DirectionsResponse
 * reads.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Answers Mapbox-style geocoding and directions requests from the data file's places and the rest
 * areas it is given, with no road network behind them, so the matches, routes, distances and
 * durations differ from what the public services return.
 */
final class MapServices {

    private static final double EARTH_METRES = 6371008.8;
    private static final double MAX_DRIVE_METRES = 5_000_000;
    /** A step follows a highway of the data when a rest area of that highway lies this close. */
    private static final double HIGHWAY_METRES = 50_000;
    private static final double HIGHWAY_SPEED = 26.8, LOCAL_SPEED = 13.4;   // m/s, about 60 and 30 mph
    private static final String[] COMPASS = {"North", "East", "South", "West"};

    private final List<JsonObject> places = new ArrayList<>();
    private final Collection<JsonObject> restAreas;

    MapServices(JsonArray places, Collection<JsonObject> restAreas) {
        for (JsonElement e : places) this.places.add(e.getAsJsonObject());
        this.restAreas = restAreas;
    }

    /** /geocoding/v5/{mode}/{query}.json: the places whose name contains the query. */
    JsonObject geocode(String path, Map<String, String> q) {
        // Any mode segment in the path is accepted here, while the public geocoding API knows only
        // mapbox.places and mapbox.places-permanent.
        String rest = path.substring("/geocoding/v5/".length());
        int slash = rest.indexOf('/');
        if (slash < 0 || !rest.endsWith(".json")) return null;
        String query = rest.substring(slash + 1, rest.length() - ".json".length()).trim().toLowerCase(Locale.ROOT);
        List<String> countries = Arrays.asList(q.getOrDefault("country", "").toLowerCase(Locale.ROOT).split(","));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject place : places) {
            boolean inCountry = countries.contains("") || countries.contains(StubServer.str(place, "country"));
            if (!query.isEmpty() && inCountry && StubServer.str(place, "name").toLowerCase(Locale.ROOT).contains(query)) hits.add(place);
        }
        hits.sort(Comparator.comparing((JsonObject p) -> !StubServer.str(p, "name").toLowerCase(Locale.ROOT).startsWith(query))
                .thenComparing(p -> StubServer.str(p, "name")));
        int limit = q.containsKey("limit") ? (int) StubServer.number(q, "limit") : 5;
        JsonArray features = new JsonArray();
        for (JsonObject place : hits.subList(0, Math.min(limit, hits.size()))) {
            String name = StubServer.str(place, "name");
            JsonArray center = position(place.get("lon").getAsDouble(), place.get("lat").getAsDouble());
            JsonObject geometry = new JsonObject();
            geometry.addProperty("type", "Point");
            geometry.add("coordinates", center.deepCopy());
            JsonObject feature = new JsonObject();
            feature.addProperty("id", "place." + places.indexOf(place));
            feature.addProperty("type", "Feature");
            feature.add("place_type", strings("place"));
            // Relevance is one of two fixed values, 1.0 for a name starting with the query and
            // 0.75 otherwise, not a score computed from the match as the public service gives.
            feature.addProperty("relevance", name.toLowerCase(Locale.ROOT).startsWith(query) ? 1.0 : 0.75);
            feature.add("properties", new JsonObject());
            feature.addProperty("text", name);
            feature.addProperty("place_name", name + ", " + StubServer.str(place, "region") + ", "
                    + new Locale("", StubServer.str(place, "country")).getDisplayCountry(Locale.ENGLISH));
            feature.add("center", center);
            feature.add("geometry", geometry);
            features.add(feature);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("type", "FeatureCollection");
        answer.add("query", strings(query.split("\\s+")));
        answer.add("features", features);
        answer.addProperty("attribution", "Places of the stub server's data file");
        return answer;
    }

    /** /directions/v5/{user}/{profile}/{lon,lat;lon,lat}: a direct route and, asked for, one alternative. */
    JsonObject directions(String path, Map<String, String> q) {
        String[] parts = path.split("/");
        if (parts.length != 6) return null;
        String[] coordinates = parts[5].replaceAll("\\.json$", "").split(";");
        // Exactly two coordinates are taken and any other count gives 422 here, though the public
        // Directions API accepts more waypoints in one request.
        if (coordinates.length != 2) throw new IllegalArgumentException("Two coordinates are needed");
        double[] from = parseLonLat(coordinates[0]), to = parseLonLat(coordinates[1]);
        JsonObject answer = new JsonObject();
        JsonArray routes = new JsonArray();
        if (metres(from, to) > MAX_DRIVE_METRES) {
            answer.addProperty("code", "NoRoute");
            answer.addProperty("message", "No route found between the points.");
        } else {
            answer.addProperty("code", "Ok");
            routes.add(route(Arrays.asList(from, to), null));
            if ("true".equalsIgnoreCase(q.get("alternatives"))) {
                double[] via = offsetMidpoint(from, to);
                // With alternatives=true one alternative is always added, while the public service
                // adds one only when it finds a different route.
                routes.add(route(Arrays.asList(from, via, to), nearestPlace(via)));
            }
        }
        answer.add("routes", routes);
        JsonArray waypoints = new JsonArray();
        for (double[] p : new double[][]{from, to}) {
            JsonObject waypoint = new JsonObject();
            String highway = highwayNear(Arrays.asList(p));
            waypoint.addProperty("name", highway == null ? "" : highway);
            waypoint.add("location", position(p[0], p[1]));
            waypoints.add(waypoint);
        }
        answer.add("waypoints", waypoints);
        answer.addProperty("uuid", UUID.randomUUID().toString());
        return answer;
    }

    /** A route along straight segments between the corners: one leg, a step per segment, and an arrival step. */
    private JsonObject route(List<double[]> corners, String via) {
        List<Point> line = new ArrayList<>();
        JsonArray steps = new JsonArray();
        List<String> roads = new ArrayList<>();
        double distance = 0, duration = 0, bearingBefore = 0;
        for (int i = 0; i + 1 < corners.size(); i++) {
            double[] a = corners.get(i), b = corners.get(i + 1);
            List<double[]> samples = new ArrayList<>();
            for (int k = 0; k <= 16; k++) samples.add(new double[]{a[0] + (b[0] - a[0]) * k / 16, a[1] + (b[1] - a[1]) * k / 16});
            String highway = highwayNear(samples);
            String road = highway == null ? "Local road" : highway;
            double length = metres(a, b), time = length / (highway == null ? LOCAL_SPEED : HIGHWAY_SPEED);
            double bearing = bearing(a, b);
            String heading = COMPASS[(int) Math.round(bearing / 90) % 4];
            String type = i == 0 ? "depart" : "turn", modifier = i == 0 ? null : turn(bearingBefore, bearing);
            String instruction = i == 0 ? "Head " + heading.toLowerCase(Locale.ROOT) + " on " + road
                    : "Turn " + modifier + " onto " + road;
            // Steps are built whatever the steps parameter says; the public service leaves them
            // out unless steps=true is asked for.
            steps.add(step(samples, length, time, road, highway == null ? null : highway + " " + heading,
                    maneuver(a, bearingBefore, bearing, type, modifier, instruction)));
            if (!roads.contains(road)) roads.add(road);
            for (double[] s : samples.subList(i == 0 ? 0 : 1, samples.size())) line.add(Point.fromLngLat(s[0], s[1]));
            distance += length;
            duration += time;
            bearingBefore = bearing;
        }
        double[] end = corners.get(corners.size() - 1);
        steps.add(step(Arrays.asList(end, end), 0, 0, roads.get(roads.size() - 1), null,
                maneuver(end, bearingBefore, 0, "arrive", null, "You have arrived at your destination")));
        JsonObject leg = new JsonObject();
        leg.addProperty("distance", round(distance));
        leg.addProperty("duration", round(duration));
        leg.addProperty("summary", String.join(", ", roads) + (via == null ? "" : " via " + via));
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.addProperty("distance", round(distance));
        route.addProperty("duration", round(duration));
        route.addProperty("weight", round(duration));
        route.addProperty("weight_name", "routability");
        // The geometry is polyline6 whatever the geometries parameter asks for, while the public
        // Directions API defaults to polyline with precision 5.
        route.addProperty("geometry", PolylineUtils.encode(line, 6));
        route.add("legs", legs);
        route.addProperty("voiceLocale", "en-US");
        return route;
    }

    private static JsonObject step(List<double[]> points, double distance, double duration, String name, String ref, JsonObject maneuver) {
        List<Point> line = new ArrayList<>();
        for (double[] p : points) line.add(Point.fromLngLat(p[0], p[1]));
        JsonObject step = new JsonObject();
        step.addProperty("distance", round(distance));
        step.addProperty("duration", round(duration));
        step.addProperty("weight", round(duration));
        step.addProperty("mode", "driving");
        step.addProperty("name", name);
        if (ref != null) step.addProperty("ref", ref);
        step.addProperty("driving_side", "right");
        step.addProperty("geometry", PolylineUtils.encode(line, 6));
        step.add("maneuver", maneuver);
        return step;
    }

    private static JsonObject maneuver(double[] at, double before, double after, String type, String modifier, String instruction) {
        JsonObject maneuver = new JsonObject();
        maneuver.add("location", position(at[0], at[1]));
        maneuver.addProperty("bearing_before", Math.round(before));
        maneuver.addProperty("bearing_after", Math.round(after));
        maneuver.addProperty("type", type);
        if (modifier != null) maneuver.addProperty("modifier", modifier);
        maneuver.addProperty("instruction", instruction);
        return maneuver;
    }

    private static String turn(double before, double after) {
        double change = ((after - before) % 360 + 540) % 360 - 180;
        return change > 20 ? "right" : change < -20 ? "left" : "straight";
    }

    /** The highway (as a ref, "I 5") of the rest area nearest to the points, if near enough. */
    private String highwayNear(List<double[]> points) {
        String best = null;
        double bestMetres = HIGHWAY_METRES;
        for (JsonObject ra : restAreas) {
            for (double[] p : points) {
                double d = metres(p, lonLat(ra));
                if (d <= bestMetres) {
                    bestMetres = d;
                    best = StubServer.str(ra, "ra_highway").replace('-', ' ');
                }
            }
        }
        return best;
    }

    private String nearestPlace(double[] p) {
        JsonObject best = null;
        for (JsonObject place : places)
            if (best == null || metres(p, lonLat(place)) < metres(p, lonLat(best))) best = place;
        return best == null ? String.format(Locale.US, "%.3f,%.3f", p[1], p[0]) : StubServer.str(best, "name");
    }

    /** The midpoint of the two points set off to the right of the travel by 15% of their distance. */
    private static double[] offsetMidpoint(double[] a, double[] b) {
        double lat = (a[1] + b[1]) / 2, lon = (a[0] + b[0]) / 2, k = Math.cos(Math.toRadians(lat));
        double east = (b[0] - a[0]) * k, north = b[1] - a[1];
        return new double[]{lon + 0.15 * north / k, lat - 0.15 * east};
    }

    private static double[] parseLonLat(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) throw new IllegalArgumentException("Coordinates are lon,lat: " + text);
        double lon = Double.parseDouble(parts[0].trim()), lat = Double.parseDouble(parts[1].trim());
        if (Math.abs(lon) > 180 || Math.abs(lat) > 90) throw new IllegalArgumentException("Coordinates out of range: " + text);
        return new double[]{lon, lat};
    }

    /** {lon, lat} of a rest area (ra_lon, ra_lat as text) or a place (lon, lat as numbers). */
    static double[] lonLat(JsonObject o) {
        return o.has("ra_lat") ? new double[]{Double.parseDouble(StubServer.str(o, "ra_lon")), Double.parseDouble(StubServer.str(o, "ra_lat"))}
                : new double[]{o.get("lon").getAsDouble(), o.get("lat").getAsDouble()};
    }

    /** Great circle distance in metres between two {lon, lat} points. */
    static double metres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]), dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double bearing(double[] a, double[] b) {
        double la = Math.toRadians(a[1]), lb = Math.toRadians(b[1]), dLon = Math.toRadians(b[0] - a[0]);
        double y = Math.sin(dLon) * Math.cos(lb), x = Math.cos(la) * Math.sin(lb) - Math.sin(la) * Math.cos(lb) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    private static JsonArray position(double lon, double lat) {
        JsonArray a = new JsonArray();
        a.add(lon);
        a.add(lat);
        return a;
    }

    private static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
