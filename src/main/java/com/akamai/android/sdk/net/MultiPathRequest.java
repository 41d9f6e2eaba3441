/*
 * Runs one HTTP/S attempt for an owning AkaURLConnection, usually on its own thread. run resolves
 * the host through AkaResolver and picks an IP that no sibling request has claimed yet, using the
 * parent's shared mIPTested set under the parent's lock. It then builds the connection for that
 * IP, reads the status, and always reports back through mParent.onConnect. The parent can then
 * mark a winner, read the outcome flags, call executeDownload, and close or disconnect. For HTTPS
 * without a proxy, CustomSSLSocketFactory sends the socket to the chosen IP while the URL keeps
 * the host name.
 */
package com.akamai.android.sdk.net;

import android.text.TextUtils;

import com.akamai.android.utils.AkaCommonUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * This class handles multi path request. Basically each object of this class is a
 * native HTTP/S request but contains additional data like the state of the request 
 * as well as helper methods for multi path
 */
class MultiPathRequest implements Runnable
{
	/**
	 * prepareRequest sends the chosen type as the "Akamai-Multi-Path" header value (e.g.
	 * TYPE_SECONDARY sends "2"), and run applies the 204 abort check only for TYPE_SECONDARY.
	 */
	public final static int TYPE_SINGLE_PATH = 0;
	public final static int TYPE_PRIMARY = 1;
	public final static int TYPE_SECONDARY = 2;
	
	public final static int TYPE_SINGLE_PATH_USING_MULTIPATH_WINNER = 3;		
	
    public final static int DNS_LOCAL = 1;
    public final static int DNS_SECONDARY = 2;
	
	final int mDNSType;
	final String mDNS;
	private final int mRequestType;
	private URLConnection mURLConnection;
	private final AkaURLConnection mParent; // Owning connection, needed for request data
	/**
	 * Counts of IPs this request claimed from AAAA and from A results; each claim in run adds
	 * exactly one to one of them.
	 */
	private int mAAAATries;
	private int mATries;
	
	/**
	 * Holds the last resolution or connect failure; run resets it to null as soon as any response
	 * code arrives.
	 */
	private IOException mException;	
	private boolean mIsError = false;	
	/**
	 * Changed only through setWinner; nothing in run sets it.
	 */
	private boolean mAmITheWinner;
	/**
	 * True only when a secondary request got 204 with "abort" in its Akamai-Multi-Path header;
	 * mIsError is set along with it.
	 */
	private boolean mIsAbortedByGhost;
	
	/**
	 * Both are filled by executeDownload; mTTFB is an absolute UTC timestamp of the first data,
	 * not a duration.
	 */
	private int mBytesRead = 0;
	private long mTTFB = 0;
	// Selected ip
	private String mServerToConnect;
	
	public int getATries()
	{
		return mATries;
	}
	
	public int getAAAATries()
	{
		return mAAAATries;
	}
	
	MultiPathRequest(AkaURLConnection parent, int DNSType, String DNS, int requestType)
	{		
		mParent = parent;
		mDNSType = DNSType;
		mDNS = DNS;		
		mRequestType = requestType;
	}
	
	void setWinner(boolean isWinner)
	{
		mAmITheWinner = isWinner;
	}
	
	/**
	 * Any failure, including the cast, is swallowed, so it can be called repeatedly or after a
	 * failed attempt without throwing.
	 */
	void disconnect()
	{
		if(mURLConnection != null)
		{
			try
			{
				((HttpURLConnection) mURLConnection).disconnect();
			}
			catch (Exception e)
			{
				
			}						
		}
	}
	
	/**
	 * getInputStream may itself connect or throw, for example on an error status; every exception
	 * is swallowed.
	 */
	void closeInputStream()
	{
		if(mURLConnection != null)
		{
			try
			{
				InputStream stream = mURLConnection.getInputStream();
				
				if(stream != null)
				{
					stream.close();
				}
			}
			catch (Exception e)
			{
				
			}						
		}		
	}
	
	/**
	 * Returns 0 when no connection exists yet, because the NullPointerException is caught, or on
	 * any other failure; HttpURLConnection itself gives -1 for an unknown length.
	 */
	int getContentLength()
	{
		int ret = 0;
		try
		{
			ret = mURLConnection.getContentLength();
		}
		catch (Exception e)
		{
		}
		
		return ret;		
	}
	
	boolean isError()
	{
		return mIsError;
	}
	
	boolean isWinner()
	{
		return mAmITheWinner;
	}
	
	int getRequestType()
	{
		return mRequestType;
	}	
	
