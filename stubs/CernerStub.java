// Stand-in for Cerner's FHIR server and CAMM ingest service on localhost, for the run and the tests: FHIR reads
// and identifier searches over data lines "Patient <id> <ICN>" and "Encounter <id> <patient id> <FIN>", and CAMM's POST.
package stubs;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class CernerStub
{
	public static final Map<String, String> stored = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]), Files.readAllLines(Path.of(args[1])));
	}

	public static HttpServer start(int port, List<String> dataLines) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		// Any HTTP method gets a read or search answer here, while a FHIR server treats POST and
		// PUT as writes.
		server.createContext("/fhir/", exchange -> {
			String[] path = exchange.getRequestURI().getPath().split("/");
			String query = exchange.getRequestURI().getQuery();
			StringJoiner found = new StringJoiner(",");
			for (String line : dataLines)
			{
				String[] r = line.split(" ");
				// Only a query exactly "identifier=<value>" matches; FHIR also allows system|value
				// tokens and further parameters, which find nothing here.
				if (r[0].equals(path[2]) && (query == null ? path.length > 3 && r[1].equals(path[3]) : query.equals("identifier=" + r[r.length - 1])))
				{
					String json = "{\"resourceType\":\"" + r[0] + "\",\"id\":\"" + r[1] + "\""
							+ (r.length > 3 ? ",\"subject\":{\"reference\":\"Patient/" + r[2] + "\"}}" : "}");
					found.add(query == null ? json : "{\"resource\":" + json + "}");
				}
			}
			if (query != null)
				send(exchange, 200, "{\"resourceType\":\"Bundle\",\"entry\":[" + found + "]}");
			else
				send(exchange, found.length() == 0 ? 404 : 200, found.toString());
		});
		server.createContext("/camm/", exchange -> {
			String id = UUID.randomUUID().toString();
			stored.put(id, exchange.getRequestBody().readAllBytes().length + " bytes to " + exchange.getRequestURI());
			System.out.println("stored " + id + ": " + stored.get(id));
			send(exchange, 200, id);
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException
	{
		byte[] bytes = body.getBytes();
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
