// Stand-in for Consul and the Zuul gateways (not rebuilt here), JDK only:
//   java stubs/consul/standin/ConsulGatewayStandIn.java PORT SERVICE [HOST:PORT ...]
// On PORT it answers Consul's health query for SERVICE with itself as a passing instance, plus each
// HOST:PORT given, and as a gateway it takes the message bus's POSTs and prints each message.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ConsulGatewayStandIn {

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java ConsulGatewayStandIn.java PORT SERVICE [HOST:PORT ...]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        String service = args[1];
        List<String> instances = new ArrayList<>();
        instances.add("127.0.0.1:" + port);
        instances.addAll(List.of(args).subList(2, args.length));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/health/service/", exchange -> {
            String asked = exchange.getRequestURI().getPath().substring("/v1/health/service/".length());
            StringBuilder json = new StringBuilder("[");
            if (asked.equals(service)) {
                for (String instance : instances) {
                    int colon = instance.lastIndexOf(':');
                    String host = instance.substring(0, colon);
                    String id = service + "-" + instance;
                    json.append(json.length() > 1 ? "," : "")
                            .append("{\"Node\":{\"Node\":\"").append(host).append("\",\"Address\":\"").append(host).append("\"},")
                            .append("\"Service\":{\"ID\":\"").append(id).append("\",\"Service\":\"").append(service)
                            .append("\",\"Address\":\"").append(host).append("\",\"Port\":").append(instance.substring(colon + 1)).append("},")
                            .append("\"Checks\":[{\"CheckID\":\"serfHealth\",\"ServiceID\":\"").append(id).append("\",\"Status\":\"passing\"}]}");
                }
            }
            // The query string, including passing=true, is ignored and every listed instance is
            // reported passing, whereas Consul drops failing instances when passing is asked.
            answer(exchange, 200, json.append(']').toString());
        });
        server.createContext("/message-bus/message", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("[gateway " + port + "] message: " + body);
            answer(exchange, 200, "true");
        });
        server.start();
        System.out.println("Consul and gateway stand-in on 127.0.0.1:" + port + ", service " + service + " at " + instances);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // The index stays 1 and a query never blocks, whereas Consul raises X-Consul-Index as the
        // catalog changes and holds a query that sends ?index until then.
        exchange.getResponseHeaders().set("X-Consul-Index", "1");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
