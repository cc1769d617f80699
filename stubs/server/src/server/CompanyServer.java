/*
 * Stand-in for the company's server, which can't be had here: a small working replacement of the
 * calls the app makes under /ixlarel/ (login, savepropertyinfo, viewsubmittedproperty and the saved
 * pictures). The users come from stubs/server/users.json; submitted properties and their pictures
 * are kept while it runs. The README tells how to start it; the tests start it on a free port.
 */
package server;

import jakarta.servlet.MultipartConfigElement;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.Part;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class CompanyServer extends HttpServlet {
    final JSONArray users;
    final Map<String, JSONArray> properties = new HashMap<>();
    final File pictures;
    int pictureCount;

    public CompanyServer() throws IOException, JSONException {
        users = new JSONArray(new String(Files.readAllBytes(new File("stubs/server/users.json").toPath()), StandardCharsets.UTF_8));
        pictures = Files.createTempDirectory("ixlarel-pictures").toFile();
    }

    /**
     * Starts the server on 127.0.0.1 at the port (0: a free one); its address is
     * http://127.0.0.1:PORT/ixlarel/.
     */
    public static Server start(int port) throws Exception {
        Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder holder = new ServletHolder(new CompanyServer());
        holder.getRegistration().setMultipartConfig(new MultipartConfigElement(""));
        context.addServlet(holder, "/ixlarel/*");
        server.setHandler(context);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving http://127.0.0.1:" + server.getURI().getPort() + "/ixlarel/");
        server.join();
    }

    JSONObject findUser(String key, String value) {
        for (int i = 0; i < users.length(); i++)
            if (users.optJSONObject(i).optString(key).equals(value))
                return users.optJSONObject(i);
        return null;
    }

    @Override
    protected synchronized void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            JSONObject answer = new JSONObject().put("status", "FALSE");
            String call = request.getPathInfo();
            if ("/login".equals(call)) {
                JSONObject user = findUser("User_Name", request.getParameter("username"));
                if (user == null || !user.optString("password").equals(request.getParameter("password")))
                    answer.put("msg", "Wrong username or password.");
                else
                    answer.put("status", "TRUE").put("user", new JSONObject()
                            .put("ID", user.optString("ID"))
                            .put("User_Name", user.optString("User_Name")));
            } else if (findUser("ID", request.getHeader("Authorization")) == null) {
                answer.put("msg", "Unknown user.");
            } else if ("/savepropertyinfo".equals(call)) {
                answer.put("status", "TRUE").put("msg", "Property submitted.");
                submitted(request.getHeader("Authorization")).put(property(request));
            } else if ("/viewsubmittedproperty".equals(call)) {
                if (request.getHeader("Authorization").equals(request.getParameter("user_id")))
                    answer.put("status", "TRUE").put("property", submitted(request.getParameter("user_id")));
                else
                    answer.put("msg", "Unknown user.");
            } else {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            response.setContentType("application/json");
            response.getWriter().write(answer.toString());
        } catch (JSONException e) {
            throw new ServletException(e);
        }
    }

    public JSONArray submitted(String userId) {
        if (!properties.containsKey(userId))
            properties.put(userId, new JSONArray());
        return properties.get(userId);
    }

    /**
     * Every text field as sent, and "pictures": each file part saved, by its path under /ixlarel/.
     */
    JSONObject property(HttpServletRequest request) throws ServletException, IOException, JSONException {
        JSONObject property = new JSONObject();
        for (Map.Entry<String, String[]> field : request.getParameterMap().entrySet())
            property.put(field.getKey(), field.getValue()[0]);
        JSONArray saved = new JSONArray();
        if (request.getContentType().startsWith("multipart/")) {
            for (Part part : request.getParts()) {
                if (part.getSubmittedFileName() == null)
                    continue;
                String path = "pictures/" + (++pictureCount) + ".jpg";
                Files.copy(part.getInputStream(), new File(pictures, pictureCount + ".jpg").toPath());
                saved.put(new JSONObject().put("Picture_Thumb_Path", path).put("Field", part.getName()));
            }
        }
        return property.put("pictures", saved);
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String path = request.getPathInfo();
        File picture = new File(pictures, path.substring(path.lastIndexOf('/') + 1));
        if (path.startsWith("/pictures/") && picture.isFile()) {
            response.setContentType("image/jpeg");
            Files.copy(picture.toPath(), response.getOutputStream());
        } else {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
    }
}
