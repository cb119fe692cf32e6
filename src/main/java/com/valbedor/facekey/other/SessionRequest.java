/*
 * Background task that POSTs a string body to a URL with Apache HttpClient and leaves the outcome
 * in shared GlobalConfig fields instead of returning it. Each call sends GlobalConfig.sessionId
 * and sessionCookie as headers. It stores the response text in GlobalConfig.netResult, which
 * becomes null on an empty reply or any exception; both of those cases also clear currentRequest.
 * It then saves any JSESSIONID cookie back into sessionCookie for the next request. doWork always
 * returns 0, so callers must read netResult to learn the result.
 */
package com.valbedor.facekey.other;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.valbedor.facekey.global.GlobalConfig;

import lib.core.base.util.Logger;

public class SessionRequest extends CallbackTask 
{
	private String url ="";
	private String requestBody = "";
	
	public SessionRequest(TaskCallback  callback,
			 String url,String requestBody)
	{
		super(callback);
		this.url = url;
		this.requestBody = requestBody;
		this.notifyFlag = false;
	}

	@Override
	public Integer doWork() throws KeyStoreException, NoSuchAlgorithmException,
			CertificateException, IOException, KeyManagementException,
			UnrecoverableKeyException  
	{
		// Cleared first so that a value left by an earlier request is never read as this request's
		// result.
		GlobalConfig.netResult = null;
		SSLSocketFactory sslfactory = SSLSocketFactory.getSocketFactory();
		sslfactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");		
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https",sslfactory, 443));
		// A new connection manager and client are built on every call, so the only state carried
		// between requests is the static session header and cookie.
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
		DefaultHttpClient httpclient = new DefaultHttpClient(ccm,params);
		// The connect and read timeouts are both 90 000 ms.
		httpclient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				90 * 1000);
		httpclient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
				90 * 1000);
		httpclient.getParams().setIntParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE,
				4096);
		HttpPost httppost = new HttpPost(url.trim());
		// The cookie header carries the "JSESSIONID=..." string saved into sessionCookie at the
		// end of the previous call.
		httppost.setHeader("sessionId", GlobalConfig.sessionId);
		httppost.setHeader("cookie", GlobalConfig.sessionCookie);
		BodyProducer body = new BodyProducer();
		body.body = requestBody;
		body.contentType = "utf-8";
		HttpEntity reqEntity = new EntityTemplate(body);
		httppost.setEntity(reqEntity);

		
		// BasicResponseHandler returns the body text for statuses below 300 and throws for others.
		// The catch below turns that exception into a null result.
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		String response = null;
		try {
			response = httpclient.execute(httppost, responseHandler);
			Logger.d("respContent=[" + response+"]");
			if(response == null || response.equals("") )
			{
				GlobalConfig.netResult = null;
				GlobalConfig.currentRequest = null;
			} else {
				GlobalConfig.netResult = response;

			}
		} catch (Exception e) {
			GlobalConfig.netResult = null;
			GlobalConfig.currentRequest = null;
			e.printStackTrace();
		}
				
		// Runs after both success and failure. If no JSESSIONID cookie comes back, sessionCookie
		// keeps its earlier value.
		List<Cookie> cookies = httpclient.getCookieStore().getCookies();
		
        // Takes the first JSESSIONID in store order and stops there. For example, the cookie value
        // abc becomes "JSESSIONID=abc".
        for(int i=0;i<cookies.size();i++)
        {
        	if("JSESSIONID".equals(cookies.get(i).getName()))
        	{
        		GlobalConfig.sessionCookie
        		="JSESSIONID="+cookies.get(i).getValue();
        		break;
        	}
        }
			
		return 0;
	}
	
    /**
     * Writes the body only when the entity is sent. EntityTemplate reports an unknown content
     * length (-1).
     */
    class BodyProducer implements ContentProducer {

        public String contentType;
        public String body;


      public void writeTo(OutputStream outstream) throws IOException {
          DataOutputStream dos = new DataOutputStream(outstream);
   	         // getBytes() encodes with the platform default charset, and this method does not read
   	         // the contentType field.
   	         dos.write(body.getBytes());
   	         dos.flush();
      }
  }
}