	String getEndServerIp()
	{
		return mServerToConnect;
	}
	
	IOException getException()
	{
		return mException;
	}
	
    URLConnection getConnection()
    {
    	return mURLConnection;
    }
    
    /**
     * Every type other than TYPE_PRIMARY, single path included, prints as "SECONDARY".
     */
    private String getDebugName()
    {
    	return (mRequestType == TYPE_PRIMARY) ?
    		 "PRIMARY" : "SECONDARY";    		 
    }
    
    /**
     * Returns an empty string when there is no exception and a server IP was chosen.
     */
    private String getErrorString()
    {
    	if(mException != null)
    	{
    		return mException.toString();
    	}
    	else
    	{
    		if(TextUtils.isEmpty(mServerToConnect))
    		{
    			return "No distinct IP";
    		}
    	}
    	
    	return "";
    }    
    
    @Override
    public String toString()
    {
    	return "type: " + getDebugName() + ", "
    		 + "server: " + mServerToConnect + ", "
    		 + "winner: " + mAmITheWinner + ", "
    		 + "abortByGhost: " + mIsAbortedByGhost + ", "
    		 + "error: " + mIsError + ", "
    		 + "exception: " + getErrorString();
    		 
    }

    /**
     * Builds mURLConnection for one IP and copies the parent's settings onto it. Every property
     * must be set before the connection opens, and for POST that happens inside this method when
     * the body is written.
     */
    private void prepareRequest(boolean isHttps, String resolvedClient, String host) throws IOException
    {
        // For plain HTTP the host in the URL is swapped for the chosen IP, e.g. "2001:db8::1"
        // becomes "[2001:db8::1]", and the Host header keeps the name. For HTTPS the URL keeps the
        // host name, and the socket factory sends the socket to the IP instead; through a proxy the
        // default factory layers TLS over the proxy's tunnel to the host.
        String urlTostring = mParent.mUrl_toString;

        if (!isHttps)
        {
            // A colon marks an IPv6 literal, which needs brackets to be valid in a URL.
            if (resolvedClient.contains(":"))
            {
                resolvedClient = '[' + resolvedClient + ']';
            }
            // Only the first occurrence is replaced, so the same name appearing later in the path
            // or query is left as it is.
            urlTostring = mParent.mUrl_toString.replaceFirst(host, resolvedClient);
        }

        if(mParent.mProxy == null)
        {
        	mURLConnection = AkaHttpHelper.getURLWithDefaultHandlers(urlTostring, isHttps).openConnection();
        }
        else
        {
        	mURLConnection = AkaHttpHelper.getURLWithDefaultHandlers(urlTostring, isHttps).openConnection(mParent.mProxy);
        }

        if(!isHttps)
        {
            mURLConnection.setRequestProperty("Host", host);
        }
        else if(mParent.mProxy == null)
        {
            // No factory is set through a proxy, because createSocket(Socket, ...) below would
            // drop the tunnel socket and open a direct one.
            CustomSSLSocketFactory factory = new CustomSSLSocketFactory(resolvedClient, host);
            ((HttpsURLConnection)mURLConnection).setSSLSocketFactory(factory);
        }

        mURLConnection.setRequestProperty("Akamai-Multi-Path", Integer.toString(mRequestType));

        // -1 means the parent never set a timeout, so the platform default stays.
        if(mParent.mConnectTimeout != -1)
        {
        	mURLConnection.setConnectTimeout(mParent.mConnectTimeout);
        }

        if(mParent.mReadTimeout != -1)
        {
        	mURLConnection.setReadTimeout(mParent.mReadTimeout);
        }

        mURLConnection.setDoInput(mParent.getDoInput());
        mURLConnection.setDoOutput(mParent.getDoOutput());

        // A fixed length, 0 included, takes priority over chunked mode when both are set.
        if(mParent.mFixedContentLength >= 0)
		{
			((HttpURLConnection) mURLConnection).setFixedLengthStreamingMode(mParent.mFixedContentLength);			
		}
		else if(mParent.mChunkLength > 0)
		{
			((HttpURLConnection) mURLConnection).setChunkedStreamingMode(mParent.mChunkLength);					
		}

        ((HttpURLConnection)mURLConnection).setRequestMethod(mParent.mRequestMethod);

        // Parent headers are applied after Host and Akamai-Multi-Path, so a parent header with the
        // same name overwrites them.
        if(mParent.mRequestHeaders != null && mParent.mRequestHeaders.size() > 0)
        {
            for (Map.Entry<String, String> pair : mParent.mRequestHeaders.entrySet())
            {
                mURLConnection.setRequestProperty(pair.getKey(), pair.getValue());
            }
        }

        ((HttpURLConnection) mURLConnection).setInstanceFollowRedirects(false);

        // If its POST, setup post data
        if(mParent.mRequestMethod.equals("POST"))
        {
            // Only POST with data sends a body here. getOutputStream opens the connection, so all
            // settings above must already be in place.
            if(mParent.mPostData != null)
            {
                OutputStream out = mURLConnection.getOutputStream();
                try
                {
                    out.write(mParent.mPostData);
                    out.flush();
                }
                finally
                {
                    out.close();
                }
            }
        }

        // Cookies are looked up for the parent's original URL, not the IP-rewritten one.
        AkaHttpUtils.addCookies(mURLConnection, mParent.getURL(), false);
    }

