/*
 * Wraps a stream and passes every call straight through, except close, which swallows any
 * exception, runtime ones included. Callers can therefore close it without a try block. read,
 * skip, available and reset still throw IOException exactly as the wrapped stream does.
 */
package com.akamai.android.sdk.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wrapper for a stream object whose close ignores any exception
 */
class NullAkaErrorStream extends FilterInputStream
{
	public NullAkaErrorStream(InputStream in)
	{
		super(in);
	}	

	public int available() throws IOException
	{
		return super.available();
	}

	public void close()
	{
		try
		{
			super.close();
		}
		catch (Exception e)
		{
		}
	}

	public synchronized void mark(int readlimit)
	{
		super.mark(readlimit);
	}

	public boolean markSupported()
	{
		return super.markSupported();
	}

	public int read() throws IOException
	{
		return super.read();
	}

	public synchronized void reset() throws IOException
	{
		super.reset();
	}

	public long skip(long byteCount) throws IOException
	{
		return super.skip(byteCount);
	}

	public int read(byte[] buffer) throws IOException
	{
		return super.read(buffer);
	}
	
	public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException
	{
		return super.read(buffer, byteOffset, byteCount);
	}
}
