// Stand-in for the four web services the app calls (weather: met.no locationforecast 1.9 XML;
// elevation; address, the geocoder's fallback; airport stations: the aviation weather data server's
// XML), which can't be reached from here. JDK only: java stubs/ApiStandIn.java [port] [data folder].
// Each answer is computed from the request and the data files places.csv and stations.csv.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiStandIn {

  static List<String[]> places;
  static List<String[]> stations;

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
    Path data = Paths.get(args.length > 1 ? args[1] : "stubs");
    places = read(data.resolve("places.csv"));
    stations = read(data.resolve("stations.csv"));
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/weatherapi/locationforecast/1.9", exchange -> answer(exchange, ApiStandIn::weather));
    server.createContext("/api/v1/lookup", exchange -> answer(exchange, ApiStandIn::elevation));
    server.createContext("/maps/api/geocode/json", exchange -> answer(exchange, ApiStandIn::address));
    server.createContext("/adds/dataserver_current/httpparam", exchange -> answer(exchange, ApiStandIn::aviation));
    server.start();
    System.out.println("API stand-in on http://127.0.0.1:" + port);
  }

  interface Handler {
    String handle(Map<String, String> query);
  }

  static List<String[]> read(Path file) throws IOException {
    List<String[]> rows = new ArrayList<>();
    for (String line : Files.readAllLines(file)) {
      if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split(","));
    }
    return rows;
  }

  static void answer(HttpExchange exchange, Handler handler) throws IOException {
    Map<String, String> query = new HashMap<>();
    String raw = exchange.getRequestURI().getRawQuery();
    if (raw != null) {
      for (String pair : raw.split("&")) {
        String[] kv = pair.split("=", 2);
        query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
      }
    }
    String body;
    int status = 200;
    try {
      body = handler.handle(query);
    } catch (IllegalArgumentException e) {
      status = 400;
      body = e.getMessage();
    }
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "text/xml");
    exchange.sendResponseHeaders(status, bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }

  static String need(Map<String, String> query, String name) {
    String value = query.get(name);
    if (value == null || value.isEmpty()) throw new IllegalArgumentException("missing parameter " + name);
    return value;
  }

  /** "a,b" as two numbers. */
  static double[] pair(String text) {
    String[] parts = text.split("[,;]");
    try {
      return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    } catch (RuntimeException e) {
      throw new IllegalArgumentException("not a pair of numbers: " + text);
    }
  }

  static double miles(double lat1, double lon1, double lat2, double lon2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLon = Math.toRadians(lon2 - lon1);
    double a = Math.pow(Math.sin(dLat / 2), 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
    return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }

  static String[] nearestPlace(double lat, double lon) {
    return places.stream()
        .min(Comparator.comparingDouble(p -> miles(lat, lon, Double.parseDouble(p[3]), Double.parseDouble(p[4]))))
        .get();
  }

  /**
   * Unlike the met.no service, which returns a series of time steps with from and to attributes,
   * this gives one fixed pair of time elements without times, filled from the nearest row of
   * places.csv.
   */
  static String weather(Map<String, String> query) {
    double[] point = pair(need(query, "lat") + "," + need(query, "lon"));
    String[] p = nearestPlace(point[0], point[1]);
    String location = "<location altitude=\"" + p[5] + "\" latitude=\"" + query.get("lat") + "\" longitude=\"" + query.get("lon") + "\">";
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<weatherdata><product class=\"pointData\">"
        + "<time datatype=\"forecast\">" + location
        + "<temperature id=\"TTT\" unit=\"celsius\" value=\"" + p[6] + "\"/>"
        + "<windDirection id=\"dd\" deg=\"" + p[7] + "\" name=\"" + p[8] + "\"/>"
        + "<windSpeed id=\"ff\" mps=\"" + p[9] + "\" beaufort=\"" + p[10] + "\"/>"
        + "<humidity value=\"" + p[11] + "\" unit=\"percent\"/>"
        + "<pressure id=\"pr\" unit=\"hPa\" value=\"" + p[12] + "\"/>"
        + "<cloudiness id=\"NN\" percent=\"" + p[13] + "\"/>"
        + "<fog id=\"FOG\" percent=\"" + p[14] + "\"/>"
        + "<dewpointTemperature id=\"TD\" unit=\"celsius\" value=\"" + p[15] + "\"/>"
        + "</location></time>"
        + "<time datatype=\"forecast\">" + location
        + "<precipitation unit=\"mm\" value=\"" + p[16] + "\"/>"
        + "<symbol id=\"" + p[17] + "\" number=\"" + p[18] + "\"/>"
        + "</location></time></product></weatherdata>";
  }

  static String elevation(Map<String, String> query) {
    double[] point = pair(need(query, "locations"));
    return "<response><elevations><elevation value=\"" + nearestPlace(point[0], point[1])[5] + "\"/></elevations></response>";
  }

  /**
   * Unlike the real geocoding endpoint at this path, which wraps address components in a results
   * array with a status, this returns one flat object of locality, country and country code.
   */
  static String address(Map<String, String> query) {
    double[] point = pair(need(query, "latlng"));
    String[] p = nearestPlace(point[0], point[1]);
    return "{\"locality\":\"" + p[0] + "\",\"country\":\"" + p[1] + "\",\"countryCode\":\"" + p[2] + "\"}";
  }

  static String aviation(Map<String, String> query) {
    String source = need(query, "dataSource");
    StringBuilder data = new StringBuilder();
    int count = 0;
    if (source.equals("stations")) {
      // radialDistance=MILES;LON,LAT
      String[] radial = need(query, "radialDistance").split(";", 2);
      if (radial.length < 2) throw new IllegalArgumentException("radialDistance is MILES;LON,LAT");
      double radius = Double.parseDouble(radial[0]);
      double[] lonLat = pair(radial[1]);
      for (String[] s : stations) {
        if (miles(lonLat[1], lonLat[0], Double.parseDouble(s[1]), Double.parseDouble(s[2])) <= radius) {
          count++;
          data.append("<Station><station_id>").append(s[0]).append("</station_id><latitude>").append(s[1])
              .append("</latitude><longitude>").append(s[2]).append("</longitude><elevation_m>").append(s[3])
              .append("</elevation_m></Station>");
        }
      }
    } else if (source.equals("metars")) {
      String id = need(query, "stationString");
      for (String[] s : stations) {
        if (s[0].equalsIgnoreCase(id)) {
          count = 1;
          // Unlike the real METAR source, which returns the full report, each match here carries
          // only the altimeter setting; a station id listed twice in stations.csv appends a second
          // METAR while num_results stays 1.
          data.append("<METAR><altim_in_hg>").append(s[4]).append("</altim_in_hg></METAR>");
        }
      }
    } else {
      throw new IllegalArgumentException("unknown dataSource " + source);
    }
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><data num_results=\"" + count + "\">" + data + "</data></response>";
  }
}
