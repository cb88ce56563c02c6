import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpClient {

  public static final String post(String urlStr, String data) throws Exception {
    HttpConnection connection = null;
    OutputStream os = null;
    InputStream is = null;
    StringBuffer sb = null;
    try {
      connection = (HttpConnection) Connector.open(urlStr);
      // Set request method as POST
      connection.setRequestMethod(HttpConnection.POST);
      // Set generic HTTP request headers
      connection.setRequestProperty("User-Agent",
          "Profile/MIDP-1.0 Configuration/CLDC-1.0");
      // Set other HTTP headers
      connection.setRequestProperty("Content-Type",
          "application/x-www-form-urlencoded");
      // Set data length
      connection.setRequestProperty("Content-Length", String
          .valueOf(data.length()));
      // Obtain the output stream
      os = connection.openOutputStream();
      // Write data out
      os.write(data.getBytes());
      // Obtain the input stream
      is = connection.openInputStream();
      // Get the ContentType
      connection.getType();
      // Get the length and process the data
      int len = (int) connection.getLength();
      if (len > 0) {
        byte[] body = readBody(is, len);
        sb = new StringBuffer(new String(body));
      } else {
        int ch;
        sb = new StringBuffer();
        while ((ch = is.read()) != -1) {
          sb.append((char) ch);
        }
      }
    } finally {
      if (is != null)
        is.close();
      if (os != null)
        os.close();
      if (connection != null)
        connection.close();
    }// finally
    Thread.sleep(5000);
    return sb.toString();
  } // end post
  
  public static final String get(String urlStr) throws Exception { 
    HttpConnection connection = null;
    InputStream is = null;
    byte[] body = null;
    try {
      connection = (HttpConnection) Connector.open(urlStr);
      // Obtain the input stream
      is = connection.openInputStream();
      // Get the ContentType
      connection.getType();
      // Get the length and process the data
      int len = (int) connection.getLength();
      if (len > 0) {
        body = readBody(is, len);
      } else {
        body = readBody(is, Integer.MAX_VALUE);
      }
    } catch(Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      if (is != null)
        is.close();
      if (connection != null)
        connection.close();
    }// finally
    Thread.sleep(5000);
    return new String(body);     
  } // end get

  private static byte[] readBody(InputStream is, int len) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] chunk = new byte[1024];
    int remaining = len;
    while (remaining > 0) {
      int n = is.read(chunk, 0, Math.min(chunk.length, remaining));
      if (n == -1)
        break;
      out.write(chunk, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  } // end readBody
  
} // end cls. HttpClient