    /*
     * Connect the URL, it can be used for single path and/or multi path
     */
    public void run()
    {
        // Resolution runs synchronously on this thread. The primary list is tried first, then the
        // secondary list if no primary IP produced a response. The finally block calls onConnect
        // exactly once, on early returns too.
        try
        {
        	String host = mParent.getURL().getHost();        	        	
        	
        	AkaResolver resolver = new AkaResolver(this, host);        	
        	resolver.run();
        
            List<String> resolvedClientIps;
            boolean isAAAA;		            
            
            // An empty primary list is not treated as an error; the loop simply goes on to the
            // secondary list.
            for(int i = 0 ; i < 2 ; ++i)
            {
            	if(i == 0)
            	{
            		resolvedClientIps = resolver.getPrimaryResults();
            		isAAAA = resolver.isPrimaryAAAA();
            	}
            	else
            	{            		                		
            		resolvedClientIps = resolver.getSecondaryResults();
            		isAAAA = resolver.isSecondaryAAAA();

                	// In this case mException stays whatever the primary pass left: null, or its
                	// last connect failure.
                	if(resolvedClientIps.isEmpty())
                	{
                		mIsError = true;
                		return;
                	}
            	}

                // Pick an ip that was not tried yet
                String resolvedClientIp = "";
                
                // On the primary list an IP already claimed by a sibling is skipped. On the
                // secondary list the first claimed IP ends the request with an error, even if
                // later entries are new; e.g. [A, B] with A claimed returns before B is tried.
                for(String ip : resolvedClientIps)
                {                	                	
                	// Locking on the parent keeps two sibling requests from claiming the same IP.
                	synchronized(mParent)
                	{
                		// New ip, continue with connection
                		if(!mParent.mIPTested.contains(ip))
                		{
                			mParent.mIPTested.add(ip); // Mark that this one as tried
                			
                			if(isAAAA)
                			{
                				++mAAAATries;
                			}
                			else
                			{
                				++mATries;
                			}
                			
							resolvedClientIp = ip;
                		}
                	}

                	if(TextUtils.isEmpty(resolvedClientIp))
                	{
                		// if DNS secondary, we just failed
                		if(i == 1)
                		{
                    		mIsError = true;
                    		return;
                		}

                		// No untested ip yet, look at the next one
                		continue;
                	}

                    try
                    {
                        // setup connection
                        mServerToConnect = resolvedClientIp;
                        prepareRequest(mParent.mIsSecureRequest, resolvedClientIp, host);

                        // getResponseCode sends the request and blocks for the status line; any
                        // status, 4xx and 5xx included, counts as a successful attempt here.
                        int responseCode = ((HttpURLConnection) mURLConnection).getResponseCode();                   
                        mException = null;
                        mIsError = false;                    

                        if(mRequestType == TYPE_SECONDARY)
                        {
    	                    // For example, a 204 with the header value "Abort" matches, since the
    	                    // check lowercases the value first.
    	                    if(responseCode == HttpURLConnection.HTTP_NO_CONTENT)
    	                    {
    	                    	String header = mURLConnection.getHeaderField("Akamai-Multi-Path");
    	
    	                    	if(header != null && header.toLowerCase().contains("abort"))
    	                    	{
    	                    		mIsAbortedByGhost = true;
    	                    		mIsError = true;	                    		
    	                    	}
    	                    }
                        }
                    	// The first IP that yields any response ends run; no further IPs are
                    	// tried.
                    	return;
                    }
                    catch (IOException e)
                    {
                    	// After a failure the connection is dropped and the loop moves to the next
                    	// IP. If every primary IP fails, the secondary list is tried next.
                    	mException = e;
                    	mIsError = true;
                    	disconnect();
                    	resolvedClientIp = "";
                    }
                }
            }
        }
        catch (IOException e)
        {
        	// Failures raised outside the per-IP try block end up here.
        	mException = e;        	
           	mIsError = true;
        }
        finally
        {
        	// The parent is told in every case, error or not, and reads the outcome from this
        	// object.
        	mParent.onConnect(this);
        }
    }

	
	/**
	 * Reads until end of stream or until more than downloadSize bytes have arrived. For example,
	 * with downloadSize 4096 and full 2048-byte reads, it stops after the third read at 6144.
	 * Errors are swallowed, and mBytesRead keeps the count reached so far.
	 */
	void executeDownload(int downloadSize)
	{				
		InputStream in = null;
		
		try
		{
			in = new BufferedInputStream(mURLConnection.getInputStream());		
			boolean ttfbCalculated = false;			
			int totalBytes = 0;
			
			byte[] data = new byte[2048];
			int length;
			
			while((length = in.read(data)) != -1)
			{
				if(!ttfbCalculated)
				{
					// Taken when the first chunk arrives, not when the request was sent.
					mTTFB = AkaCommonUtils.getCurrentUTCTimeInMillis();
					ttfbCalculated = true;
				}
			
				totalBytes += length;
				mBytesRead = totalBytes;
				
				// Check to see if we need to stop download
				// This incremental download avoids blocking the thread until
				// all data is downloaded
				if(totalBytes > downloadSize)
				{										
					break;
				}
			}
		}
		catch (Exception e)
		{	
		}
		finally
		{
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch(Exception e)
				{					
				}
			}
		}		
	}
	
	int getBytesRead()
	{
		return mBytesRead;
	}
	
	long getTTFB()
	{
		return mTTFB;
	}
	
	boolean isAbortedByGhost()
	{
		return mIsAbortedByGhost;
	}
	
	/**
	 * Reroutes sockets opened for mRequestHost to mEndServerIp; a socket for any other host goes
	 * through unchanged.
	 */
	static class CustomSSLSocketFactory extends SSLSocketFactory 
	{
		/**
		 * One default factory, created when the class loads, is shared by all instances.
		 */
		private final static SSLSocketFactory sDelegateSocketFactory = (SSLSocketFactory) getDefault();
		
		private final String mEndServerIp; // The ip we are going to connect to eventually
		private final String mRequestHost; // The host we are connecting to	
		
		CustomSSLSocketFactory(String endServerIp, String requestHost)
		{
			mEndServerIp = endServerIp;
			mRequestHost = requestHost;		
		}

		@Override
		public String[] getDefaultCipherSuites()
		{
			return sDelegateSocketFactory.getDefaultCipherSuites();
		}

		@Override
		public String[] getSupportedCipherSuites()
		{
			return sDelegateSocketFactory.getSupportedCipherSuites();
		}
		
		@Override
		public Socket createSocket(String host, int port) throws IOException, UnknownHostException 
		{		
			if(!host.equals(mRequestHost))
			{
				return sDelegateSocketFactory.createSocket(host, port);			
			}		
			else
			{
				return sDelegateSocketFactory.createSocket(mEndServerIp, port);
			}		
		}

		@Override
		public Socket createSocket(String host, int port, InetAddress localHost, int localPort) 
			throws IOException, UnknownHostException 
		{		
			// The requested local address and port are ignored.
			return createSocket(host, port);
		}

		@Override
		public Socket createSocket(InetAddress host, int port) throws IOException
		{		
			// getHostName can do a reverse lookup for an address built without a name. Only a
			// result equal to mRequestHost is redirected.
			return createSocket(host.getHostName(), port);
		}

		@Override
		public Socket createSocket(InetAddress address, int port, InetAddress localAddress,	int localPort) 
			throws IOException 
		{			
			return createSocket(address.getHostName(), port);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException 
		{		
			// The given socket is closed when autoClose is set and never layered on; a new direct
			// socket is opened instead.
			if(autoClose)
			{
				socket.close();
			}															               

			return createSocket(host, port);
		}
		
		/**
		 * Two factories are equal when both the IP and the host match.
		 */
		public boolean equals(Object o)
		{
			if(this == o)
			{
				return true;					
			}
			
			if(o instanceof CustomSSLSocketFactory)
			{
				CustomSSLSocketFactory obj = (CustomSSLSocketFactory) o;
				
				if(mEndServerIp.equals(obj.mEndServerIp) && mRequestHost.equals(obj.mRequestHost))
				{
					return true;
				}
			}
			
			return false;
		}
	}
}
